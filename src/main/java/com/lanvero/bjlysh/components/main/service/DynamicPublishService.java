/*
 * Runs publish requests in a started service, one intent at a time on a private background looper.
 * Callers use startActionPublish, which packs the post into intent extras; onStartCommand counts
 * the task and forwards the intent to ServiceHandler, whose thread unpacks it and runs a
 * DynamicPublishOperator. Each operator reports progress as ACTION_PROGRESS broadcasts and, when
 * done, calls stop, which drops it from mRunTasks and decrements the task count. The service stops
 * itself when that count returns to zero while no start is being recorded.
 */
package com.lanvero.bjlysh.components.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;
import java.util.Map;

public class DynamicPublishService extends Service implements Contract.IService {

    public static final String ACTION_PUBLISH = "com.lanvero.bjlysh.ui.main.service.action.PUBLISH";
    public static final String ACTION_SUCCESS = "com.lanvero.bjlysh.ui.main.service.action.SUCCESS";
    public static final String ACTION_FAILED = "com.lanvero.bjlysh.ui.main.service.action.FAILED";
    public static final String ACTION_PROGRESS = "com.lanvero.bjlysh.ui.main.service.action.PROGRESS";
    public static final String EXTRA_PROGRESS = "com.lanvero.bjlysh.ui.main.service.extra.CONTENT";



    private static final String EXTRA_CONTENT = "com.lanvero.bjlysh.ui.main.service.extra.CONTENT";
    private static final String EXTRA_SUPPLY_INFO = "com.lanvero.bjlysh.ui.service.extra.EXTRA_SUPPLY_INFO";
    private static final String EXTRA_DEMAND_INFO = "com.lanvero.bjlysh.ui.service.extra.EXTRA_DEMAND_INFO";
    private static final String EXTRA_IMAGES = "com.lanvero.bjlysh.ui.service.extra.IMAGES";
    private static final String EXTRA_DYNAMIC_TYPE = "com.lanvero.bjlysh.ui.service.extra.EXTRA_DYNAMIC_TYPE";
    private static final String EXTRA_DYNAMIC_EDT = "com.lanvero.bjlysh.ui.service.extra.EXTRA_DYNAMIC_EDT";
    private static final String EXTRA_DYNAMIC_ID = "com.lanvero.bjlysh.ui.service.extra.EXTRA_DYNAMIC_ID";

    /**
     * Both belong to the worker HandlerThread created in onCreate; onDestroy quits the looper.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;

    /**
     * Tasks started but not yet finished; guarded by this service's lock together with
     * mLastStartId.
     */
    private int mTaskCount;
    private int mLastStartId;
    /**
     * Running operators keyed by model id.
     */
    private Map<String, Contract.IOperator> mRunTasks = new ArrayMap<>();
    /**
     * True while addTask is between its start and its locked increment; removeTask will not stop
     * the service during that window.
     */
    private volatile boolean mDoAddTask = false;

