/*
 * Loads one page of the article timeline for a tag in the background and posts the items to a
 * Handler. The pull flag decides which cursor goes in the URL, pp on pull and np otherwise, and
 * also sets the what code of the result. The listener forwards the reply's np, pp and top values
 * as separate messages so the caller can keep its paging state.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.book.ArticleListResponse;
import com.weltavan.jdxw.activity.book.ArticleListResquest;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.UtilFuncs;

public class ArticleListCallBack implements IcallBack {
	private String TAG = "[ArticleListCallBack]";
	private Handler mHandler;
	private ArticleListResquest mResquest;
	private boolean mIsPull;
	private String mNp, mPp;
	private String mTag;
	private Vapplication vap;

	public ArticleListCallBack(Vapplication context, Handler handler,
			String np, String pp, boolean ispull, String tag) {
		mHandler = handler;
		mIsPull = ispull;
		mNp = np;
		mPp = pp;
		mTag = tag;
		vap = context;
	}

	@Override
	public <T> void beforeTask(T... datas) {
	}

	@Override
	public <T> void doInBackGround(T... datas) {
		mResquest = new ArticleListResquest(mHandler);
		// Page size is fixed at 20. For example, tag t with pull false and np 5 gives a query of
		// ?ct=20&tgs=t&np=5.
		String url = "http://api.reader.example/1/mobi/" + "article_timeline"
				+ "?ct=" + 20 + "&tgs=" + mTag;
		if (!mIsPull)
			url = url + "&np=" + mNp;
		else
			url = url + "&pp=" + mPp;
		Logger.i(TAG, url);
		mResquest.setUrl(url);
		NetClient.execute(mResquest, new ArticleResponseListener());

	}

	@Override
	public <T> void afterTask(T... results) {
	}

	@Override
	public void exceptionCallBack() {

	}

	class ArticleResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {

			try {
				ArticleListResponse res = (ArticleListResponse) response;
				Message msg = new Message();
				// The cursor messages are queued before the list message, so the handler updates
				// its cursors before it sees the items. These are 10001 with pp on pull only, then
				// 10000 with np and 2 with top.
				if (!UtilFuncs.arrayIsNullOrEmpty(res.results)) {
					msg.obj = res.results;
					if (mIsPull) {
						msg.what = 0;
						Message pp = mHandler.obtainMessage(
								10001, res.pp);
						pp.sendToTarget();
					} else
						msg.what = 1;
					Message np = mHandler.obtainMessage(
							10000, res.np);
					np.sendToTarget();
					Message top = mHandler.obtainMessage(
							2, res.top);
					top.sendToTarget();
				} else {
					msg.what = 1999;
					msg.obj = "无更多数据";
				}

				// arg1 611 is set on both the list message and the empty-result message. A null or
				// mistyped response is caught and only printed, so no message is sent.
				msg.arg1 = 611;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
