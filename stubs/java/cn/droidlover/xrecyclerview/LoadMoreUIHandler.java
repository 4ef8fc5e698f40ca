// Stand-in for XRecyclerView's LoadMoreUIHandler (library not served here): only the members this app calls.
package cn.droidlover.xrecyclerview;

/**
 * Implemented by load-more footer views; told when a page load starts and ends.
 */
public interface LoadMoreUIHandler {

    void onLoading();

    void onLoadFinish(boolean hasMore);
}
