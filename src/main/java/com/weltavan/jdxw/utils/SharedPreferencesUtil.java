/*
 * Static helpers over SharedPreferences. getContext falls back to the application instance when no
 * context was set, and every read or write opens a private preferences file by name. HTTP cache
 * entries live in the "http_cache" file.
 */
package com.weltavan.jdxw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weltavan.jdxw.app.Vapplication;

import java.util.HashMap;

public class SharedPreferencesUtil {
	private static Context context;
	/**
	 * 用于记录哪些http 缓存已经更新过了
	 */
	private static HashMap<String, Boolean> mHashMap = new HashMap<String, Boolean>();

	public static Context getContext() {
		if (context == null) {
			setContext(Vapplication.getInstance());
		}
		return context;
	}

	public static void setContext(Context context) {
		SharedPreferencesUtil.context = context;
	}



	/**
	 * 获取系统的保存的参数对象
	 */
	public static SharedPreferences getSharedPreferences(String table) {
		return getContext().getSharedPreferences(table,
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored string, or "" if absent, only on the first call for a key. Later calls
	 * return null until resetCache clears the in-memory record.
	 */
	public static String getCache(String key) {
		if (mHashMap.containsKey(key) && mHashMap.get(key)) {
			return null;
		}
		mHashMap.put(key, true);
		return getSharedPreferences("http_cache")
				.getString(key, "");
	}

	/**
	 * commit writes synchronously, and its success flag is only logged.
	 */
	public static void saveCache(String key, String value) {
		boolean flag = getSharedPreferences("http_cache").edit()
				.putString(key, value).commit();
		Log.e("wei100", "save cache "+flag);
	}

	public static void removeCache(String key) {
		boolean flag =  getSharedPreferences("http_cache").edit()
				.remove(key).commit();
		Log.e("wei100", "remove cache" + flag);
	}
	
	public static void resetCache(){
		if(mHashMap!=null){
			mHashMap.clear();
		}
	}
	
	/**
	 * Expects table, key and value in that order; fewer than three arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void putString(String...params) {
		boolean flag = getSharedPreferences(params[0]).edit()
				.putString(params[1], params[2]).commit();
		Log.e("wei100", "save key "+flag);
	}
	
	
	/**
	 * Expects table then key, and returns "" when the key is missing.
	 */
	public static String getString(String...params) {
		return getSharedPreferences(params[0])
				.getString(params[1], "");
	}
	
}
