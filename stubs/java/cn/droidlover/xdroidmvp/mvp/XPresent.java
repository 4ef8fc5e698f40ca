// Stand-in for XDroidMVP's XPresent (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.mvp;

/**
 * Holds the view between attachV and detachV; getV() is null outside that span.
 */
public class XPresent<V> implements IPresent<V> {
    private V v;

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        v = null;
    }

    protected V getV() {
        return v;
    }
}
