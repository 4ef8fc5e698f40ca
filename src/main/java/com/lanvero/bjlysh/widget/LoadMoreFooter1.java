package com.lanvero.bjlysh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.LoadMoreUIHandler;

/** List footer that shows the load-more state as a centred line of text. */
public class LoadMoreFooter1 extends TextView implements LoadMoreUIHandler {

    public LoadMoreFooter1(Context context) {
        this(context, null);
    }

    public LoadMoreFooter1(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setTextColor(0xFF999999);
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
