// Stand-in for XDroidMVP's ProgressListener (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.net.progress;

/**
 * Told how many bytes of a request body have been written so far.
 */
public interface ProgressListener {
    void onProgress(long current, long total);

    void onError(Throwable e);
}
