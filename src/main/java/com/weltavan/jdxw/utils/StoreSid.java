/*
 * Persists a single "sid" string in a private preferences file named by fileName. fetch returns ""
 * when nothing is stored, and clear empties the whole file, not just that key.
 */
package com.weltavan.jdxw.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreSid {
	/**
	 * This is non-final, so reassigning it makes all three methods use a different file.
	 */
	public static String fileName = "sid";

	public static void storeSid(Context c, String sid) {
		SharedPreferences settings = c.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("sid", sid);
		editor.commit();
	}

	public static String fetch(Context c) {
		SharedPreferences storeSettings = c.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		return storeSettings.getString("sid", "");
	}

	public static void clear(Context c) {
		SharedPreferences settings = c.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
}
