/*
 * Runs one of two operations on a post, chosen by the flag: 124 marks it as a favourite and 125
 * creates a comment. The comment carries the user's id, profile image, screen name, type and text.
 * doInBackGround picks the url and parameters for the flag. The listener posts a message whose
 * what is the same flag, so the receiver can tell which operation answered. Each constructor fills
 * only the fields its operation reads.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.detail.OperateRequest;
import com.weltavan.jdxw.activity.detail.OperateResponse;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;

/**
 * 收藏，评论的接口回调
 */
public class OperateCallBack implements IcallBack {

	private String TAG = "[OperateCallBack]";
	private BaseActivity mActivity;
	private Handler mHandler;
	private int mFlag;
	private String mWid;
	private WeiboUserBean mUserBean;
	private String mType;
	private String mContent = "";
	private int mPid;
	private String mUid;
	private String mPi;
	private String mNick;
	private int mPlat;

	/**
	 * Favourite form: only flag and wid are set, so the comment fields stay null.
	 */
	public OperateCallBack(BaseActivity ctx, Handler mHandler, int flag,
			String wid) {
		super();
		this.mActivity = ctx;
		this.mHandler = mHandler;
		this.mFlag = flag;
		this.mWid = wid;
	}

	public OperateCallBack(BaseActivity ctx, Handler mHandler, int flag,
			String wid, int pid, String content) {
		super();
		this.mActivity = ctx;
		this.mHandler = mHandler;
		this.mFlag = flag;
		this.mWid = wid;
		this.mPid = pid;
		this.mContent = content;
	}

	/**
	 * The user's id, image url and screen name are copied out of userBean right away. A null
	 * userBean throws NullPointerException during construction.
	 */
	public OperateCallBack(BaseActivity ctx, Handler mHandler, String type,
			String wid, WeiboUserBean userBean, String text, int operateComment,
			int plat) {
		super();
		this.mActivity = ctx;
		this.mHandler = mHandler;
		this.mType = type;
		this.mWid = wid;

		this.mUserBean = userBean;
		mUid = mUserBean.getmUid();
		mPi = mUserBean.getmProfileimageurl();
		mNick = mUserBean.getmScreenname();

		this.mContent = text;
		this.mFlag = operateComment;
		this.mPlat = plat;
	}

	@Override
	public <T> void beforeTask(T... objects) {
		switch (mFlag) {
		case 124:// 收藏
			mActivity.showToast("正在收藏一条微博");
			break;
		case 125:// 评论
			if (mPlat == 0) {
			}
			break;
		default:
			break;
		}

	}

	@Override
	public <T> void doInBackGround(T... objects) {
		// For a flag other than 124 or 125, no parameters are added and url is still null when
		// setUrl is called.
		String url = null;
		OperateRequest mRequest = new OperateRequest(mHandler);
		switch (mFlag) {
		case 124:
			url = "http://203.0.113.10/android/weibo/set_favorites";
			mRequest.addParameter("wid", mWid);
			break;
		case 125:
			url = "http://api.example/1/weibo/" + mWid
					+ "/comments/create";
			mRequest.addParameter("uid", mUid);
			mRequest.addParameter("pi", mPi);
			mRequest.addParameter("sn", mNick);
			mRequest.addParameter("vt", mType);
			mRequest.addParameter("tx", mContent);
			break;
		default:
			break;
		}
		mRequest.setUrl(url);
		NetClient.execute(mRequest, new OperateResponseListener());
	}

	class OperateResponseListener implements ResponseListener {

		@Override
		public void dealResponse(BaseResponse response) {
			// When either the response or the handler is null, nothing is posted.
			if (response != null && mHandler != null) {
				OperateResponse resp = (OperateResponse) response;
				Message msg = new Message();
				msg.what = mFlag;
				// Only resultCode "0" makes obj the code itself. Any other code puts mErrorMsg in
				// obj instead. A null resultCode throws NullPointerException here.
				if (!resp.resultCode.equals("0")) {
					msg.obj = resp.mErrorMsg;
					mHandler.sendMessage(msg);

				} else {
					msg.obj = resp.resultCode;
					mHandler.sendMessage(msg);
				}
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
