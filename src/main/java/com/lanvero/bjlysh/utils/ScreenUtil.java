package com.lanvero.bjlysh.utils;

import android.content.Context;

/**
 * Unit conversions for the screen.
 */
public class ScreenUtil {
    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
