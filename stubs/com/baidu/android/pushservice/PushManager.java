/*
 * Stand-in for Baidu push's PushManager (push service): records whether push work was started,
 * with which key, and how many activities are started; nothing connects anywhere.
 */
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

public class PushManager {

	private static boolean sWorking;
	private static String sApiKey;
	private static int sStartedActivities;

	public static void startWork(Context context, int loginType, String apiKey) {
		sWorking = true;
		sApiKey = apiKey;
	}

	public static void activityStarted(Activity activity) {
		sStartedActivities++;
	}

	public static void activityStoped(Activity activity) {
		sStartedActivities--;
	}
}
