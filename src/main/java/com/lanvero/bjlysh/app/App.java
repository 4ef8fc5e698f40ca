package com.lanvero.bjlysh.app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application object, reachable from anywhere through getInstance() and getContext().
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        reInit();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Sets up the libraries that need the application; services call it again when they start.
     */
    public static void reInit() {
        Utils.init(instance);
    }
}
