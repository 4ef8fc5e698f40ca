// Stand-in for XDroidMVP's IView (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;

/**
 * A screen: its layout, its start-up and the presenter it makes.
 */
public interface IView<P> {
    int getLayoutId();

    void initData(Bundle savedInstanceState);

    P newP();

    boolean useEventBus();
}
