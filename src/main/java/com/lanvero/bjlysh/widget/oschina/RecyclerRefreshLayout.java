/*
 * Forwards SwipeRefreshLayout's pull gesture to a settable listener, and lets the owner stop the
 * spinner through onComplete.
 */
package com.lanvero.bjlysh.widget.oschina;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A SwipeRefreshLayout whose pull-to-refresh is reported to a SuperRefreshLayoutListener. */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    private SuperRefreshLayoutListener listener;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructor takes SwipeRefreshLayout's single OnRefreshListener slot, so a later
        // setOnRefreshListener call would replace this forwarding.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made before any listener is set spins without notifying anyone.
                if (listener != null) {
                    listener.onRefreshing();
                }
            }
        });
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    /** Stops the refresh spinner once loading has finished. */
    public void onComplete() {
        setRefreshing(false);
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        /**
         * Nothing in this class calls onLoadMore; only onRefreshing is triggered here.
         */
        void onLoadMore();
    }
}
