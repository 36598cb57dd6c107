/*
 * Fetches one weibo by id with a GET request and reports either the weibo or its comments to a
 * Handler. The index passed in decides which: -2 selects the weibo object and any other value the
 * comment list. The index is also echoed in arg1 of the 101 message. When the raw reply string is
 * present, it is queued first as message 124.
 */
package com.weltavan.jdxw.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.detail.CommentRequest;
import com.weltavan.jdxw.activity.detail.CommentResponse;
import com.weltavan.jdxw.net.BaseRequest;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.CacheUtil;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.UtilFuncs;

public class LoadCommentCallBack implements IcallBack {
	private String mWid;
	private Handler mHandler;
	private Activity mActivity;
	private int mIndex;
	private int mP;
	private String TAG = "[LoadCommentCallBack]";

	public LoadCommentCallBack(Handler handler, Activity activity, String wid,
			int index) {
		mActivity = activity;
		mHandler = handler;
		mWid = wid;
		mIndex = index;
	}

	@Override
	public <T> void beforeTask(T... datas) {

	}

	@Override
	public <T> void doInBackGround(T... datas) {

		CommentRequest mRequest = new CommentRequest(mHandler);
		mRequest.setMethod(BaseRequest.HTTP_GET);
		String url;

		// The same URL string goes to removeCache and to the request, so on a network connection
		// the removal targets exactly the URL about to be fetched.
		url = "http://api.reader.example/1/weibo/" + mWid;
		// The cached reply is kept for offline use only.
		if (UtilFuncs.checkNetWorkStatus(mActivity))
			CacheUtil.removeCache(url);
		mRequest.setUrl(url);
		Logger.e(TAG, url);
		NetClient.execute(mRequest, new CommentResponseListener());

	}

	@Override
	public <T> void afterTask(T... results) {

	}

	@Override
	public void exceptionCallBack() {

	}

	class CommentResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// A null response sends nothing, so the caller gets no message in that case.
			if (response != null) {
				CommentResponse resp = (CommentResponse) response;
				Message msg = new Message();
				
				if (resp.ResultString != null) {
					Message json = mHandler.obtainMessage(124,resp.ResultString);
					json.sendToTarget();
				}
				
				if (mIndex == -2)
					msg.obj = resp.mWeibo;
				else
					msg.obj = resp.mComments;

				msg.what = 101;
				msg.arg1 = mIndex;
				if (mHandler != null)
					mHandler.sendMessage(msg);
			}
		}

	}
}
