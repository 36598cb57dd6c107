package com.weltavan.jdxw.activity.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's push client entry. It records the calling activity, which NotificationActivity's home
 * button returns to, and the icon that push notifications show.
 */
public class ServiceManager {
	private Context mContext;
	private SharedPreferences mSp;

	public ServiceManager(Context context) {
		mContext = context;
		mSp = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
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
	}
}
