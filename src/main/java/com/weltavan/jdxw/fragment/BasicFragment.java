/*
 * Base class for fragments hosted by SlidingMenuActivity. onCreate first copies the activity's
 * shared helpers in setBody, then calls the subclass hooks in a fixed order: initView,
 * buildHandler, initCallBack, initData, initListener. onResume re-reads the content font size and
 * derives the smaller sizes from it. The static ints are message and state codes shared by
 * subclasses.
 */
package com.weltavan.jdxw.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.PopupWindowManager;

/**
 * Basic Fragment
 */
public abstract class BasicFragment extends Fragment {

	public SlidingMenuActivity mActivity;

	protected Handler mHandler;

	public Vapplication mApplication;

	public DBAdapter mDbAdapter;

	public LayoutInflater inflater;

	protected PopupWindowManager mPopupWindowManager;

	protected DialogUtil mDialogUtil;

	public static final int MESSAGE = 100;

	protected static final int GET_NEW_MESSAGE_TIME = 10000;

	public static final int NP = 10000;

	public static final int PP = 10001;

	public static final int SUCCESS = 101;

	public static final int FAIL = 102;
	
	public static final int NO_SUCCESS = 104;

	public static final int UN_LOGIN = 103;
	
	public static final int EXCEPTION = 105;

	public static final int PLANT_LOGIN_SUCCESS = 110;

	public static final int MORE_SUCCESS = 501;

	public static final int LOAD_IMAGE_SUCCESS = 601;

	public static final int FEEDBACK_SUCCESS = 503;

	public static final int REFERSH_LIST_TOP = 0;

	public static final int REFERSH_LIST_BOTTOM = 1;

	public static final int TOP = 2;
	
	public static final int LEFT_MENU = 106;

	public static final int RIGHT_MENU = 107;

	/**
	 * Default text sizes. onResume overwrites mContentSize, mItemSize and mBottomSize; the others
	 * keep these values.
	 */
	protected int mMiniSize = 10;

	protected int mBottomSize = 11;

	protected int mInfoSize = 12;

	protected int mItemSize = 13;

	protected int mContentSize = 15;

	protected int mTitleSize = 16;

	/**
	 * mActivity stays null until setBody runs from onCreate.
	 */
	public BasicFragment() {
		super();
		mActivity = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception from any hook is logged, and the hooks after it are skipped. For example, a
		// failing initView leaves the fragment with no handler and no listeners.
		try {
			setBody();
			initView();
			buildHandler();
			initCallBack();
			initData();
			initListener();
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void setBody() {
		// The host must be a SlidingMenuActivity; any other host throws ClassCastException here,
		// which onCreate catches.
		mActivity = (SlidingMenuActivity) this.getActivity();
		mApplication = mActivity.mApplication;
		mDbAdapter = mActivity.mDbAdapter;
		mDialogUtil= mActivity.mDialogUtil;
		inflater= mActivity.inflater;
		mPopupWindowManager=mActivity.mPopupWindowManager;
	}

	public abstract void initView();

	public abstract void initListener();

	public abstract void initCallBack();

	public abstract void initData();

	public abstract void buildHandler();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The font size chosen in SetActivity, as SlidingMenuActivity reads it.
		mContentSize = Integer.parseInt(mActivity.mSp.getString("content_size", "16"));
		// Example: a content_size of "16" gives 16, 14 and 12. A non-numeric value makes parseInt
		// throw NumberFormatException, which is not caught here.
		mItemSize = mContentSize - 2;
		mBottomSize = mItemSize - 2;
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
