// Stand-in for XRecyclerView's XRecyclerContentLayout (library not served here): only the members this app calls.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Frame holding a pull-to-refresh layout around an XRecyclerView, both built in code.
 */
public class XRecyclerContentLayout extends FrameLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private XRecyclerView recyclerView;

    public XRecyclerContentLayout(Context context) {
        this(context, null);
    }

    public XRecyclerContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new XRecyclerView(context);
        recyclerView.contentLayout = this;
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(() -> recyclerView.dispatchRefresh());
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /** Makes the list visible. */
    public void showContent() {
        // This stub has no loading, empty or error views, so only visibility changes here; the
        // library's content layout switches its state view to the content here.
        swipeRefreshLayout.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
    }
}
