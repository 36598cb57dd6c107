/*
 * Stores string responses in the private "http_cache" SharedPreferences. It also tracks, per key,
 * whether a read has been handed out, so repeated reads of one key return null until removeKey or
 * resetCache clears the flag.
 */
package com.weltavan.jdxw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weltavan.jdxw.app.Vapplication;

import java.util.HashMap;

public class CacheUtil {

	private static SharedPreferences sharedPreferences;
	// 当前是否正在请求中
	private static HashMap<String, Boolean> mHashMap = new HashMap<String, Boolean>();

	public static SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			sharedPreferences = Vapplication.getInstance().getSharedPreferences("http_cache", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public static String getCache(String sKey) {
		String data = null;
		// Example: the first getCache("k") flags "k" and returns its stored text, or "" when none;
		// a second call returns null until removeKey("k").
		if (mHashMap.containsKey(sKey) && mHashMap.get(sKey)) {
			data = null;
		} else {
			mHashMap.put(sKey, true);
			data = getSharedPreferences().getString(sKey, "");
		}
		return data;
	}

	public static void saveCache(String sKey, String sValue) {

		// commit writes synchronously and returns whether the write succeeded, which is only
		// logged.
		boolean flag = getSharedPreferences().edit().putString(sKey, sValue).commit();
		Log.e("wei100", "save cache " + flag);
	}

	public static void removeCache(String sKey) {

		boolean flag = getSharedPreferences().edit().remove(sKey).commit();
		Log.e("wei100", "remove cache" + flag);
	}

	public static void removeKey(String sKey) {

		if (mHashMap.containsKey(sKey)) {

			mHashMap.remove(sKey);
		}
	}

	public static void resetCache() {

		if (mHashMap != null) {

			mHashMap.clear();
		}
	}
}
