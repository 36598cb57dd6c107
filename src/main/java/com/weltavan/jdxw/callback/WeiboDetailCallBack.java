/*
 * Fetches one weibo detail by id in the task's background step and reports the parsed result to a
 * Handler. doInBackGround builds a request for the id's URL and hands it to NetClient along with
 * an inner listener. The listener first forwards the raw JSON, if present, as message 4101. It
 * then sends either the detail bean as 101 or a no-more-data notice as 1999. The other IcallBack
 * hooks do nothing.
 */
package com.weltavan.jdxw.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.detail.WeiboDetailRequst;
import com.weltavan.jdxw.activity.detail.WeiboDetailResponse;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.Logger;

/**
 * 详情回调
 */
public class WeiboDetailCallBack implements IcallBack {

	private String TAG = "[WeiboDetailCallBack]";

	private String mWid;
	private Handler mHandler;
	private Activity mActivity;

	private String mIndex;
	private String mWidth;
	private String mNp;

	private WeiboDetailRequst mRequst;

	public WeiboDetailCallBack(Handler handler, Activity activity, String wid) {

		mActivity = activity;
		mHandler = handler;
		mWid = wid;
	}

	public <T> void beforeTask(T... datas) {

	}

	public <T> void doInBackGround(T... datas) {

		// Each call creates a new request and replaces mRequst. The request also receives
		// mHandler.
		mRequst = new WeiboDetailRequst(mHandler);
		String url = "http://news-api.example/2/weibo/" + mWid;
		mRequst.setUrl(url);

		Logger.e(TAG, url);
		NetClient.execute(mRequst, new WeiboDetailResponseListener());
	}

	public <T> void afterTask(T... datas) {

	}

	public void exceptionCallBack() {

	}

	class WeiboDetailResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// The cast assumes NetClient returns a WeiboDetailResponse for this request.
			WeiboDetailResponse mRes = (WeiboDetailResponse) response;
			// A plain Message has no target until sendMessage below assigns mHandler.
			Message msg = new Message();
			// Raw JSON is sent before the bean message, so the receiver gets 4101 first.
			if (mRes.ResultJSon != null) {
				Message json = mHandler.obtainMessage(4101,
						mRes.ResultJSon);
				json.sendToTarget();
			}
			if (mRes.mWBetailBean != null) {

				msg.what = 101;
				msg.obj = mRes.mWBetailBean;

			} else {
				// A null bean is reported as 1999, with a text saying there is no more data.
				msg.what = 1999;
				msg.obj = "无更多数据";
			}
			mHandler.sendMessage(msg);
		}
	}

}
