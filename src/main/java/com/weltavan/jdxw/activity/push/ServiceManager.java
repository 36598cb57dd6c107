/*
 * Connects push messages to the status bar. The constructor saves the calling screen's package and
 * class, setNotificationIcon saves the icon, and startService registers a receiver that turns each
 * ACTION_SHOW_NOTIFICATION broadcast into a notice. All three share the "client_preferences" file,
 * which the receiver reads back on each push, so an icon set after a push arrives does not apply
 * to that push.
 */
package com.weltavan.jdxw.activity.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.weltavan.jdxw.activity.SetActivity;

/**
 * The app's push client entry. It records the calling activity, which NotificationActivity's home
 * button returns to, and the icon that push notifications show. startService starts the client:
 * a receiver of the pushes delivered as ACTION_SHOW_NOTIFICATION broadcasts.
 */
@SuppressWarnings("deprecation")
public class ServiceManager {
	public static final String ACTION_SHOW_NOTIFICATION = "com.weltavan.jdxw.push.SHOW_NOTIFICATION";

	private Context mContext;
	private SharedPreferences mSp;

	public ServiceManager(Context context) {
		mContext = context;
		mSp = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		// Only an Activity context is recorded; any other context leaves the stored values
		// unchanged.
		if (context instanceof Activity) {
			mSp.edit().putString("CALLBACK_ACTIVITY_PACKAGE_NAME", context.getPackageName())
					.putString("CALLBACK_ACTIVITY_CLASS_NAME", context.getClass().getName())
					.commit();
		}
	}

	public void setNotificationIcon(int iconId) {
		mSp.edit().putInt("NOTIFICATION_ICON", iconId).commit();
	}

	public void startService() {
		// Registered on the application context so the receiver outlives the calling activity.
		mContext.getApplicationContext().registerReceiver(new NotificationReceiver(),
				new IntentFilter(ACTION_SHOW_NOTIFICATION));
	}

	/**
	 * Shows a push (NOTIFICATION_ID, NOTIFICATION_API_KEY, NOTIFICATION_TITLE,
	 * NOTIFICATION_MESSAGE, NOTIFICATION_WID, NOTIFICATION_AID) as a notification with the set
	 * icon; its tap opens NotificationActivity with the push's extras. A push with the same id
	 * replaces the earlier one.
	 */
	private static class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 消息提醒 (SetActivity's key_info) off: pushes show no notice
			if (!context.getSharedPreferences("com.co_preferences", Context.MODE_PRIVATE)
					.getBoolean(SetActivity.KEY_INFO, true)) {
				return;
			}
			// Defaults to 0 when setNotificationIcon has never been called.
			int icon = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
					.getInt("NOTIFICATION_ICON", 0);
			String title = intent.getStringExtra("NOTIFICATION_TITLE");
			// The hash of the push id is both the notification id and the PendingIntent request
			// code, so each push keeps its own extras and a repeated id updates its notice in
			// place.
			int id = intent.getStringExtra("NOTIFICATION_ID").hashCode();

			Intent open = new Intent(context, NotificationActivity.class).putExtras(intent);
			// Needed because the activity is started from a broadcast, outside any activity task.
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification(icon, title, System.currentTimeMillis());
			// The notice is removed from the status bar when tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, title,
					intent.getStringExtra("NOTIFICATION_MESSAGE"), contentIntent);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(id, notification);
		}
	}
}
