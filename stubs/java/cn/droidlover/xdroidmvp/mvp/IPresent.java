// Stand-in for XDroidMVP's IPresent (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.mvp;

/**
 * A presenter that is handed its view when the screen first asks for it.
 */
public interface IPresent<V> {
    void attachV(V view);

    void detachV();
}
