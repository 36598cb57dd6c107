/*
 * Fetches one article's detail in the task's background step and reports the result to a Handler
 * as Messages. doInBackGround builds the URL from the stored ids and runs it through NetClient.
 * The inner listener then turns the parsed response into what-coded messages.
 */
package com.weltavan.jdxw.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.detail.ArticleDetailRequst;
import com.weltavan.jdxw.activity.detail.ArticleDetailResponse;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.Logger;

public class ArticleDetailCallBack implements IcallBack {
	private Handler mHandler;
	private String mWid;
	private Activity mActivity;
	private ArticleDetailRequst mRequst;
	private String mNp;
	private String mWidth;
	private int mIndex;
	private String TAG = "[ArticleDetailCallBack]";

	public ArticleDetailCallBack(Activity context, Handler handler,
			String wid, String np, String width, int index) {
		mActivity = context;
		mHandler = handler;
		mWid = wid;
		mNp = np;
		mWidth = width;
		mIndex = index;
	}
	@Override
	public <T> void beforeTask(T... datas) {

	}

	@Override
	public <T> void doInBackGround(T... datas) {
		mRequst = new ArticleDetailRequst(mHandler);
		String url = null;
		// An empty np requests the article by wid; any other np uses the timeline path with np as
		// a query value. Both forms end with the width and "x", so a width of 480 gives "!480x".
		// mNp must be non-null.
		if (mNp.equals("")) {
			url = "http://api.reader.example/1/article/" + mWid + "!" + mWidth
					+ "x";
			Logger.i(TAG, "doInBackGround_Url");
			mRequst.setUrl(url);
		} else {
			url = "http://api.reader.example/1/mobi/article_timeline/" + mWid
					+ "?np=" + mNp + "!" + mWidth + "x";
			mRequst.setUrl(url);
		}
		mRequst.getUrl();
		NetClient.execute(mRequst, new ArticleDetailResponseListener());

	}

	@Override
	public <T> void afterTask(T... results) {

	}

	class ArticleDetailResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			ArticleDetailResponse mRes = (ArticleDetailResponse) response;
			Message msg = new Message();
			
			// Raw JSON, when present, is queued first as 4101, so it reaches the handler before
			// the 101 or 1999 message.
			if (mRes.ResultJSon != null) {
				Message json = mHandler.obtainMessage(4101,mRes.ResultJSon);
				json.sendToTarget();
			}
			
			// A parsed bean yields 101 with arg1 set to the constructor's index. Otherwise 1999
			// carries a fixed text message.
			if (mRes.mADetailBean != null) {
				msg.what = 101;
				msg.arg1 = mIndex;
				msg.obj = mRes.mADetailBean;
			} else {
				msg.what = 1999;
				msg.obj = "无更多数据";
			}
			mHandler.sendMessage(msg);

		}

	}

	@Override
	public void exceptionCallBack() {

	}

}
