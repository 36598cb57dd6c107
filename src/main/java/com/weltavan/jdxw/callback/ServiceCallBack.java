/*
 * Runs background jobs chosen by a numeric flag. Flag 10 uploads stored clicks as JSON, 11 uploads
 * an error message, 12 registers device info, 15 installs or downloads an update, and 16 checks
 * the version. doInBackGround builds one ClickRequest for the flag, and its listener hands the
 * response to afterTask. afterTask then clears clicks, stops the service, or stores the returned
 * update info and calls loadData. loadData compares versions and posts message 502 to the handler.
 * Each constructor sets only the fields its flags read.
 */
package com.weltavan.jdxw.callback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.weltavan.jdxw.activity.ApkRequest;
import com.weltavan.jdxw.activity.ApkResponse;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.CountBean;
import com.weltavan.jdxw.bean.DeviceBean;
import com.weltavan.jdxw.bean.UpdateBean;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.global.Constants;
import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.service.ClickRequest;
import com.weltavan.jdxw.service.ClickResponse;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.NotifcationUtil;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.File;
import java.util.List;

public class ServiceCallBack implements IcallBack {

	private String TAG = "[ClickUpLoadCallBack]";
	/**
	 * Taken from the DBAdapter singleton when the object is created. The five-argument constructor
	 * fetches it again.
	 */
	private DBAdapter mAdapter = DBAdapter.getInstance();
	private Handler mHandler;
	private int mFlag;

	private List<CountBean> mData;
	private DeviceBean mDevice;
	private Vapplication mApp;
	private Service mService;
	private String mMessage;

	private NotificationManager mNotificationManager;
	private NotifcationUtil mNotifuUtil;
	/**
	 * When true, loadData posts "success" if an update is due. When false, nothing is posted in
	 * that case.
	 */
	private boolean mFunction = false;

	public ServiceCallBack(int flag) {
		super();
		this.mFlag = flag;
	}

	public ServiceCallBack(int flag, Service service) {
		this(flag);
		this.mService = service;
	}

	public ServiceCallBack(int flag, String message) {
		this(flag);
		this.mMessage = message;
	}

	public ServiceCallBack(int flag, DeviceBean deviceBean, Service service,
			Vapplication app) {
		this(flag, service);
		this.mDevice = deviceBean;
		mApp = app;
		mNotifuUtil = new NotifcationUtil(mApp);
	}

	public ServiceCallBack(int flag, Vapplication app, DeviceBean deviceBean) {
		this(flag);
		this.mDevice = deviceBean;
		mApp = app;
		mNotifuUtil = new NotifcationUtil(mApp);
	}

	public ServiceCallBack(int flag, Vapplication ctx, DeviceBean device,
			Handler mHandler, boolean function) {
		this(flag);
		mAdapter = DBAdapter.getInstance();
		this.mDevice = device;
		this.mApp = ctx;
		mNotifuUtil = new NotifcationUtil(mApp);
		this.mHandler = mHandler;
		mFunction = function;
	}

	@Override
	public <T> void beforeTask(T... objects) {
	}

	@Override
	public <T> void doInBackGround(T... objects) {

		ClickRequest mrequest = new ClickRequest();
		String url = null;
		switch (mFlag) {
		case 10:// 点击上传
			mData = mAdapter.mClickDb.getClickBeans();
			// The upload runs only when more than ten clicks are stored. With exactly ten, the
			// method returns without sending anything.
			if (UtilFuncs.arrayIsNullOrEmpty(mData) || mData.size() <= 10) {
				Logger.i(TAG, "点击数据不足10条");
				return;
			}
			// Gson serialises the whole list into one JSON array, sent as the single data
			// parameter.
			String data = new Gson().toJson(mData);
			Logger.i(TAG, "click data:" + data);
			url = "http://203.0.113.10/android/stat/click";
			mrequest.setUrl(url);
			mrequest.addParameter("data", data);
			break;
		case 11:// 捕获的GUB数据上传到服务器
			if (UtilFuncs.isEmptyOrNull(mMessage)) {
				return;
			}
			url = "http://203.0.113.10/android/stat/bugs";
			mrequest.setUrl(url);
			mrequest.addParameter("message", mMessage);
			break;
		case 12:// 设备信息注册
			url = "http://api.example/1/mobi/init";
			mrequest.setUrl(url);
			mrequest.addParameter("cv", mDevice.getmAppVersion());
			mrequest.addParameter("im", mDevice.getmImei());
			mrequest.addParameter("mk", mDevice.getmMarket());
			mrequest.addParameter("os", mDevice.getmOs());
			mrequest.addParameter("dv", mDevice.getmOsVersion());
			// The screen size is sent as width x height, so 480 and 800 give "480x800".
			mrequest.addParameter("sc", Constants.WSCREEN + "x"
					+ Constants.HSCREEN);
			break;
		case 15:// 下载并安装新版本
			// For flag 15, url is never set, whichever branch runs. The ApkRequest path breaks out
			// of the switch, and every other path returns.
			if (mApp != null) {

				String apkName = mApp.mUpdateBean.getFileName();
				// An apk file that already exists is installed right away, with no download.
				File apk = UpdateBean.isExistsApk(mApp, apkName);
				if (apk != null) {
					UtilFuncs.installApk(apk, mApp);
				} else {
					Notification notification = mNotifuUtil.notifyToDownApk();
					// If no notification can be created, nothing is downloaded and the method
					// returns.
					if (notification != null) {
						String fileUrl = mApp.mUpdateBean.getmUrl() + apkName;
						ApkRequest mRequest = new ApkRequest(mApp,
								notification, mNotifuUtil);
						mRequest.setMethod(BaseRequest.HTTP_GET);
						mRequest.setUrl(fileUrl);
						Logger.i(TAG, "FileUrl=" + fileUrl);
						NetClient.execute(mRequest, new ApkResponseListener());
						break;
					}
				}
			}
			return;
		case 16:// 检查版本
			// Only the first three characters of the app version go into the path, so "1.2.3"
			// becomes "1.2".
			url = "http://api.example/1/mobi/"
					+ mDevice.getmAppVersion().substring(0, 3) + "/version";
			Logger.i(TAG, "ver_url:" + url);
			mrequest.setUrl(url);
			break;
		default:
			break;
		}
		if (!UtilFuncs.isEmptyOrNull(url)) {
			NetClient.execute(mrequest, new ClickResponseListener());
		}
	}

