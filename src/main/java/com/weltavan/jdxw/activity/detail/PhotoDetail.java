/*
 * Shows a single large image from the url intent extra. initData hands the URL to a LoadTask
 * queued on the thread pool, and the results come back as messages to mHandler. Message 101
 * carrying a bitmap swaps the content view for a PatImageView showing it. Message 102 shows a
 * failure toast and finishes, and message 105 shows its object as a toast. On destroy, the file at
 * mFilePath is deleted if mIsLoading is true.
 */
package com.weltavan.jdxw.activity.detail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.magic.ImageTaskManager;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.view.PatImageView;

import java.io.File;

public class PhotoDetail extends BaseActivity {
	public static final String URL_KEY = "url";
	private String mUrl;
	private String mFilePath;
	private ThreadPoolManager mThreadPoolManager;// 线程
	private ImageTaskManager mImageTaskManager;// 图片加载处理线程管理
	private BitmapManager mBitmapManager;
	private RelationManager mRelationManager;
	private boolean mIsLoading = false;
	private PatImageView mImageView;

	private void fillView() {
		// A null or empty path does nothing. An existing regular file goes to drawView; anything
		// else, such as a missing file or a directory, goes to downLoadFile.
		if (!UtilFuncs.isEmptyOrNull(mFilePath)) {
			File srcFile = new File(mFilePath);
			if (srcFile.exists() && srcFile.isFile()) {
				drawView();// 已下载
			} else {
				downLoadFile();
			}
		}
	}

	private void downLoadFile() {

	}

	private void drawView() {

	}

	private void clearUncompleteFile() {
		// Deletion happens only while mIsLoading is true; otherwise the file at mFilePath is kept.
		if (mIsLoading) {
			File file = new File(mFilePath);
			if (file.exists())
				file.delete();
		}
	}

	@Override
	protected void onDestroy() {
		clearUncompleteFile();
		super.onDestroy();
	}

	@Override
	public void setBody() {
		this.setContentView(R.layout.photo_detail);
	}

	@Override
	public void initData() {
		mThreadPoolManager = ThreadPoolManager.getInstance();
		mImageTaskManager = new ImageTaskManager(mThreadPoolManager);
		mRelationManager = new RelationManager();
		mBitmapManager = new BitmapManager(this);
		mUrl = this.getIntent().getStringExtra(URL_KEY);
		// A null or empty url finishes the activity at once, before any task is queued.
		if (UtilFuncs.isEmptyOrNull(mUrl)) {
			this.finish();
			return;
		}
		mImageView = new PatImageView(this);
		// mHandler must already exist here, because the callback and the LoadTask post their
		// results to it.
		HandlerImageCallBack mCallBack = new HandlerImageCallBack(mUrl,
				mImageView, mBitmapManager, mHandler, mRelationManager, true);
		mThreadPoolManager.executeTask(new LoadTask(mCallBack, mHandler), false);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initCallBack() {

	}

	@Override
	public void buildHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				switch (msg.what) {
				case 101:
					// A fresh PatImageView replaces both mImageView and the whole content view, so
					// the photo_detail layout is dropped when a bitmap arrives.
					mImageView = new PatImageView(PhotoDetail.this);
					if (obj != null) {
						Bitmap bitmap = (Bitmap) obj;
						mImageView.setImageBitmap(bitmap);
						setContentView(mImageView);
					} else {
						// A null bitmap is turned into a 102 failure message.
						this.sendEmptyMessage(102);
					}
					break;
				case 102:
					showToast("大图加载失败");
					finish();
				case 105:
					if (obj != null)
						showToast(obj);
					break;
				}
			}
		};
	}
}
