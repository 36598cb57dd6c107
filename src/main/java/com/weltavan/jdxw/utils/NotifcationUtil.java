/*
 * Posts the app's three status-bar notifications (update available, download progress and download
 * failure) under fixed ids, so each can be replaced or cancelled separately. The
 * NotificationManager is held in a static field filled by the first constructor call. This lets
 * static callers such as DialogUtil.existApp cancel by id without an instance; before any instance
 * exists, cancleNotification does nothing.
 */
package com.weltavan.jdxw.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.RemoteViews;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.app.Vapplication;

@SuppressWarnings("deprecation")
public class NotifcationUtil {
	/**
	 * Ids passed to notify and cancel; posting again with the same id replaces the earlier
	 * notification.
	 */
	public final static int NOTIFY_FLAG_UPDATE = 1;

	public final static int NOTIFY_FLAG_DOWN = 2;

	public final static int NOTIFY_FLAG_DOWN_FAIL = 3;

	private Vapplication mApp;

	private String notificationServiceName;

	private static NotificationManager mNotificationManager;

	public NotifcationUtil(Vapplication app) {
		mApp = app;
		notificationServiceName = Context.NOTIFICATION_SERVICE;
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mApp
					.getSystemService(notificationServiceName);
		}
	}

	/**
	 * 打开Notification，通知客户更新
	 */
	public Notification notifyToUpdata() {
		// Set the icon, scrolling text and timestamp
		int icon = R.drawable.notifycation;
		CharSequence tickerText = "发现新版本";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		// Tapping starts a service through the "action_service" intent with action_key 15, and
		// FLAG_AUTO_CANCEL removes the notification on tap.
		Intent toServer = new Intent("action_service");
		toServer.putExtra("action_key", 15);
		PendingIntent contentIntent = PendingIntent.getService(mApp, 0,
				toServer, 0);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		notification.setLatestEventInfo(mApp, "发现新版本", "点击升级", contentIntent);

		mNotificationManager.notify(NOTIFY_FLAG_UPDATE, notification);

		return notification;
	}

	/**
	 * When the application has a handler, the failure is sent as message 102 to its fun handler
	 * and null is returned. Only when there is no handler is a notification posted, with
	 * action_key -1.
	 */
	public Notification notifyToDownFail() {
		Notification notification = null;
		if (mApp.getmHandler() != null) {
			Message msg = new Message();
			msg.what = 102;
			mApp.getmFunHandler().sendMessage(msg);
		} else {
			// Set the icon, scrolling text and timestamp
			int icon = R.drawable.notifycation;
			CharSequence tickerText = "网络异常，更新版本失败";
			long when = System.currentTimeMillis();

			notification = new Notification(icon, tickerText, when);

			Intent toServer = new Intent("action_service");
			toServer.putExtra("action_key", -1);
			PendingIntent contentIntent = PendingIntent.getService(mApp, 0,
					toServer, 0);

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = contentIntent;

			notification.setLatestEventInfo(mApp, "下载失败", "网络异常，更新版本失败",
					contentIntent);

			mNotificationManager.notify(NOTIFY_FLAG_DOWN_FAIL, notification);
		}

		return notification;
	}

	/**
	 * Returns the notification so DownLoadManager.loadApk can update its progress views and
	 * re-post it under NOTIFY_FLAG_DOWN. When the update bean has no version, it returns null
	 * without posting. FLAG_NO_CLEAR stops the user from clearing it during the download.
	 */
	public Notification notifyToDownApk() {
		Notification notification = null;
		if (mApp.mUpdateBean.getmVer() != null) {
			// Set the icon, scrolling text and timestamp
			notification = new Notification(R.drawable.notifycation, "正在下载",
					System.currentTimeMillis());
			RemoteViews rview = new RemoteViews(mApp.getPackageName(),
					R.layout.loadapk);

			notification.contentView = rview;
			notification.contentView.setProgressBar(R.id.pb_remote, 100, 0,
					false);
			notification.contentView.setTextViewText(R.id.tv_remote, "进度0%");

			PendingIntent contentIntent = PendingIntent.getService(mApp, 0,
					new Intent(), 0);

			notification.contentIntent = contentIntent;
			notification.flags |= Notification.FLAG_NO_CLEAR;

			// Reassigns the shared static manager, which later static cancels also use.
			mNotificationManager = (NotificationManager) mApp
					.getSystemService(notificationServiceName);
			mNotificationManager.notify(NOTIFY_FLAG_DOWN, notification);
		}

		return notification;

	}

	public static NotificationManager getNotificationManager() {
		return mNotificationManager;
	}

	public static void cancleNotification(int flag) {
		if (mNotificationManager != null) {
			mNotificationManager.cancel(flag);
		}
	}
}
