/*
 * Holds an update's download location, version and change log parsed from JSON, builds the package
 * file name from version and channel, and looks that file up in the app's APK cache folder.
 */
package com.weltavan.jdxw.bean;

import android.content.Context;

import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBean implements Serializable{

	private String mChannel;
	private final String TAG = "[UpdateBean]";
	private String mUrl;
	private String mVer;
	private String mLog;

	/**
	 * Any failure reading "url" falls back to a fixed default; "cv" and "log" are required and a
	 * missing one throws.
	 */
	public UpdateBean(JSONObject updateJson) throws JSONException {
		try {
			mUrl = updateJson.getString("url");
		} catch (Exception e) {
			// fall back to the default download location
			mUrl = "http://downloads.example/";
		}
		
		mVer = updateJson.getString("cv");
		// Turns each two-character backslash-n sequence into a real line break, so escaped breaks
		// display as separate lines.
		mLog = updateJson.getString("log").replace("\\n", "\n");
	}

	// ///////////////////
	// getters and setters
	// ///////////////////

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getmVer() {
		return mVer;
	}

	public void setmVer(String mVer) {
		this.mVer = mVer;
	}

	public String getmChannel() {
		return mChannel;
	}

	public void setmChannel(String mChannel) {
		this.mChannel = mChannel;
	}

	public String getmLog() {
		return mLog;
	}

	public void setmLog(String mLog) {
		this.mLog = mLog;
	}

	// ///////////////
	// static bindings
	// //////////////
	public static File isExistsApk(Context context, String fileName) {
		// Returns the file only if it already exists in the cache's APK folder, otherwise null.
		String fileDir = UtilFuncs.getCacheDir(context, "APK");
		File file = new File(fileDir + File.separator + fileName);
		if (!file.exists()) {
			file = null;
		}
		return file;
	}

	public String getFileName() {
		String fileName;
		// mChannel is set only through its setter; an empty or "web" channel gives the plain name,
		// so version "1.0.1" yields "wei100-1.0.1.apk".
		if (!"".equals(mChannel) && !"web".equals(mChannel)) {
			// e.g. wei100-1.0.1-baidu.apk
			fileName = "wei100-" + mVer
					+ "-" + mChannel + ".apk";
		} else {
			fileName = "wei100-" + mVer + ".apk";
		}
		return fileName;
	}
}
