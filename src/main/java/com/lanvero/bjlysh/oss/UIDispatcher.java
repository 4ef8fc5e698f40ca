package com.lanvero.bjlysh.oss;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on one looper's thread, usually the main thread, so upload callbacks can touch the UI.
 */
public class UIDispatcher {
    private final Handler handler;

    public UIDispatcher(Looper looper) {
        handler = new Handler(looper);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
