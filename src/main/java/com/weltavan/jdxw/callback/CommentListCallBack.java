/*
 * Fetches one page of comments for a weibo or an article and hands the list to a Handler.
 * doInBackGround picks the path from the type, adds the page, a fixed count of 20 and the order,
 * and runs the request through NetClient. The listener reports what 0 on pull, 1 otherwise, or
 * 1999 with a fixed message when no comment list was parsed.
 */
package com.weltavan.jdxw.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.comment.CommentListRequest;
import com.weltavan.jdxw.activity.comment.CommentListResponse;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.utils.Logger;

public class CommentListCallBack implements IcallBack {
	private CommentListRequest mRequest;
	private String mWid;
	private String mOrder;
	private String mPage;
	private String mType;
	private Handler mHandler;
	private Activity mActivity;
	private boolean mIsPull;

	public CommentListCallBack(Activity context, Handler handler, String wid,
			String order, String page, String type, boolean ispull) {
		mActivity = context;
		mHandler = handler;
		mWid = wid;
		mOrder = order;
		mPage = page;
		mType = type;
		mIsPull = ispull;

	}

	@Override
	public <T> void beforeTask(T... datas) {

	}

	@Override
	public <T> void doInBackGround(T... datas) {
		mRequest = new CommentListRequest(mHandler);
		String url = null;
		// The path is chosen only for "weibo" or "article". mType must be non-null since equals is
		// called on it.
		if (mType.equals("weibo")) {
			url = "http://api.reader.example/1/weibo/" + mWid + "/comments";

		} else if (mType.equals("article")) {
			url = "http://api.reader.example/1/article/" + mWid + "/comments";

		}
		// For example, page 2 and order hot give ?p=2&ct=20&order=hot after the path.
		url = url + "?p=" + mPage + "&ct=" + 20 + "&order=" + mOrder;
		mRequest.setUrl(url);
		Logger.i("commentListURL",url);

		NetClient.execute(mRequest, new CommentListResponseListener());
	}

	@Override
	public <T> void afterTask(T... results) {

	}

	@Override
	public void exceptionCallBack() {

	}

	class CommentListResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// Any exception, such as a response of another type, is printed and no message is
			// sent.
			try{
				CommentListResponse mResponse = (CommentListResponse) response;
				Message msg = new Message();
				if (mResponse.mComments != null) {
					if (mIsPull)
						msg.what = 0;
					else
						msg.what = 1;

					msg.obj = mResponse.mComments;
				} else {
					msg.what = 1999;
					msg.obj = "网络异常，未获取到更多数据";
				}
				mHandler.sendMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
				}

		}

	}

}
