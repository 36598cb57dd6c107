/*
 * Loads topic data. beforeTask shows a loading toast, and doInBackGround hands a GET request built
 * on the shared handler to NetClient. The inner listener then tells the activity to handle code
 * 101 without reading anything from the response.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;

import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.load.LoadRequest;
import com.weltavan.jdxw.activity.load.LoadResponse;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;

public class LodingCallBack implements IcallBack {

	private BaseActivity mActivity;
	private Handler mHandler;

	public LodingCallBack(Handler handler, BaseActivity activity) {
		mHandler = handler;
		mActivity = activity;
	}

	@Override
	public <T> void beforeTask(T... objects) {
		mActivity.showToast("正在加载数据。。。");
	}

	@Override
	public <T> void doInBackGround(T... objects) {
		String url = "http://203.0.113.10/android/topic/get_topic2";
		LoadRequest mRequest = new LoadRequest(mHandler);
		// GET is set explicitly here, while the other callbacks in this package never call
		// setMethod on their data requests.
		mRequest.setMethod(LoadRequest.HTTP_GET);
		mRequest.setUrl(url);
		NetClient.execute(mRequest, new LodingListener());

	}

	class LodingListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			LoadResponse loadResponse = (LoadResponse) response;
			// Code 101 is sent even when response is null, because the listener never checks it.
			mActivity.sendMsg(101);
		}

	}

	@Override
	public <T> void afterTask(T... objects) {

	}

	@Override
	public void exceptionCallBack() {

	}

}
