/*
 * Asks the server how many new items follow a given id for a tag. doInBackGround builds a
 * NewCountRequest from the url, tag and last id passed to the constructor and hands it to
 * NetClient. The listener posts the count as message 100000, with the number as obj. The
 * Vapplication constructor argument is not kept.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weltavan.jdxw.activity.magic.NewCountRequest;
import com.weltavan.jdxw.activity.magic.NewCountResponse;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;

/**
 * 加载新数据条数
 */
public class NewCountCallBack implements IcallBack {
	private String TAG = "[NewCountCallBack]";
	private Handler mHandler;
	private NewCountRequest mRequest;
	private String mtag;
	private String mLastId;
	private String mUrl;

	public NewCountCallBack(Vapplication ctx, Handler mHandler, String tag,
			String lastId, String url) {
		super();
		this.mHandler = mHandler;
		this.mtag = tag;
		this.mLastId = lastId;
		this.mUrl = url;
	}

	@Override
	public <T> void beforeTask(T... objects) {		
	}

	@Override
	public <T> void doInBackGround(T... objects) {
		// mRequest is a field, so each doInBackGround call replaces the request built by the
		// previous one.
		mRequest = new NewCountRequest(mHandler);
		mRequest.setUrl(mUrl);
		mRequest.addParameter("tgs", mtag);
		mRequest.addParameter("lastid", mLastId);
		Log.i(TAG, mUrl + "&tags=" + mtag + "&lastid=" + mLastId);
		NetClient.execute(mRequest, new WeiBoResponseListener());
	}

	class WeiBoResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// Any exception is printed and swallowed, and the handler then receives nothing. This
			// covers a ClassCastException for another response type and a NullPointerException
			// when response is null.
			try {
				NewCountResponse res = (NewCountResponse) response;
				Message msg = new Message();
				msg.what = 100000;
				msg.obj = res.num;
				// With a null handler the message is built and then dropped.
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public <T> void afterTask(T... objects) {
	}

	@Override
	public void exceptionCallBack() {

	}
}
