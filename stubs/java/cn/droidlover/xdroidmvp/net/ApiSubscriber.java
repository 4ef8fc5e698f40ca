// Stand-in for XDroidMVP's ApiSubscriber (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.net;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Hands each result to onNext and turns any failure into a NetError for onFail.
 */
public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {
    protected abstract void onFail(NetError error);

    @Override
    public void onError(Throwable e) {
        onFail(e instanceof NetError ? (NetError) e : new NetError(e));
    }

    @Override
    public void onComplete() {
    }
}
