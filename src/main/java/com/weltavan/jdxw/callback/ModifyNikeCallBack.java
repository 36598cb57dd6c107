/*
 * Changes a user's nickname. beforeTask shows a progress dialog, doInBackGround sends the trimmed
 * nickname and the uid through NetClient, and afterTask dismisses the dialog. The listener posts
 * message 101 to the handler when a non-null response arrives.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.NickRequest;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;

/**
 * 修改昵称
 */
public class ModifyNikeCallBack implements IcallBack {

	private Handler mHandler;
	private BaseActivity mActivity;
	private String mUid;
	private String mNike;

	public ModifyNikeCallBack(BaseActivity ctx, Handler mHandler, String uid,
			String nike) {
		super();
		this.mActivity = ctx;
		this.mHandler = mHandler;
		this.mUid = uid;
		this.mNike = nike;
	}

	@Override
	public <T> void beforeTask(T... objects) {
		mActivity.showPD("正在处理请求。。。");
	}

	@Override
	public <T> void doInBackGround(T... objects) {
		NickRequest mRequest = new NickRequest(mHandler);
		String url = "http://203.0.113.10/android/user/update_nick";
		mRequest.setUrl(url);
		// trim() drops surrounding whitespace, so "  bob " is sent as "bob". A null nickname
		// throws NullPointerException here, before any request is made.
		mRequest.addParameter("nick", mNike.trim());
		mRequest.addParameter("uid", mUid);
		NetClient.execute(mRequest, new ModifyNikeResponseListener());
	}

	class ModifyNikeResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// A null response sends nothing, so the handler gets no message at all. The response
			// content is never inspected, so any non-null response produces 101.
			if (response != null) {
				Message msg = new Message();
				msg.what = 101;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public <T> void afterTask(T... objects) {
		mActivity.dismissPD();
	}

	@Override
	public void exceptionCallBack() {

	}
}
