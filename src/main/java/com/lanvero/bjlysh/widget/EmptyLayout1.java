/*
 * Builds its single centred grey TextView in code. It switches between three messages and hidden
 * through setErrorType, which callers use with one of the four constants.
 */
package com.lanvero.bjlysh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A full-size overlay that shows one centred message for loading, error or empty states. */
public class EmptyLayout1 extends FrameLayout {
    /**
     * Values for setErrorType; any other int leaves both text and visibility unchanged.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final TextView mTextView;

    public EmptyLayout1(Context context) {
        this(context, null);
    }

    public EmptyLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xFF888888);
        mTextView.setTextSize(15);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setBackgroundColor(0xFFFFFFFF);
        // Taps on the overlay must not reach the list underneath it.
        setClickable(true);
        // The attrs constructor may already have applied a visibility from XML. So only an overlay
        // that starts visible shows the loading message; one declared gone keeps an empty text
        // until setErrorType is called.
        if (getVisibility() == VISIBLE) {
            setErrorType(NETWORK_LOADING);
        }
    }

    public void setErrorType(int type) {
        switch (type) {
            case NETWORK_ERROR:
                mTextView.setText("加载失败");
                setVisibility(VISIBLE);
                break;
            case NETWORK_LOADING:
                mTextView.setText("加载中...");
                setVisibility(VISIBLE);
                break;
            case NODATA:
                mTextView.setText("暂无内容");
                setVisibility(VISIBLE);
                break;
            // Hiding keeps the last message, so making the view visible again through
            // setVisibility alone would bring back the old text.
            case HIDE_LAYOUT:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
