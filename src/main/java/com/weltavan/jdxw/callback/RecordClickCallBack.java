/*
 * Records one click on a post in the local database, then asks the app's service to upload stored
 * clicks. doInBackGround builds a CountBean from the current time, the device ip and the post's
 * wid and inserts it through the click table. It then starts the service with action_key 10.
 */
package com.weltavan.jdxw.callback;

import android.content.Intent;

import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.CountBean;
import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.task.IcallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录微博的点击数 回调
 */
public class RecordClickCallBack implements IcallBack {
	private DBAdapter mDbAdapter;
	private Vapplication mApp;
	private WeiboBean mWeibo;

	public RecordClickCallBack(DBAdapter dbAdapter, Vapplication app,
			WeiboBean weibo) {
		super();
		this.mDbAdapter = dbAdapter;
		this.mApp = app;
		this.mWeibo = weibo;
	}

	@Override
	public <T> void beforeTask(T... objects) {

	}

	@Override
	public <T> void doInBackGround(T... objects) {
		// The timestamp uses year-month-day hour:minute:second in the device's default time zone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		CountBean countBean = new CountBean();
		countBean.setTime(sf.format(new Date()));
		countBean.setIp(mApp.mDeviceBean.getmIp());
		countBean.setWid(mWeibo.getmWid());
		mDbAdapter.mClickDb.insertOneClick(countBean);

		// 通知服务上传点击数据
		Intent intent = new Intent("action_service");
		intent.putExtra("action_key", 10);
		// Restricting the intent to this app's package makes it explicit, which Android requires
		// for startService since API 21.
		intent.setPackage(mApp.getPackageName());
		mApp.startService(intent);
	}

	@Override
	public <T> void afterTask(T... objects) {

	}

	@Override
	public void exceptionCallBack() {
	}

}
