/*
 * Keeps one process-wide hub that registers a single broadcast receiver on the application context
 * for four upload actions and passes each broadcast to a list of listeners. setup registers the
 * receiver once and adds a ToastNotify as the first listener. bindNotify calls setup before adding
 * a listener, and unBoundNotify only removes one. destroy unregisters the receiver but leaves the
 * listener list as it is. The receiver maps each action to one listener method, reading the extras
 * "bundle", "pro" and "msg".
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

public class UploadVideoNotificationManager
{
	/**
	 * Created lazily by instance(); every static entry point reads and writes this one object, so
	 * listeners and the receiver are shared across all callers.
	 */
	private static UploadVideoNotificationManager INSTANCE;
	/**
	 * Listeners in the order they were added; contains and remove use equals, so bindNotify never
	 * adds the same listener twice.
	 */
	private List<UploadVideoNotify> mNotifies = new ArrayList<>();
	/**
	 * Non-null exactly while the receiver is registered; setup and destroy test it so the receiver
	 * is registered at most once and unregistered at most once.
	 */
	private UploadVideoReceiver uploadVideoReceiver;

	private UploadVideoNotificationManager()
	{
	}

	/**
	 * The lock is taken only while INSTANCE is still null, so later calls return without
	 * synchronizing.
	 */
	private static UploadVideoNotificationManager instance() {
		if (INSTANCE == null) {
			synchronized (UploadVideoNotificationManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new UploadVideoNotificationManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * A null context, or one with no application context, makes this a no-op; repeated calls while
	 * the receiver is registered also change nothing.
	 */
	public static synchronized void setup(Context context)
	{
		if (context == null) {
			return;
		}
		// destroy also converts to the application context, so unregistering happens on the same
		// context the receiver was registered on, even when callers pass different Activities.
		context = context.getApplicationContext();
		if (context == null) {
			return;
		}
		UploadVideoNotificationManager notificationManager = UploadVideoNotificationManager.instance();
		if (notificationManager.uploadVideoReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_SUCCESS");
			intentFilter.addAction("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_PROGRESS");
			intentFilter.addAction("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_START");
			intentFilter.addAction("com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED");
			UploadVideoReceiver uploadVideoReceiver = new UploadVideoReceiver();
			// From Android 13 RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(uploadVideoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(uploadVideoReceiver, intentFilter);
			}
			notificationManager.uploadVideoReceiver = uploadVideoReceiver;
			// Added only on the call that registers the receiver, which is why ToastNotify
			// precedes every listener bound afterwards.
			notificationManager.mNotifies.add(new ToastNotify());
		}

	}

	/**
	 * Clearing the field after unregistering lets a later setup register a new receiver; bound
	 * listeners are not removed.
	 */
	public static synchronized void destroy(Context context)
	{
		if (context == null) {
			return;
		}
		context = context.getApplicationContext();
		if (context == null) {
			return;
		}
		UploadVideoReceiver uploadVideoReceiver = UploadVideoNotificationManager.instance().uploadVideoReceiver;
		if (uploadVideoReceiver != null) {
			context.unregisterReceiver(uploadVideoReceiver);
			UploadVideoNotificationManager.instance().uploadVideoReceiver = null;
		}
	}

	/**
	 * If context is null, setup does nothing but the listener is still added, and it receives
	 * broadcasts only once some other call has registered the receiver.
	 */
	public static void bindNotify(Context context, UploadVideoNotify notify)
	{
		UploadVideoNotificationManager.setup(context);
		UploadVideoNotificationManager notificationManager = UploadVideoNotificationManager.instance();
		if (!notificationManager.mNotifies.contains(notify)) {
			notificationManager.mNotifies.add(notify);
		}
	}

	/**
	 * The receiver stays registered even if this empties the list.
	 */
	public static void unBoundNotify(UploadVideoNotify notify)
	{
		UploadVideoNotificationManager.instance().mNotifies.remove(notify);
	}

	public static class UploadVideoReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null) {
				return;
			}
			UploadVideoNotificationManager manager = UploadVideoNotificationManager.instance();
			List<UploadVideoNotify> mNotifies = new ArrayList<>(manager.mNotifies);
			String action = intent.getAction();
			switch (action) {
				case "com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_START": {
					// Listeners are called in binding order, ToastNotify first. A copy of the list
					// is iterated, so a callback may bind or unbind listeners.
					for (UploadVideoNotify notify : mNotifies) {
						notify.onUploadStart(intent.getBundleExtra("bundle"));
					}
					break;
				}

				case "com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_PROGRESS": {
					for (UploadVideoNotify notify : mNotifies) {
						// A missing "pro" extra yields 0, and a missing "msg" extra yields null.
						int pro = intent.getIntExtra("pro", 0);
						notify.onUploadProgress(intent.getStringExtra("msg"), pro);
					}
					break;
				}

				case "com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_SUCCESS": {
					for (UploadVideoNotify notify : mNotifies) {
						notify.onUploadSuccess();
					}
					break;
				}

				case "com.lanvero.bjlysh.components.improve.dynamic.service.receiver.ACTION_UPLOAD_FAILED": {
					for (UploadVideoNotify notify : mNotifies) {
						notify.onUploadFailed(intent.getStringExtra("msg"));
					}
					break;
				}

				default:
					break;

			}
		}
	}

	/**
	 * Only the last four methods are invoked by UploadVideoReceiver; onPublish is declared for
	 * implementers, and the shown receiver never calls it.
	 */
	public interface UploadVideoNotify
	{

		void onPublish(Bundle bundle);

		void onUploadStart(Bundle bundle);

		void onUploadProgress(String msg, int pro);

		void onUploadSuccess();

		void onUploadFailed(String msg);
	}

	/**
	 * Every method has an empty body, so broadcasts delivered to this listener have no effect.
	 */
	public static class ToastNotify implements UploadVideoNotify
	{

		@Override
		public void onPublish(Bundle bundle)
		{
		}

		@Override
		public void onUploadStart(Bundle bundle)
		{
		}

		@Override
		public void onUploadProgress(String msg, int pro)
		{

		}

		@Override
		public void onUploadSuccess()
		{

		}

		@Override
		public void onUploadFailed(String msg)
		{

		}
	}
}
