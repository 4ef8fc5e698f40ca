// Stand-in for XRecyclerView's XRecyclerView (library not served here): only the members this app calls.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views, a load-more footer and page-based load-more callbacks.
 * The adapter given to setAdapter is wrapped; getAdapter returns the wrapper.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 100000;

    private final List<View> headerViews = new ArrayList<>();
    private View footerView;
    private OnRefreshAndLoadMoreListener listener;
    private WrapAdapter wrapAdapter;
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean loading;
    /** Set by the enclosing XRecyclerContentLayout, if any. */
    XRecyclerContentLayout contentLayout;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return this;
    }

    /** No divider is ever drawn by this class; kept for the callers. */
    public XRecyclerView noDivider() {
        return this;
    }

    public void useDefLoadMoreView() {
        loadMoreFooterView(new DefaultFooter(getContext()));
    }

    /** Sets the footer shown while more pages exist; it is a LoadMoreUIHandler. */
    public void loadMoreFooterView(View footer) {
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerView = footer;
        notifyWrapper();
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        notifyWrapper();
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Records the loaded page, ends any load in flight and the refresh spinner. */
    public void setPage(int currentPage, int totalPage) {
        boolean hadFooter = hasFooter();
        this.loading = false;
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        if (footerView != null) {
            ((LoadMoreUIHandler) footerView).onLoadFinish(currentPage < totalPage);
        }
        if (hadFooter != hasFooter()) {
            notifyWrapper();
        }
        if (contentLayout != null) {
            contentLayout.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /** Enables or disables pull to refresh of the enclosing XRecyclerContentLayout, if any. */
    public void setRefreshEnabled(boolean enabled) {
        if (contentLayout != null) {
            contentLayout.getSwipeRefreshLayout().setEnabled(enabled);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        installSpanSizeLookup();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        installSpanSizeLookup();
    }

    void dispatchRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private boolean hasFooter() {
        return footerView != null && currentPage < totalPage;
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private void checkLoadMore() {
        if (listener == null || loading || currentPage >= totalPage || wrapAdapter == null) {
            return;
        }
        int last = wrapAdapter.getItemCount() - 1;
        if (last < 0) {
            return;
        }
        boolean lastVisible = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAdapterPosition(getChildAt(i)) == last) {
                lastVisible = true;
                break;
            }
        }
        if (!lastVisible) {
            return;
        }
        loading = true;
        final int nextPage = currentPage + 1;
        // Posted: onScrolled may run inside a layout pass, where adapter changes are not allowed.
        post(() -> {
            if (footerView != null) {
                ((LoadMoreUIHandler) footerView).onLoading();
            }
            if (listener != null) {
                listener.onLoadMore(nextPage);
            }
        });
    }

    private void installSpanSizeLookup() {
        LayoutManager layout = getLayoutManager();
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) layout;
        if (!(grid.getSpanSizeLookup() instanceof FullSpanLookup)) {
            grid.setSpanSizeLookup(new FullSpanLookup(grid, grid.getSpanSizeLookup()));
        }
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }

    /** Gives headers and the footer the full grid width; other items keep the previous lookup. */
    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter != null && wrapAdapter.isExtra(position)) {
                return grid.getSpanCount();
            }
            return inner.getSpanSize(position - headerViews.size());
        }
    }

    /** Holder for header and footer views. */
    private static class ExtraHolder extends ViewHolder {
        ExtraHolder(View view) {
            super(view);
        }
    }

    /** Shows the headers, then the inner adapter's items, then the footer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        boolean isExtra(int position) {
            return position < headerViews.size()
                    || position >= headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            if (position < headers + inner.getItemCount()) {
                return inner.getItemViewType(position - headers);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ExtraHolder(footerView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new ExtraHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof ExtraHolder)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }

    /** Default footer: a centred line of text telling that a page is loading or none is left. */
    public static class DefaultFooter extends TextView implements LoadMoreUIHandler {
        public DefaultFooter(Context context) {
            this(context, null);
        }

        public DefaultFooter(Context context, AttributeSet attrs) {
            super(context, attrs);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER);
        }

        @Override
        public void onLoading() {
            setText("加载中...");
        }

        @Override
        public void onLoadFinish(boolean hasMore) {
            setText(hasMore ? "" : "没有更多了");
        }
    }
}
