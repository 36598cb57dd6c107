/*
 * Sends the feedback text on a pool thread with an OperateRequest and turns the reply into a
 * message for the main-thread handler. A resultCode of "0" posts FEEDBACK_SUCCESS, which thanks
 * the user and closes the screen; any other reply posts its error text to be shown as a toast. The
 * progress dialog opened before the request is closed by whichever message arrives.
 */
package com.weltavan.jdxw.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.detail.OperateRequest;
import com.weltavan.jdxw.activity.detail.OperateResponse;
import com.weltavan.jdxw.net.BaseResponse;
import com.weltavan.jdxw.net.NetClient;
import com.weltavan.jdxw.net.ResponseListener;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.SinaApp_ApiUtil;
import com.weltavan.jdxw.utils.ThreadPoolManager;

/**
 * 意见反馈: sends the user's text to the feedback API; an empty text is refused.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private static final int FEEDBACK_SUCCESS = 503;
	private EditText mEtContent;

	@Override
	public void setBody() {
		setContentView(R.layout.feedback);
	}

	@Override
	public void initView() {
		mEtContent = (EditText) findViewById(R.id.et_feedback_content);
	}

	@Override
	public void buildHandler() {
		// Created on the main thread with no looper argument, so it is bound to the main looper
		// and may touch views when replies come from the pool.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissPD();
				if (msg.what == FEEDBACK_SUCCESS) {
					showToast("反馈成功，谢谢您的意见");
					finish();
				} else {
					showToast(msg.obj);
				}
			}
		};
	}

	@Override
	public void initCallBack() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		findViewById(R.id.btn_feedback_back).setOnClickListener(this);
		findViewById(R.id.btn_feedback_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_feedback_back) {
			finish();
			return;
		}
		// Declared final so the anonymous task can read it; trimming makes input of only
		// whitespace count as empty.
		final String content = mEtContent.getText().toString().trim();
		if (content.length() == 0) {
			showToast("请输入反馈内容");
			return;
		}
		showPD();
		ThreadPoolManager.getInstance().executeTask(new LoadTask(new IcallBack() {
			public <T> void beforeTask(T... params) {
			}

			public <T> void doInBackGround(T... params) {
				OperateRequest request = new OperateRequest(mHandler);
				request.setUrl(SinaApp_ApiUtil.API_FEEDBACK);
				request.addParameter("content", content);
				NetClient.execute(request, new ResponseListener() {
					public void dealResponse(BaseResponse response) {
						OperateResponse resp = (OperateResponse) response;
						if ("0".equals(resp.resultCode)) {
							sendMsg(FEEDBACK_SUCCESS);
						} else {
							// Any code other than "0" ends here, posted with what 0 and the
							// response's error text as obj.
							sendMsg(resp.mErrorMsg, 0);
						}
					}
				});
			}

			public <T> void afterTask(T... params) {
			}

			public void exceptionCallBack() {
			}
		}, mHandler), true);
	}
}
