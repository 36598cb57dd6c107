/*
 * Requests the hot list in the background and posts it to a Handler as message 101 with the list
 * as obj. Nothing is sent when the response or the handler is null.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.favorite.HotListRequest;
import com.weltavan.jdxw.activity.favorite.HotListResponse;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;

public class LoadHotListCallBack implements IcallBack {
	private Handler mHandler;
	private HotListRequest mRequest;

	public LoadHotListCallBack(Handler handler) {
		mHandler = handler;
	}

	@Override
	public <T> void beforeTask(T... datas) {
	}

	@Override
	public <T> void doInBackGround(T... datas) {
		mRequest = new HotListRequest(mHandler);
		String url = "http://203.0.113.20/android/weibo/get_hot_list";
		mRequest.setUrl(url);
		NetClient.execute(mRequest, new LoadHotListListener());
	}

	@Override
	public <T> void afterTask(T... results) {
	}

	@Override
	public void exceptionCallBack() {
	}

	class LoadHotListListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			if (response != null && mHandler != null) {
				HotListResponse resp = (HotListResponse) response;
				Message msg = new Message();
				msg.what = 101;
				// mHotlist is passed as is, so a null list still produces a 101 message with a
				// null obj.
				msg.obj = resp.mHotlist;
				mHandler.sendMessage(msg);
			}
		}
	}

}
