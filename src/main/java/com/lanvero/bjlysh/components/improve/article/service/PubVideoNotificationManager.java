/*
 * Passes upload broadcasts from PubVideoArticleService on to listeners within the same process.
 * One lazily created instance holds a single broadcast receiver, registered on the application
 * context by setup, and a list of PubVideoNotify listeners. Each time setup registers a receiver
 * it also adds a ToastNotify. bindNotify calls setup before adding its listener, so binding alone
 * starts delivery. destroy unregisters the receiver but keeps the listener list. When a broadcast
 * arrives, the receiver copies the list and calls the matching method on each listener in the
 * copy.
 */
package com.lanvero.bjlysh.components.improve.article.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PubVideoNotificationManager {

    /**
     * Listeners are kept in bind order. contains and remove use equals, so equal listeners are
     * stored only once.
     */
    private List<PubVideoNotify> mNotifies = new ArrayList<>();

    private PubVideoReceiver pubVideoReceiver;
    private static PubVideoNotificationManager INSTANCE;

    private PubVideoNotificationManager() {
    }

    /**
     * Created on first use. The lock it takes is the same class lock that the static synchronized
     * setup and destroy hold.
     */
    private static PubVideoNotificationManager instance() {
        if (INSTANCE == null) {
            synchronized (PubVideoNotificationManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PubVideoNotificationManager();
                }
            }
        }
        return INSTANCE;
    }


    public static synchronized void setup(Context context) {
        if (context == null) {
            return;
        }
        // The receiver is registered on the application context, so it is not tied to the lifetime
        // of whatever component called setup.
        final Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        final PubVideoNotificationManager instance = instance();
        // Registration happens only while no receiver is held, so repeated setup calls do nothing
        // until destroy clears the receiver.
        if (instance.pubVideoReceiver == null) {
            PubVideoReceiver receiver = new PubVideoReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PubVideoArticleService.ACTION_UPLOAD_SUCCESS);
            intentFilter.addAction(PubVideoArticleService.ACTION_UPLOAD_PROGRESS);
            intentFilter.addAction(PubVideoArticleService.ACTION_UPLOAD_START);
            intentFilter.addAction(PubVideoArticleService.ACTION_UPLOAD_FAILED);
            intentFilter.addAction(PubVideoArticleService.UPLOAD_REQUEST_PARAMS);
            intentFilter.addAction(PubVideoArticleService.IS_CIRCLE);
            // From Android 13 RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, intentFilter);
            }
            instance.pubVideoReceiver = receiver;
            // Each new registration adds another ToastNotify, whose callbacks are all empty.
            instance.mNotifies.add(new ToastNotify());
        }
    }

    public static synchronized void destroy(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        if (instance().pubVideoReceiver != null) {
            // This must be the same application context setup used; unregistering a receiver that
            // was never registered there throws IllegalArgumentException.
            appContext.unregisterReceiver(instance().pubVideoReceiver);
            instance().pubVideoReceiver = null;
        }
    }

    /**
     * A null context skips registration, but the listener is still added to the list.
     */
    public static void bindNotify(Context context, PubVideoNotify notify) {
        setup(context);
        final PubVideoNotificationManager notificationManager = instance();
        if (!notificationManager.mNotifies.contains(notify)) {
            notificationManager.mNotifies.add(notify);
        }
    }

    /**
     * Removing a listener that is not in the list does nothing.
     */
    public static void unBoundNotify(PubVideoNotify notify) {
        instance().mNotifies.remove(notify);
    }

    public interface PubVideoNotify {

        void onUploadStart(Bundle bundle);

        void onUploadFailed(String msg);

        void onUploadProgress(String msg, int progress);

        void onUploadSuccess();

        void onPublish(Bundle params);
    }

    public static class PubVideoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The list is copied so a listener can bind or unbind during its callback without
            // disturbing this loop.
            List<PubVideoNotify> notifies = new ArrayList<>(instance().mNotifies);
            String action = intent.getAction();
            // Actions with no case here, such as UPLOAD_REQUEST_PARAMS and IS_CIRCLE, are ignored.
            switch (action) {
                case PubVideoArticleService.ACTION_UPLOAD_START:
                    for (PubVideoNotify value : notifies) {
                        value.onUploadStart(intent.getBundleExtra("bundle"));
                    }
                    break;
                case PubVideoArticleService.ACTION_UPLOAD_SUCCESS:
                    for (PubVideoNotify value : notifies) {
                        value.onUploadSuccess();
                    }
                    break;
                case PubVideoArticleService.ACTION_UPLOAD_PROGRESS:
                    for (PubVideoNotify value : notifies) {
                        // A missing pro extra reads as 0.
                        int pro = intent.getIntExtra("pro", 0);
                        value.onUploadProgress(intent.getStringExtra("msg"), pro);
                    }
                    break;
                case PubVideoArticleService.ACTION_UPLOAD_FAILED:
                    for (PubVideoNotify value : notifies) {
                        value.onUploadFailed(intent.getStringExtra("msg"));
                    }
                    break;
            }
        }

    }

    /**
     * Every callback is empty, so this listener reacts to no event.
     */
    public static class ToastNotify implements PubVideoNotify {

        @Override
        public void onUploadStart(Bundle bundle) {

        }

        @Override
        public void onUploadFailed(String msg) {

        }

        @Override
        public void onUploadProgress(String msg,int progress) {
        }

        @Override
        public void onUploadSuccess() {

        }

        @Override
        public void onPublish(Bundle params) {
        }
    }
}
