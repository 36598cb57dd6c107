/*
 * Loads a bitmap for a URL on a background thread, then either hands it to a Handler or shows it
 * in an ImageView with a fade-in. beforeTask records in the RelationManager which URL the view now
 * waits for. doInBackGround loads through BitmapManager and branches on flags set by the chosen
 * constructor. mIsSend sends the bitmap as 101, and mNotify sends a bare 601. Otherwise a Runnable
 * posted to the Handler confirms the view still wants this URL before drawing it.
 */
package com.weltavan.jdxw.callback;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.RelationManager;

public class HandlerImageCallBack implements IcallBack {
	private Handler mHandler;
	private String mUrl;
	private ImageView mImageView;
	private BitmapManager mBitmapManager;
	private RelationManager mRelationManager;
	private Bitmap mSource;
	/**
	 * When true, the bitmap is sent as message 101 instead of being displayed. This flag is
	 * checked before mNotify.
	 */
	private boolean mIsSend = false;
	private boolean mIsBig = false;

	/**
	 * When true, only an empty 601 message is sent after loading, without the bitmap.
	 */
	private boolean mNotify = false;

	/**
	 * Width passed to loadImage. It stays 0 unless a constructor taking w is used.
	 */
	private int mScreenW = 0;

	private String TAG = "[HandlerImageCallBack]";

	public HandlerImageCallBack(String url, ImageView imageView,
			BitmapManager bitmapManager, Handler handler,
			RelationManager relationManager) {
		mUrl = url;
		mBitmapManager = bitmapManager;
		mHandler = handler;
		mImageView = imageView;
		mRelationManager = relationManager;

	}

	public HandlerImageCallBack(String url, ImageView imageView,
			BitmapManager bitmapManager, Handler handler,
			RelationManager relationManager, int w) {
		mUrl = url;
		mBitmapManager = bitmapManager;
		mHandler = handler;
		mImageView = imageView;
		mRelationManager = relationManager;
		mScreenW = w;

	}

	public HandlerImageCallBack(String url, ImageView imageView,
			BitmapManager bitmapManager, Handler handler,
			RelationManager relationManager, int w, boolean isBig) {
		mUrl = url;
		mBitmapManager = bitmapManager;
		mHandler = handler;
		mImageView = imageView;
		mRelationManager = relationManager;
		mScreenW = w;
		mIsBig = isBig;

	}

	public HandlerImageCallBack(String url, ImageView imageView,
			BitmapManager bitmapManager, Handler handler,
			RelationManager relationManager, boolean sendMsg) {
		mUrl = url;
		mBitmapManager = bitmapManager;
		mHandler = handler;
		mImageView = imageView;
		mRelationManager = relationManager;
		mIsSend = sendMsg;

	}

	/**
	 * No ImageView is given here, so mImageView stays null. The display branch draws only when the
	 * view is non-null.
	 */
	public HandlerImageCallBack(String url, BitmapManager bitmapManager,
			Handler handler, RelationManager relationManager, boolean notify) {
		mUrl = url;
		mBitmapManager = bitmapManager;
		mHandler = handler;
		mRelationManager = relationManager;
		mNotify = notify;
	}

	@Override
	public <T> void beforeTask(T... datas) {

		// Errors while building the relation are logged and swallowed, so the load still runs.
		try {
			mRelationManager.buildRelation(mImageView, mUrl);
		} catch (Exception e) {
			Logger.e(e);
		}

	}

	@Override
	public <T> void doInBackGround(T... datas) {

		mSource = mBitmapManager.loadImage(mUrl, mScreenW);

            Log.i("wei100", "mSource bitmap " + mSource);
        if (mIsSend) {
            Message msg = new Message();
            msg.obj = mSource;
            msg.what = 101;
            mHandler.sendMessage(msg);

        } else if (mNotify) {
            Message msg = mHandler.obtainMessage();
            msg.what = 601;
            mHandler.sendMessage(msg);
        } else {
            // The relation check and the view update both run on the Handler's thread rather than
            // the loading thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    // If the view was rebound to another URL while loading, the bitmap is not
                    // drawn. It is sent as 601 instead.
                    if (!mRelationManager.checkRelation(mImageView, mUrl)) {
                        Logger.i(TAG, "relation is change --> unDisplay");
                        Message msg = new Message();
                        msg.obj = mSource;
                        msg.what = 601;
                        mHandler.sendMessage(msg);

                    } else if (mSource != null && !mSource.isRecycled()) {

                        if (mImageView != null) {
                            // Fades from transparent to the bitmap over 600 ms, then reports the
                            // shown bitmap as 602.
                            TransitionDrawable td = new TransitionDrawable(
                                    new Drawable[]{
                                            new ColorDrawable(Color.TRANSPARENT),
                                            new BitmapDrawable(Vapplication
                                                    .getInstance().getResources(),
                                                    mSource)});

                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mImageView.setImageDrawable(td);
                            td.startTransition(600);
                            Message msg = new Message();
                            msg.obj = mSource;
                            msg.what = 602;
                            mHandler.sendMessage(msg);
                        }

                    } else {
                        Logger.i(TAG, "Bitmap is null or Recycled --> unDisplay");
					}
				}
			});
		}

	}

	@Override
	public <T> void afterTask(T... results) {

	}

	@Override
	public void exceptionCallBack() {

	}

}
