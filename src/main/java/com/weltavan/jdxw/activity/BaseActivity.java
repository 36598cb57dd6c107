/*
 * Gives every screen the shared setup: the application, preferences, database adapter, popup and
 * dialog helpers and a progress dialog all exist before the subclass hooks run. Each screen joins
 * the application's activity list on create and leaves it on destroy, and existApp walks that
 * list. Messages from sendMsg go to the handler that buildHandler creates.
 */
package com.weltavan.jdxw.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.NotifcationUtil;
import com.weltavan.jdxw.utils.PopupWindowManager;

import java.util.Iterator;

/**
 * Base of the app's screens. onCreate runs setBody, initView, buildHandler, initCallBack,
 * initData and initListener in that order, as SlidingMenuActivity does.
 */
public abstract class BaseActivity extends Activity {
	public Vapplication mApplication;
	public LayoutInflater inflater;
	public SharedPreferences mSp;
	public DBAdapter mDbAdapter;
	public PopupWindowManager mPopupWindowManager;
	public DialogUtil mDialogUtil;
	public boolean mIsStop;

	protected Handler mHandler;
	protected ProgressDialog pd;

	/**
	 * Starting sizes used before the first onResume; each is two below the next, the same steps
	 * onResume recomputes.
	 */
	protected int mBottomSize = 11;

	protected int mItemSize = 13;

	protected int mContentSize = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsStop = false;
		inflater = LayoutInflater.from(this);
		mApplication = (Vapplication) getApplication();
		mSp = getSharedPreferences("com.co_preferences", MODE_PRIVATE);
		// Added here and removed in onDestroy, so the list holds only screens that have not been
		// destroyed.
		mApplication.mActivitys.add(this);
		mDbAdapter = DBAdapter.getInstance();
		mPopupWindowManager = new PopupWindowManager();
		mDialogUtil = new DialogUtil(this);
		// Created before setBody, so any hook may call showPD.
		pd = new ProgressDialog(this);
		pd.setTitle("提示");

		setBody();
		initView();
		buildHandler();
		initCallBack();
		initData();
		initListener();
	}

	public abstract void setBody();

	public void initView() {
	}

	public abstract void buildHandler();

	public abstract void initCallBack();

	public abstract void initData();

	public abstract void initListener();

	@Override
	protected void onResume() {
		super.onResume();
		mIsStop = false;
		// The font size chosen in SetActivity, as SlidingMenuActivity reads it.
		mContentSize = Integer.parseInt(mSp.getString("content_size", "16"));
		// For example, a stored "18" gives item 16 and bottom 14; the default "16" gives 14 and
		// 12, the starting values.
		mItemSize = mContentSize - 2;
		mBottomSize = mItemSize - 2;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsStop = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.mActivitys.remove(this);
	}

	public void showToast(Object obj) {
		if (obj != null) {
			Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	public void showPD() {
		showPD("正在处理，请稍候...");
	}

	/**
	 * The message is replaced even when the dialog is already showing, so a second call only
	 * changes its text.
	 */
	public void showPD(String message) {
		pd.setMessage(message);
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	public void dismissPD() {
		if (pd.isShowing()) {
			pd.cancel();
		}
	}

	public void sendMsg(int what) {
		if (mHandler != null) {
			mHandler.obtainMessage(what).sendToTarget();
		}
	}

	/**
	 * A null obj sends nothing, so this overload never posts a message without an object.
	 */
	public void sendMsg(Object obj, int what) {
		if (mHandler != null && obj != null) {
			Message msg = mHandler.obtainMessage(what, obj);
			msg.sendToTarget();
		}
	}

	/**
	 * Finishes every registered screen and then ends the process; the update notification is
	 * cancelled first so it does not outlive the app.
	 */
	public void existApp() {
		NotifcationUtil.cancleNotification(NotifcationUtil.NOTIFY_FLAG_UPDATE);
		Iterator<Activity> iterator = mApplication.mActivitys.iterator();
		while (iterator.hasNext()) {
			iterator.next().finish();
		}
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.restartPackage(getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Length as a weibo counts it: a Chinese character is one, two ASCII characters are one.
	 */
	public int getLengthByRules(String text) {
		int half = 0;
		for (int i = 0; i < text.length(); i++) {
			half += text.charAt(i) < 128 ? 1 : 2;
		}
		// Half-units round up: "ab中" is 1+1+2 = 4, giving 2; "abc" is 3, giving 2; an empty string
		// gives 0.
		return (half + 1) / 2;
	}
}
