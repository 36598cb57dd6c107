/*
 * Runs a keyword search. beforeTask shows a toast, and doInBackGround sends the keyword through
 * NetClient only when it is non-empty. The listener reports through the activity's sendMsg: either
 * the result array with code 101, or a not-found text with code 102.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;

import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.favorite.SearchRequest;
import com.weltavan.jdxw.activity.favorite.SearchResponse;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.UtilFuncs;

public class SearchCallBack implements IcallBack {

	private BaseActivity mActivity;
	private String mKey;
	private Handler mHandler;

	public SearchCallBack(BaseActivity ctx, Handler mHandler, String key) {
		this.mActivity = ctx;
		this.mKey = key;
		this.mHandler = mHandler;
	}

	class SearchResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// A null response reports nothing to the activity.
			if (response != null) {
				SearchResponse resp = (SearchResponse) response;
				// Null and empty results arrays both lead to the not-found message.
				if (UtilFuncs.arrayIsNullOrEmpty(resp.results)) {
					mActivity.sendMsg("没找到相关的信息", 102);
					return;
				} else {
					mActivity.sendMsg(resp.results, 101);
				}
			}
		}
	}

	@Override
	public <T> void beforeTask(T... objects) {
		mActivity.showToast("正在加载数据");
	}

	@Override
	public <T> void doInBackGround(T... objects) {
		SearchRequest mRequest = new SearchRequest(mHandler);
		String url = "http://203.0.113.10/android/weibo/serach";
		// For an empty or null key no request is executed, so neither 101 nor 102 ever arrives.
		if (!UtilFuncs.isEmptyOrNull(mKey)) {
			mRequest.addParameter("keyword", mKey);
			mRequest.setUrl(url);
			NetClient.execute(mRequest, new SearchResponseListener());
		}
	}

	@Override
	public <T> void afterTask(T... objects) {

	}

	@Override
	public void exceptionCallBack() {

	}
}
