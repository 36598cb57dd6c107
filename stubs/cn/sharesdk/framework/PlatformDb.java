/*
 * Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform (user id, name,
 * icon), kept in SharedPreferences so that it survives restarts.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private SharedPreferences mSp;
	private String mName;

	PlatformDb(Context context, String name) {
		mSp = context.getSharedPreferences("sharesdk_accounts", Context.MODE_PRIVATE);
		mName = name;
	}

	public String getUserId() {
		return mSp.getString(mName + ".userId", null);
	}

	public String getUserName() {
		return mSp.getString(mName + ".userName", null);
	}

	public String getUserIcon() {
		return mSp.getString(mName + ".userIcon", null);
	}

	void putAccount(String userId, String userName, String userIcon) {
		mSp.edit().putString(mName + ".userId", userId).putString(mName + ".userName", userName)
				.putString(mName + ".userIcon", userIcon).commit();
	}

	void removeAccount() {
		mSp.edit().remove(mName + ".userId").remove(mName + ".userName").remove(mName + ".userIcon").commit();
	}
}
