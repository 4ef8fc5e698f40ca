// Stand-in for XRecyclerView's RecyclerItemCallback (library not served here): only the members this app calls.
package cn.droidlover.xrecyclerview;

/**
 * Item click callback for list adapters; subclasses override what they need.
 */
public abstract class RecyclerItemCallback<T, H> {

    public void onItemClick(int position, T model, int tag, H holder) {
    }

    public void onItemLongClick(int position, T model, int tag, H holder) {
    }
}