    /**
     * Starts this service to perform action Publish with the given content. If
     * the service is already performing a task this action will be queued.
     */
    public static void startActionPublish(Context context, String content, String supplyInfo, String demandInfo, List<String> images, int type, boolean isEdt, String id) {
        Intent intent = new Intent(context, DynamicPublishService.class);
        intent.setAction(ACTION_PUBLISH);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_SUPPLY_INFO, supplyInfo);
        intent.putExtra(EXTRA_DEMAND_INFO, demandInfo);
        intent.putExtra(EXTRA_DYNAMIC_TYPE, type);
        intent.putExtra(EXTRA_DYNAMIC_EDT, isEdt);
        intent.putExtra(EXTRA_DYNAMIC_ID, id);
        // Images are put only when the list is non-empty, so the handler reads null for both a
        // null and an empty list.
        if (images != null && images.size() > 0) {
            String[] strings = new String[images.size()];
            images.toArray(strings);
            intent.putExtra(EXTRA_IMAGES, strings);
        }
        // startService delivers to onStartCommand on the main thread; the publish itself runs
        // later on the worker thread.
        context.startService(intent);
    }

    private void addTask(int startId) {
        // Raised before taking the lock so a removeTask already holding the lock sees a pending
        // start and skips stopSelf.
        mDoAddTask = true;
        synchronized (this) {
            ++mTaskCount;
            mLastStartId = startId;
        }
        mDoAddTask = false;
    }

    private void removeTask(int startId) {
        synchronized (this) {
            --mTaskCount;
            // Example: two starts give a count of 2. The first finish leaves 1, and the second
            // reaches 0 and stops the service, unless a later start has been delivered meanwhile.
            if (mTaskCount == 0 && !mDoAddTask) {
                // stopSelf(int) stops only if mLastStartId is still the most recent start id the
                // system delivered, so a start arriving after this check keeps the service alive.
                stopSelf(mLastStartId);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Counting happens here, before queuing, so the task is live even while it waits behind
        // earlier messages.
        addTask(startId);
        Message msg = mServiceHandler.obtainMessage();
        // startId rides in arg1 and the intent in obj, matching what ServiceHandler unpacks.
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Quitting ends the worker thread; messages still queued are dropped.
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // With a single worker thread the handler steps run one after another in arrival order.
        HandlerThread thread = new HandlerThread(DynamicPublishService.class.getSimpleName());
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    /**
     * Handle action Publish in the provided background thread with the provided
     * parameters.
     */
    private void handleActionPublish(int startId, String content, String supplyInfo, String demandInfo, String[] images, int type, boolean isEdit, String id) {
        // The operator runs synchronously on the worker thread; the task stays counted until the
        // operator calls stop.
        DynamicPublishModel model = new DynamicPublishModel(content, supplyInfo, demandInfo, images);
        new DynamicPublishOperator(model, startId, this, type, isEdit, id).run();
    }

    @Override
    public void start(String id, Contract.IOperator operator) {
        // A second operator with the same id leaves the first registered.
        if (!mRunTasks.containsKey(id)) {
            mRunTasks.put(id, operator);
        }
    }

    @Override
    public void stop(String id, int startId) {
        if (mRunTasks.containsKey(id)) {
            mRunTasks.remove(id);
        }
        // removeTask runs even when the id was not registered, so the count drops once for every
        // stop call that reaches here.
        removeTask(startId);
    }


    @Override
    public void notifyMsg(int notificationId, String id, boolean canceled, boolean cancelable, String msg, Object... params) {

        // Only msg reaches receivers, as EXTRA_PROGRESS on an ACTION_PROGRESS broadcast; error
        // messages travel the same way.
        Intent localIntent = new Intent(DynamicPublishService.ACTION_PROGRESS);
        localIntent.putExtra(EXTRA_PROGRESS, msg);
        // Broadcasts the progress message.
        sendBroadcast(localIntent);

    }

    @Override
    public void notifyCancel(int notificationId) {
        // Cancels the notification with the id the operator derived from its model id.
        NotificationManagerCompat.from(this).cancel(notificationId);
    }

    @Override
    public String getCachePath(String md5) {
        return null;
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the worker looper: obj is the start intent and arg1 its start id, as set in
            // onStartCommand.
            onHandleIntent((Intent) msg.obj, msg.arg1);
        }
    }

    private void onHandleIntent(Intent intent, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PUBLISH.equals(action)) {
                final String content = intent.getStringExtra(EXTRA_CONTENT);
                final String[] images = intent.getStringArrayExtra(EXTRA_IMAGES);
                final String supplyInfo = intent.getStringExtra(EXTRA_SUPPLY_INFO);
                final String demandInfo = intent.getStringExtra(EXTRA_DEMAND_INFO);
                // Missing extras fall back to type 0 and a new post rather than an edit.
                final int type = intent.getIntExtra(EXTRA_DYNAMIC_TYPE, 0);
                final boolean isEdit = intent.getBooleanExtra(EXTRA_DYNAMIC_EDT, false);
                final String id = intent.getStringExtra(EXTRA_DYNAMIC_ID);
                handleActionPublish(startId, content, supplyInfo, demandInfo, images, type, isEdit, id);
                // Returning here leaves the task counted; the operator's stop ends it.
                return;
            }
        }
        // A null intent from a sticky restart, or another action, ends its task at once.
        removeTask(startId);
    }
}
