package com.lanvero.bjlysh.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * An OSS progress callback whose added runnables run on the dispatcher's thread. Each progress
 * event posts the runnables added so far and then forgets them, so a subclass adds one runnable per
 * event in onProgress and then calls super.
 */
public class UIProgressCallback<T> implements OSSProgressCallback<T> {
    private final UIDispatcher dispatcher;
    private final List<Runnable> runnables = new ArrayList<>();

    public UIProgressCallback(UIDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized UIProgressCallback<T> addCallback(Runnable runnable) {
        if (runnable != null) {
            runnables.add(runnable);
        }
        return this;
    }

    @Override
    public synchronized void onProgress(T request, long currentSize, long totalSize) {
        for (Runnable r : runnables) {
            dispatcher.post(r);
        }
        runnables.clear();
    }
}
