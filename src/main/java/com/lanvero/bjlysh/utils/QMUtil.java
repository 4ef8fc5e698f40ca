package com.lanvero.bjlysh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Short messages in a QMUI tip dialog.
 */
public class QMUtil {
    private static final long SHOW_MILLIS = 1500;

    /**
     * type is QMUITipDialog's icon type: 0 none, 1 loading, 2 success, 3 failure, 4 information.
     * The dialog closes by itself after a moment.
     */
    public static void showMsg(Context context, String msg, int type) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(context).setIconType(type).setTipWord(msg).create();
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, SHOW_MILLIS);
    }
}