	class ApkResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			if (response != null) {
				ApkResponse resp = (ApkResponse) response;
				File apk = resp.mFile;
				// Installation happens only for an existing file with non-zero length. A missing
				// or empty file is ignored.
				if (apk != null && apk.exists()) {
					if (apk.length() > 0)
						UtilFuncs.installApk(apk, mApp);
				}
			} else {
				Handler handler = mApp.getmHandler();
				if (handler != null) {
					Message msg = new Message();
					msg.what = 102;
				}
			}
		}

	}

	class ClickResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// This is what routes every ClickRequest result into afterTask.
			afterTask(response);
		}

	}

	@Override
	public <T> void afterTask(T... objects) {
		// objects must hold at least one element. For flags 12, 16 and 10006 resp must also be
		// non-null, because its mUpdateBean is read.
		ClickResponse resp = (ClickResponse) objects[0];
		switch (mFlag) {
		case 10:
			// Stored clicks are cleared whenever the upload response arrives, whatever it
			// contains.
			mAdapter.mClickDb.clearClickInfo();
			break;
		case 11:
			Logger.i(TAG, "提交一条GUB数据");
			if (mService != null)
				mService.stopSelf();
			break;
		case 12:
			mApp.mUpdateBean = resp.mUpdateBean;
			mApp.mUpdateBean.setmChannel(mDevice.getmAppChannel());
			loadData();
			break;
		case 16:
			mApp.mUpdateBean = resp.mUpdateBean;
			mApp.mUpdateBean.setmChannel(mDevice.getmAppChannel());
			loadData();
			break;
		// doInBackGround builds no request for 10006. This branch runs only when afterTask is
		// called directly with that flag.
		case 10006:
			mApp.mUpdateBean = resp.mUpdateBean;
			mApp.mUpdateBean.setmChannel(mDevice.getmAppChannel());
			loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts 502 "success" only when mFunction is set and the server version is newer than both the
	 * installed version and the version already reminded about. If either version is not newer,
	 * 502 "fail" is posted, provided a handler exists. Example: server 1.3, installed 1.2 and
	 * reminded 1.2 gives success; a reminded 1.3 gives fail.
	 */
	private void loadData() {
		if (mApp.mUpdateBean != null) {
			String newApk = mApp.mUpdateBean.getmVer(); // 服务器上的版本号
			String oldApk = mDevice.getmAppVersion(); // 当前安装的版本号
			// If remindUpdate returns null, compareVer throws NullPointerException when it splits
			// it.
			String remindApk = mAdapter.mInstallDb.remindUpdate();// 已提醒更新的版本号
			int installedDiff = compareVer(newApk, oldApk);
			int remindedDiff = compareVer(newApk, remindApk);
			if (installedDiff > 0 && remindedDiff > 0) {
				if (mFunction) {
					Message msg = new Message();
					msg.what = 502;
					msg.obj = "success";
					mHandler.sendMessage(msg);
				}
			}
			else if (mHandler != null) {
				Message msg = new Message();
				msg.what = 502;
				msg.obj = "fail";
				mHandler.sendMessage(msg);
			}
		}
	}

	/** Compares dotted versions part by part as numbers; a missing part counts as 0. */
	private static int compareVer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// "1.10" vs "1.9" gives 0 and then 10-9=1, so "1.10" counts as newer. "2" vs "2.0"
			// returns 0. A non-numeric part throws NumberFormatException.
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0)
					- (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mNotificationManager != null)
			mNotificationManager.cancel(2);
	}

	@Override
	public void exceptionCallBack() {
		// Cancels notification id 2 through NotifcationUtil's shared manager, if that manager
		// exists.
		if (NotifcationUtil.getNotificationManager() != null) {
			NotifcationUtil.getNotificationManager().cancel(2);
		}
	}

}
