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

    /**
     * The view's new presenter, attached to it; null when the view makes none.
     */
    @SuppressWarnings("unchecked")
    static <P extends IPresent> P create(IView<P> view) {
        P p = view.newP();
        if (p != null) {
            p.attachV(view);
        }
        return p;
    }

    protected V getV() {
        return v;
    }
}
