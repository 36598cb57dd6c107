/*
 * Full-screen image gallery. onCreate registers the activity in the application's mActivitys list
 * and runs setBody, buildHandler, initCallBack, initData and initListener in that order. initData
 * reads the MoImg list and the start index from the intent, and the pager builds one
 * ImageDetailFragment per image through creatFragment. mCurrentPosition is the 1-based index shown
 * in the page counter and used by the save button, which writes the current image's cached bitmap
 * under DCIM/Camera on external storage.
 */
package com.weltavan.jdxw.activity.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltavan.jdxw.R;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.fragment.ImageDetailFragment;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.MoImg;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ImagesDetailActivity extends FragmentActivity {

	protected LayoutInflater mLayoutInflater;
	public Vapplication mApplication;
	public DBAdapter mDbAdapter;
	public LayoutInflater inflater;// 解析XML绑定在本地化
	protected String TAG = "ViewPagerActivity";
	protected String mWid;// 微博id
	protected Handler mHandler;
	protected BitmapManager mBitmapManager;
	protected MyPagerAdapter mPagerAdapter;
	protected ViewPager viewPager;
	protected boolean isSiding = true;
	public DisplayImageOptions mImageLoaderOptions;
	protected int mCurrentPosition = 1;
	protected int mTotalCount = 1;
	protected int mPosition;
	protected List<Fragment> fragmentList = new ArrayList<Fragment>();
	public TextView mShowPages;
	public Button mSave;
	public Button mZoom;

	public Bitmap mCorrentBitmap = null;
	public String mBitmapName = "kdhw_image";
	private ThreadPoolManager mThreadPoolManager;// 线程池
	private ArrayList<MoImg> mImages;// 图片序列
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception from the setup chain is only logged, so the activity stays open with
		// whatever setup finished before the failure.
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mApplication = (Vapplication) getApplication();
			if (mApplication.mActivitys == null) {
				mApplication.mActivitys = new ArrayList<>();
			}
			mApplication.mActivitys.add(this);
			mDbAdapter = DBAdapter.getInstance();
			inflater = LayoutInflater.from(this);
			mBitmapManager = new BitmapManager(this);
			// setBody must run before initData, which uses viewPager and mShowPages found there.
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
		setContentView(R.layout.image_viewpager);
		mLayoutInflater = getLayoutInflater();
		mShowPages = (TextView) findViewById(R.id.detail_page);
		mSave = (Button) findViewById(R.id.detail_toolbar_save);
		mZoom = (Button) findViewById(R.id.detail_toolbar_zoom);
		viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		UtilFuncs.getScreenInfo(this);// 后续考虑加入此方法是否合理
		mThreadPoolManager = ThreadPoolManager.getInstance();
		mImageLoaderOptions = Vapplication.mImageLoaderOptions;
	};

	public void initData() throws JSONException {
		Intent intent = this.getIntent();

		// getExtras() is null when the intent carries no extras, which throws here and is caught
		// in onCreate; the images list must also be present, since its size is read below.
		mImages = intent.getExtras().getParcelableArrayList("images");
		mPosition = intent.getIntExtra("position", 0);
		// The position extra is 0-based and the counter is 1-based: position 2 gives
		// mCurrentPosition 3, shown as 3/N.
		mCurrentPosition = mPosition + 1;
		mTotalCount = mImages.size();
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
				mCurrentPosition = arg0 + 1;
				// Drops the previous page's bitmap; saveImageToLocal queries it again for the page
				// now shown.
				mCorrentBitmap = null;
				setShowPages();
			}
		});
		viewPager.setCurrentItem(mPosition);
		// The counter is set directly here rather than relying on the listener for the opening
		// page.
		setShowPages();
	}

	public void initListener() {
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImageToLocal();// 保存图片到本地
			}
		});

	}

	public void initCallBack() {

	}

	public void buildHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				int arg1 = msg.arg1;
				switch (msg.what) {
				// Message 1999 only shows a no-more-data toast; other codes are ignored.
				case 1999:
					showToast("无更多数据");
					break;
				}
			}
		};

	}

	public void resetPageView(int position) {

	}

	/**
	 * Called by the adapter whenever a page is needed; it builds a new fragment each time instead
	 * of reusing fragmentList, and position must lie inside mImages.
	 */
	public Fragment creatFragment(int position) {
		Logger.i(TAG, "position=" + position);

		isSiding = true;
		MoImg imgObj = mImages.get(position);
		return new ImageDetailFragment(imgObj);
	};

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

	public void setShowPages() {
		mShowPages.setText(mCurrentPosition + "/" + mTotalCount);
	}

	/**
	 * FragmentStatePagerAdapter discards off-screen fragments and calls getItem again when they
	 * come back, so creatFragment can run more than once per image.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragmentList;

		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return creatFragment(position);
		}

		@Override
		public int getCount() {
			// Reads mImages live, so the list must be set before setAdapter in initData.
			return mImages.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page.
			return POSITION_NONE;
		}
	}

	public void saveImageToLocal() {
		showToast("图片保存中");
		// mCurrentPosition is 1-based, hence the minus 1.
		MoImg mi = mImages.get(mCurrentPosition - 1);
		String iPicURL = mi.getImgUrl();
		// The extension is the text after the last dot, lowercased. A URL ending in pic.JPG gives
		// jpg, and the file name becomes the URL's hashCode plus .jpg, so saving the same URL
		// twice overwrites one file. A URL with no dot yields the whole URL as tail, which matches
		// no listed type, so nothing happens after the first toast.
		String[] tailarray = iPicURL.split("\\.");
		int tl = tailarray.length - 1;
		String tail = tailarray[tl].toLowerCase();
		Logger.i(TAG, "tail=" + tail);
		mBitmapName = iPicURL.hashCode() + "." + tail;
		if (tail.equals("gif") || tail.equals("png") || tail.equals("jpg")
				|| tail.equals("jpeg")) {
			// Only a bitmap already held by BitmapManager can be saved; nothing is downloaded
			// here.
			mCorrentBitmap = mBitmapManager.queryBitmap(iPicURL);
			if (mCorrentBitmap == null) {
				showToast("图片未加载完成，请稍后重试");
			} else {
				boolean sdCardExist = Environment
						.getExternalStorageState()
						.equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡
				if (sdCardExist) {
					File sd = Environment.getExternalStorageDirectory();
					File dest = new File(sd + "/DCIM/Camera", mBitmapName);
					// Creates DCIM/Camera if it is absent; the mkdirs result is ignored, so a
					// failure shows up as an exception from FileOutputStream.
					dest.getParentFile().mkdirs();
					try {
						FileOutputStream out = new FileOutputStream(dest);
						// Encodes the bitmap as PNG into the destination file; any I/O exception
						// leads to the failure toast.
						mCorrentBitmap.compress(Bitmap.CompressFormat.PNG, 90,
								out);
						out.flush();
						out.close();
						showToast("图片已保存");
					} catch (Exception e) {
						e.printStackTrace();
						showToast("保存失败");
					}
				} else {
					showToast("SD卡不存在");
				}

			}
		}
	}
}
