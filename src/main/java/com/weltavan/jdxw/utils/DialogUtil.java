/*
 * Builds named alert dialogs for one activity, stores them in a map, and later shows, toggles or
 * dismisses them by name. Creation and display are separate steps: a create method only configures
 * a builder and registers it under a key, and show(name) must follow. The exit prompt, one of the
 * stored dialogs, tears down the whole app by clearing login state, finishing every tracked
 * activity and killing the process.
 */
package com.weltavan.jdxw.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.util.Log;

import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.task.IcallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DialogUtil {
	Activity mActivity;
	/**
	 * Keyed by the DIALOG_* names. Registering a name again replaces the earlier dialog, so
	 * createToBindDialog and creatBindDialog overwrite each other under DIALOG_BIND.
	 */
	public Map<String, DialogBean> mDialogs;
	public static String DIALOG_LOGIN = "dialog_login";
	public static String DIALOG_BIND = "dialog_bind";
	public static String DIALOG_BACK = "dialog_back";
	public static String DIALOG_CLEAR = "dialog_clear";
	public static String DIALOG_SINA_OAUTH = "dialog_sina_oauth";
	public static String DIALOG_TENCENT_OAUTH = "dialog_tencent_oauth";
	public static String DIALOG_UPDATE = "diolog_update";

	private Vapplication mApplication;

	/**
	 * The activity's application must be a Vapplication, otherwise the cast throws
	 * ClassCastException; existApp relies on it later.
	 */
	public <T extends Activity> DialogUtil(T activity) {
		this.mActivity = activity;
		this.mDialogs = new HashMap<String, DialogBean>();
		mApplication = (Vapplication) this.mActivity.getApplication();
	}

	/**
	 * Two-button form with fixed button labels. The dialog is only registered here and does not
	 * appear until show(dialogName) is called.
	 */
	public void createDialog(String title, String message,
			DialogInterface.OnClickListener comListener,
			DialogInterface.OnClickListener cancleListener,
			String dialogName) {
		Log.v("createDialog", "message");
		DialogBean dialogBean = new DialogBean();
		dialogBean.mBuilder.setTitle(title);
		dialogBean.mBuilder.setMessage(message);
		dialogBean.mBuilder.setPositiveButton("确定", comListener);
		dialogBean.mBuilder.setNegativeButton("取消", cancleListener);
		mDialogs.put(dialogName, dialogBean);

	}

	/**
	 * Three-button form for update prompts, which adds a neutral button between the positive and
	 * negative ones.
	 */
	public void createDialog(String title, String message,
			DialogInterface.OnClickListener comListener,
			DialogInterface.OnClickListener neverListener,
			DialogInterface.OnClickListener cancleListener, String dialogName) {
		Log.v("createDialog", "message");
		DialogBean dialogBean = new DialogBean();
		dialogBean.mBuilder.setTitle(title);
		dialogBean.mBuilder.setMessage(message);
		dialogBean.mBuilder.setPositiveButton("现在升级", comListener);
		dialogBean.mBuilder.setNeutralButton("跳过此版本", neverListener);
		dialogBean.mBuilder.setNegativeButton("下次提醒", cancleListener);
		mDialogs.put(dialogName, dialogBean);

	}

	/**
	 * Holds a builder and the dialog it creates. The dialog is built on the first show and reused
	 * afterwards.
	 */
	class DialogBean {

		AlertDialog mDialog;
		AlertDialog.Builder mBuilder;

		public DialogBean() {
			mBuilder = new AlertDialog.Builder(mActivity);
		}

		/**
		 * Acts as a toggle: calling this while the dialog is visible dismisses it instead of
		 * showing it again.
		 */
		public void show() {
			if (mDialog == null) {
				mDialog = mBuilder.create();
			}
			if (mDialog.isShowing()) {
				release();
			} else {
				mDialog.show();
				setSize();
			}
		}

		public void release() {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

		/**
		 * Called only after mDialog.show(), because AlertDialog returns its buttons only once the
		 * dialog has been shown.
		 */
		public void setSize() {
			mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15);
			mDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(15);
			mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(15);
		}
	}

	public void createToBindDialog() {
		createDialog("提示", "未绑定第三方平台,是否执行绑定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, DIALOG_BIND);

	}

	public void createToLoginDialog() {
		createDialog("提示", "未登录，是否进行登录",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, DIALOG_LOGIN);
	}

	/**
	 * Only the two recognised flag values set a message, and any other flag leaves it null.
	 * Cancelling with a null rep also finishes the owning activity.
	 */
	public void creatBindDialog(String flag, final String rep) {
		String third = null;
		if (flag.equals("sina")) {
			third = "您的新浪授权已经过期，是否重新授权？";

		} else if (flag.equals("tencent")) {
			third = "您的腾讯授权已经过期，是否重新授权？";
		}
		createDialog("提示", third, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				if (rep == null) {
					mActivity.finish();
				}

			}
		}, DIALOG_BIND);
	}

	/**
	 * The callback runs inside the click handler before the exit. Any exception it throws is
	 * printed and ignored, so existApp still runs.
	 */
	public void createBackDialog(final IcallBack callBack) {
		createDialog("提示", "确定退出程序吗？", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callBack != null) {
					try {
						callBack.doInBackGround();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				existApp();
			}

		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, DIALOG_BACK);
	}

	/**
	 * dialogName must have been registered first, because the looked-up bean is used without a
	 * null check.
	 */
	public void show(String dialogName) {
		if (mDialogs != null) {
			DialogBean dialogBean = mDialogs.get(dialogName);
			dialogBean.show();
		}
	}

	public void release(String dialogName) {
		if (mDialogs != null) {
			DialogBean dialogBean = mDialogs.get(dialogName);
			dialogBean.release();
		}
	}

	/**
	 * Dismisses every dialog but keeps each in the map, so it can be shown again by name.
	 */
	public void releaseAll() {
		if (mDialogs != null && mDialogs.size() > 0) {
			Set<Map.Entry<String, DialogBean>> entrys = mDialogs.entrySet();
			for (Map.Entry<String, DialogBean> entry : entrys) {
				entry.getValue().release();
			}
		}
	}

	/**
	 * Order matters: the update notification and login bean are cleared and every activity in
	 * mActivitys is finished before the process is killed. After the kill, this method does not
	 * return.
	 */
	public void existApp() {
		// 取消更新通知
		NotifcationUtil.cancleNotification(NotifcationUtil.NOTIFY_FLAG_UPDATE);
		// 将登录信息设置为空
		mApplication.mLoginBean = null;
		// 关闭所有打开的Activity
		for (Activity activity : mApplication.mActivitys) {
			activity.finish();
		}

		// 杀掉当前程序
		ActivityManager am = (ActivityManager) mActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(mActivity.getPackageName());
		Process.killProcess(Process.myPid());
		
	}

}
