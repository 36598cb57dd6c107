/*
 * Thin wrapper over android.util.Log; every call passes straight through, with no filtering by
 * level.
 */
package com.weltavan.jdxw.utils;

import android.util.Log;

/**
 * The app's log: messages go to android.util.Log under the caller's tag.
 */
public class Logger {
	private static final String TAG = "jdxw";

	public static void i(String tag, String msg) {
		// String.valueOf turns a null msg into "null", so Log never receives null.
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
