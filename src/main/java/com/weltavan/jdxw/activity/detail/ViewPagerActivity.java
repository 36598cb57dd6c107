/*
 * Abstract base for swipeable detail screens. onCreate registers the activity in the application's
 * mActivitys list and runs setBody, buildHandler, initCallBack, initData and initListener in that
 * order, with any exception only logged. setBody wires the pager to MyPagerAdapter, which gets
 * each page from the subclass through creatFragment and reports page changes through
 * myPageSelected. Subclasses fill mListOid, which sets the page count, and must implement onTouch
 * from View.OnTouchListener.
 */
package com.weltavan.jdxw.activity.detail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerActivity extends FragmentActivity implements
		View.OnTouchListener {

	protected LayoutInflater mLayoutInflater;
	public Vapplication mApplication;
	public DBAdapter mDbAdapter;
	public LayoutInflater inflater;// 解析XML绑定在本地化
	protected String TAG = "ViewPagerActivity";
	protected String mOid;// 微博id
	protected Handler mHandler;
	protected MyPagerAdapter mPagerAdapter;
	protected ViewPager viewPager;
	protected boolean isSiding = true;
	protected List<String> mListOid = new ArrayList<String>();
	protected List<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mApplication = (Vapplication) getApplication();
			if (mApplication.mActivitys == null) {
				mApplication.mActivitys = new ArrayList<>();
			}
			mApplication.mActivitys.add(this);
			mDbAdapter = DBAdapter.getInstance();
			inflater = LayoutInflater.from(this);
			setBody();
			buildHandler();
			initCallBack();
			initData();
			initListener();
		} catch (Exception e) {
			Logger.e(e);// 打印错误信息
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.mActivitys.remove(this);
	}

	public void setBody() {
		setContentView(R.layout.viewpager);
		mLayoutInflater = getLayoutInflater();
		viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		// The adapter is attached here, before subclass initData runs, so it starts with whatever
		// mListOid holds at that point. After mListOid changes, notifyDataSetChanged must be
		// called, because ViewPager rejects a count change it was not told about.
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// The selection is forwarded unchanged, as a 0-based index.
				myPageSelected(arg0);
			}
		});
		UtilFuncs.getScreenInfo(this);// 后续考虑加入此方法是否合理
	};

	public void initData() {
	}

	public void initListener() {
	}

	public void initCallBack() {

	}

	public void buildHandler() {
	}

	public void setNextPage(int position) {
		if (!Float.isNaN(position)) {
			viewPager.setCurrentItem(position + 1, true);
		} else {
			Logger.e(TAG, "setNextPage err");
		}
	}

	public void setPrevPage(int position) {
		if (!Float.isNaN(position)) {
			viewPager.setCurrentItem(position - 1, true);
		} else {
			Logger.e(TAG, "setNextPage err");
		}
	}

	public void showToast(Object obj) {
		if (obj != null) {
			Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called for every page the adapter needs, including pages that FragmentStatePagerAdapter
	 * discarded and now recreates.
	 */
	public abstract Fragment creatFragment(int position);

	class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragmentList;

		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Logger.i(TAG, "getItem=" + position);
			return creatFragment(position);
		}

		@Override
		public int getCount() {
			// Fewer than 12 ids give exactly that many pages, e.g. 5 ids give 5 pages. 12 or more
			// give Integer.MAX_VALUE, so creatFragment must accept positions past the end of
			// mListOid.
			return mListOid.size() < 12 ? mListOid.size() : Integer.MAX_VALUE;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged recreate every page through getItem.
			return POSITION_NONE;
		}
	}

	public abstract void myPageSelected(int arg0);
}
