/*
 * Passes publish-status broadcasts on to registered listeners. setup registers one receiver on the
 * application context for five actions and adds a default ToastNotifyMeeting listener. bindNotify
 * calls setup first, then adds a listener if an equal one is not already present, and
 * unBoundNotify removes it. When a broadcast arrives, the receiver copies the shared listener list
 * and calls the callback matching the action on each entry, passing extras read from the intent.
 * All state lives in a lazily created singleton.
 */
package com.lanvero.bjlysh.components.improve.meeting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知管理
 */
public class PubMeetingDynamicNofManager {
    /**
     * Listeners shared by the static methods and the receiver, notified in the order they were
     * added.
     */
    private List<MeetingDynamicPubNotify> mNotifies = new ArrayList<>();

    /**
     * Non-null only while registered, so it stops setup from registering twice and tells destroy
     * whether there is anything to unregister.
     */
    private PubMeetingDynamicReceiver pubMeetingDynamicReceiver;

    private static PubMeetingDynamicNofManager INSTANCE;

    private PubMeetingDynamicNofManager() {
    }

    /**
     * The inner null check under the class lock keeps two racing first callers from each creating
     * an instance.
     */
    private static PubMeetingDynamicNofManager instance() {
        if (INSTANCE == null) {
            synchronized (PubMeetingDynamicNofManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PubMeetingDynamicNofManager();
                }
            }
        }
        return INSTANCE;
    }

    public static synchronized void setup(Context context) {
        if (context == null) {
            return;
        }

        // Registering on the application context keeps the receiver independent of the lifetime of
        // the Context passed in.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return;
        }

        PubMeetingDynamicNofManager nofManager = instance();
        // Only the first call, or the first after destroy, registers the receiver and adds the
        // default listener; other calls change nothing.
        if (nofManager.pubMeetingDynamicReceiver == null) {
            PubMeetingDynamicReceiver pubMeetingDynamicReceiver = new PubMeetingDynamicReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_SUCCESS");
            intentFilter.addAction("com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_PROGRESS");
            intentFilter.addAction("com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_PUB_START");
            intentFilter.addAction("com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_FAILED");
            intentFilter.addAction("com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_PUBLISH");
            // From API 33, a receiver for non-system broadcasts must say whether it is exported;
            // RECEIVER_NOT_EXPORTED accepts broadcasts from this app only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(pubMeetingDynamicReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                applicationContext.registerReceiver(pubMeetingDynamicReceiver, intentFilter);
            }
            nofManager.pubMeetingDynamicReceiver = pubMeetingDynamicReceiver;


            // The default listener is added once per registration.
            nofManager.mNotifies.add(new ToastNotifyMeeting());
        }


    }

    // 注销广播接收器
    public static synchronized void destroy(Context context) {
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return;
        }

        // If setup never ran, the field is null and nothing is unregistered.
        PubMeetingDynamicReceiver pubMeetingDynamicReceiver = PubMeetingDynamicNofManager.instance().pubMeetingDynamicReceiver;
        if (pubMeetingDynamicReceiver != null) {
            applicationContext.unregisterReceiver(pubMeetingDynamicReceiver);
            // Clearing the field lets a later setup register again; the listener list is left as
            // it is.
            PubMeetingDynamicNofManager.instance().pubMeetingDynamicReceiver = null;
        }
    }


    // 绑定通知
    public static void bindNotify(Context context, MeetingDynamicPubNotify notify) {
        // With a null context, setup returns early, so no receiver is registered, but the listener
        // is still added.
        setup(context);
        PubMeetingDynamicNofManager nofManager = instance();
        // contains compares with equals, so binding the same listener twice keeps a single entry.
        if (!nofManager.mNotifies.contains(notify)) {
            nofManager.mNotifies.add(notify);
        }
    }

    // 解除通知
    public static void unBoundNotify(MeetingDynamicPubNotify notify) {
        // Removes the first equal entry; a listener that was never bound is ignored, and the
        // receiver stays registered.
        instance().mNotifies.remove(notify);
    }

    /**
     * There is one callback for each broadcast action, invoked from onReceive, which for this
     * registration runs on the main thread.
     */
    public interface MeetingDynamicPubNotify {
        void onPubSuccess();

        void onPubFailed(String msg);

        void onPubProgress(String msg, int pro);

        void onPubStart(Bundle bundle);

        void onPublish(Bundle bundle);
    }

    /**
     * Default listener added by setup; every callback is empty.
     */
    public static class ToastNotifyMeeting implements MeetingDynamicPubNotify {

        @Override
        public void onPubSuccess() {

        }

        @Override
        public void onPubFailed(String msg) {

        }

        @Override
        public void onPubProgress(String msg, int pro) {

        }

        @Override
        public void onPubStart(Bundle bundle) {

        }

        @Override
        public void onPublish(Bundle bundle) {

        }
    }


    public static class PubMeetingDynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The copy lets a listener bind or unbind during its callback without disturbing the
            // loop over the shared list.
            List<MeetingDynamicPubNotify> mNotifies = new ArrayList<>(PubMeetingDynamicNofManager.instance().mNotifies);

            // The filter passed to registerReceiver lets only these five actions reach the switch.
            switch (intent.getAction()) {
                case "com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_SUCCESS":
                    for (MeetingDynamicPubNotify notify : mNotifies) {
                        notify.onPubSuccess();
                    }
                    break;
                case "com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_PROGRESS":
                    for (MeetingDynamicPubNotify notify : mNotifies) {
                        // The progress value defaults to 0 when the pro extra is missing, and msg
                        // is null if that extra is absent.
                        int pro = intent.getIntExtra("pro", 0);
                        notify.onPubProgress(intent.getStringExtra("msg"), pro);
                    }
                    break;
                case "com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_PUB_START":
                    for (MeetingDynamicPubNotify notify : mNotifies) {
                        // The Bundle stored under key bundle, or null if the intent has none.
                        notify.onPubStart(intent.getBundleExtra("bundle"));
                    }
                    break;
                case "com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_FAILED":
                    for (MeetingDynamicPubNotify notify : mNotifies) {
                        // The failure message comes from the msg extra and is null when that extra
                        // is absent.
                        notify.onPubFailed(intent.getStringExtra("msg"));
                    }
                    break;

                case "com.lanvero.bjlysh.components.improve.meeting.service.receiver.ACTION_PUBLISH":
                    for (MeetingDynamicPubNotify notify : mNotifies) {
                        // As with the start action, the bundle extra is passed through unchanged
                        // and may be null.
                        notify.onPublish(intent.getBundleExtra("bundle"));
                    }
                    break;


            }
        }
    }

}
