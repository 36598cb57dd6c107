/*
 * Stand-in for ShareSDK's Platform: one sign-in and sharing service by name. authorize() signs
 * in at once (no page, no network), keeps the account in PlatformDb and reports to the listener on
 * the calling thread; removeAccount() signs out. share() reports success for a signed-in account
 * and an error otherwise; the system and WeChat platforms override it to hand the text to an app.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Random;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_FOLLOWING_USER = 3;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 4;
	public static final int ACTION_TIMELINE = 5;
	public static final int ACTION_USER_INFOR = 6;
	public static final int ACTION_SHARE = 9;

	/** The application context the platform was made for. */
	protected Context mContext;
	private String mName;
	private PlatformDb mDb;
	private PlatformActionListener mListener;

	protected Platform(Context context, String name) {
		mContext = context;
		mName = name;
		mDb = new PlatformDb(context, name);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isValid() {
		return mDb.getUserId() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** Signs in a new account of this platform and reports ACTION_AUTHORIZING. */
	public void authorize() {
		// Stores any six-digit id from 100000 to 999999 with an empty token; the real ShareSDK
		// signs in through the service's page or app and reports back asynchronously.
		String uid = String.valueOf(100000 + new Random().nextInt(900000));
		mDb.putAccount(uid, mName + "用户" + uid, "");
		if (mListener != null) {
			mListener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	/** The share parameters of this platform (each platform class has its own type). */
	public ShareParams newShareParams() {
		return new ShareParams();
	}

	public void share(ShareParams params) {
		if (mListener == null) {
			return;
		}
		if (isValid()) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		} else {
			mListener.onError(this, ACTION_SHARE, new Throwable(mName + " 未授权"));
		}
	}

	/** Starts the intent that carries the share and reports the outcome as ACTION_SHARE. */
	protected void shareByIntent(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (mListener != null) {
				mListener.onError(this, ACTION_SHARE, e);
			}
			return;
		}
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		public String title;
		public String text;
		public String imagePath;
		public String imageUrl;
		public String address;
		public String comment;
	}
}
