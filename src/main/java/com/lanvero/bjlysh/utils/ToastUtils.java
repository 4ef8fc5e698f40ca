package com.lanvero.bjlysh.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvero.bjlysh.app.App;

/**
 * Toasts from any thread; they are shown on the main thread.
 */
public class ToastUtils {
    public static void showShort(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
