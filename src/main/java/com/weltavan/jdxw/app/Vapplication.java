/*
 * Holds state that outlives any one screen: the list of live screens kept by BaseActivity, the
 * device, update and login beans, the handler the current screen registers, and data handed
 * between screens through setters and getters. onCreate sets the static instance, opens the
 * database and configures the image loader before any screen starts.
 */
package com.weltavan.jdxw.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weltavan.jdxw.R;
import com.weltavan.jdxw.bean.DeviceBean;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.bean.LoginBean;
import com.weltavan.jdxw.bean.UpdateBean;
import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.callback.NewCountCallBack;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the open activities, the device and update beans, the handler of the screen
 * in front, and what one screen hands to the next.
 */
public class Vapplication extends Application {
	/**
	 * Null until onCreate runs; after that it is the same object as getApplication returns.
	 */
	private static Vapplication instance;

	public List<Activity> mActivitys = new ArrayList<Activity>();
	public DeviceBean mDeviceBean;
	public UpdateBean mUpdateBean;
	public LoginBean mLoginBean;

	/** New items counted by the weibo and article polling, shown as the tabs' badges. */
	public static int newCount;
	public static int newHotCount;

	public static DisplayImageOptions mImageLoaderOptions;

	private Handler mHandler;
	private List<WeiboBean> mWeiboList;
	private List<String> mArticleId;
	private FavoriteBean mFavBean;

	public static Vapplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Opened first so DBAdapter.getInstance is ready when BaseActivity.onCreate uses it.
		DBAdapter.getInstance().createDB(this, "jdxw.db", null, 1);
		mDeviceBean = new DeviceBean(this);
		// The placeholder shows while an image loads and when it fails; images are cached in
		// memory and on disk.
		mImageLoaderOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.temp_no_pic)
				.showImageOnFail(R.drawable.temp_no_pic)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// ImageLoader must be initialised once before any display call; the options built above
		// become its defaults.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this)
						.defaultDisplayImageOptions(mImageLoaderOptions).build());
	}

	/**
	 * Asks for the count of items newer than lastId; the answer reaches handler as 100000.
	 */
	public void getNewCount(String lastId, String tag, Handler handler, String url) {
		ThreadPoolManager.getInstance().executeTask(
				new LoadTask(new NewCountCallBack(this, handler, tag, lastId, url)), false);
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public Handler getmFunHandler() {
		return mHandler;
	}

	/**
	 * Each screen that registers replaces the previous handler, so the last caller wins.
	 */
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public List<WeiboBean> getmWeiboList() {
		return mWeiboList;
	}

	/**
	 * Stored by reference, so the screen that reads it sees the same list object.
	 */
	public void setmWeiboList(List<WeiboBean> mWeiboList) {
		this.mWeiboList = mWeiboList;
	}

	public List<String> getmArticleId() {
		return mArticleId;
	}

	public void setmArticleId(List<String> mArticleId) {
		this.mArticleId = mArticleId;
	}

	public void setmFavBean(FavoriteBean mFavBean) {
		this.mFavBean = mFavBean;
	}
}
