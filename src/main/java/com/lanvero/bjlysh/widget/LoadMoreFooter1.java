package com.lanvero.bjlysh.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.droidlover.xrecyclerview.XRecyclerView;

/** The list footer that tells the load-more state, in the app's small grey text. */
public class LoadMoreFooter1 extends XRecyclerView.DefaultFooter {

    public LoadMoreFooter1(Context context) {
        this(context, null);
    }

    public LoadMoreFooter1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(13);
        setTextColor(0xFF999999);
    }
}
