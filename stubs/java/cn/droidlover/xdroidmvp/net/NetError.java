// Stand-in for XDroidMVP's NetError (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.net;

/**
 * A failed call, with a message fit to show: the cause's message, or its class name when it has
 * none.
 */
public class NetError extends Exception {
    public NetError(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName(), cause);
    }
}
