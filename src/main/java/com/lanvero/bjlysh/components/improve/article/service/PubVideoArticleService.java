/*
 * Runs video article uploads in a started service, handling each intent in turn on a background
 * thread. startActionUploadVideo sends an intent that carries a Bundle. onStartCommand counts the
 * task and posts the intent to a handler on the worker thread, where a matching action becomes a
 * ServiceModel run by the operator from newOperator. The operator reports back through the
 * Contract.IService methods: start and stop track running tasks by id, and notifyPub turns events
 * into broadcasts that PubVideoNotificationManager listens for. The service stops itself once the
 * task count falls back to zero.
 */
package com.lanvero.bjlysh.components.improve.article.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.lanvero.bjlysh.app.App;
import com.lanvero.bjlysh.components.improve.dynamic.service.Contract;
import com.lanvero.bjlysh.components.improve.dynamic.service.ServiceModel;

import java.util.Map;

public class PubVideoArticleService extends Service implements Contract.IService {
    public static final String ACTION_UPLOAD_START = "com.lanvero.bjlysh.pub_video.ACTION_UPLOAD_START";
    public static final String ACTION_UPLOAD_SUCCESS = "com.lanvero.bjlysh.pub_video.ACTION_UPLOAD_SUCCESS";
    public static final String ACTION_UPLOAD_PROGRESS = "com.lanvero.bjlysh.pub_video.ACTION_UPLOAD_PROGRESS";
    public static final String ACTION_UPLOAD_FAILED = "com.lanvero.bjlysh.pub_video.ACTION_UPLOAD_FAILED";

    public static final String ACTION_UPLOAD_SERVICE_START = "com.lanvero.bjlysh.pub_video.ACTION_UPLOAD_SERVICE_START";

    public static final String UPLOAD_DATA_BUNDLE = "com.lanvero.bjlysh.pub_video.UPLOAD_DATA_BUNDLE";
    public static final String UPLOAD_REQUEST_PARAMS = "com.lanvero.bjlysh.pub_video.UPLOAD_REQUEST_PARAMS";
    public static final String IS_CIRCLE = "com.lanvero.bjlysh.pub_video.IS_CIRCLE";
    private static final String TAG = PubVideoArticleService.class.getName();

    public static final String UPLOAD_VIDEO_PATH = "com.lanvero.bjlysh.pub_video.UPLOAD_VIDEO_PATH";

    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;

    /**
     * Counts starts that have not yet finished. addTask raises it and removeTask lowers it, both
     * under synchronized(this), because they run on different threads.
     */
    private int mTaskCount;
    /**
     * The latest startId counted, passed to stopSelf when the count reaches zero.
     */
    private int mLastStartId;
    /**
     * Operators currently running, keyed by the id they report through start. If an id is reported
     * twice, the first operator is kept.
     */
    private Map<String, Contract.IOperator> mRunTasks = new ArrayMap<>();

    /**
     * True while addTask is running, so that removeTask on the worker thread does not stop the
     * service in the middle of an add.
     */
    private volatile boolean mDoAddTask = false;

    /**
     * Starts this service to upload a video with the given parameters. The
     * request is queued on the service's worker thread.
     */
    public static void startActionUploadVideo(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PubVideoArticleService.class);
        intent.setAction(ACTION_UPLOAD_SERVICE_START);
        intent.putExtra(UPLOAD_DATA_BUNDLE, bundle);
        context.startService(intent);
    }
    /**
     * Runs on the worker thread. The handler takes the next queued intent only after run returns.
     */
    private void handleActionUpload(int startId, Bundle bundle) {
        ServiceModel model = new ServiceModel(bundle);
        newOperator(startId, model).run();
    }

    /**
     * The operator that does one task; services built on this one run their own.
     */
    protected Contract.IOperator newOperator(int startId, ServiceModel model) {
        return new PubVideoOperator(startId, model, this);
    }

    @Override
    public void start(String id, Contract.IOperator operator) {
        if (!mRunTasks.containsKey(id)) {
            mRunTasks.put(id, operator);
        }
    }

    @Override
    public void stop(String id, int startId) {
        // Each call lowers the task count by one, even when the id was never registered, so stop
        // must be called exactly once per task.
        if (mRunTasks.containsKey(id)) {
            mRunTasks.remove(id);
        }
        removeTask(startId);
    }

    /**
     * progress is read by its last element. For start, success and failed it must hold Bundles:
     * (b1, b2) sends b2, and an empty list sends a null bundle. For progress it must hold
     * Integers: (10, 45) broadcasts pro 45, and an empty list sends 0. A wrong element type throws
     * ClassCastException, and any other action sends nothing.
     */
    @Override
    public void notifyPub(int startId, String id, String action, String msg, Object... progress) {
        switch (action) {
            case ACTION_UPLOAD_START:
            case ACTION_UPLOAD_SUCCESS:
            case ACTION_UPLOAD_FAILED:
                Intent intent = new Intent(action);
                intent.putExtra("msg", msg);
                Bundle bundle = null;
                for (Object object : progress) {
                    bundle = ((Bundle) object);
                }
                intent.putExtra("bundle", bundle);
                sendBroadcast(intent);
                break;
            case ACTION_UPLOAD_PROGRESS:
                Intent progressIntent = new Intent(action);
                int pro = 0;
                for (Object object : progress) {
                    pro = ((Integer) object);
                }
                progressIntent.putExtra("pro", pro);
                progressIntent.putExtra("msg", msg);
                Log.e("AAAP", pro + "");
                sendBroadcast(progressIntent);
                break;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        // App.reInit runs only when the process's application object is the App class.
        if (application instanceof App){
            App.reInit();
        }
        // The handler runs on this thread's looper, so handleMessage and everything it calls run
        // off the main thread.
        HandlerThread handlerThread = new HandlerThread(PubVideoArticleService.class.getSimpleName());
        handlerThread.start();

        mServiceLooper = handlerThread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The task is counted before the message is posted, so the count already includes it when
        // the worker thread finishes and calls removeTask.
        addTask(startId);
        Message message = mServiceHandler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        mServiceHandler.sendMessage(message);

        // Returns the base Service result, which is START_STICKY on current platforms. A killed
        // service may therefore be restarted with a null intent, and onHandleIntent treats that
        // intent as a finished task.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("serd",  "op");
        // Quitting the looper ends the worker thread and drops any messages still queued.
        mServiceLooper.quit();
        super.onDestroy();
    }

    private void addTask(int startId) {
        mDoAddTask = true;
        synchronized (this) {
            ++mTaskCount;
            mLastStartId = startId;
        }
        mDoAddTask = false;
    }

    /**
     * Called once per finished or ignored start. For example, start ids 1 and 2 raise the count to
     * 2. When the first finishes, the count drops to 1 and nothing happens. When the second
     * finishes, the count drops to 0 and stopSelf(2) runs.
     */
    private void removeTask(int startId) {
        synchronized (this) {
            --mTaskCount;
            // Stops only when no tasks remain and no add is under way, and not if a start later
            // than the last counted one has been delivered meanwhile.
            if (mTaskCount != 0 || mDoAddTask) {
                return;
            }
            stopSelf(mLastStartId);
        }
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj, msg.arg1);
        }
    }

    private void onHandleIntent(Intent intent, int startId) {
        // Null intents and other actions end their task at once.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD_SERVICE_START.equals(action)) {
                Bundle params = intent.getBundleExtra(UPLOAD_DATA_BUNDLE);
                handleActionUpload(startId, params);
                return;
            }
        }
        removeTask(startId);
    }
}
