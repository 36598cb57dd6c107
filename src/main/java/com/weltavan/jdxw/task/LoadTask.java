/*
 * Runnable that runs a callback's doInBackGround, handles failures, and in every case reports
 * completion to ThreadPoolManager.
 */
package com.weltavan.jdxw.task;

import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.ThreadPoolManager;

public class LoadTask extends Itask {
	private ThreadPoolManager mThradPoolManager;
	private Handler mHandler;
	public LoadTask(IcallBack callBack) {
		super(callBack);
		mThradPoolManager = ThreadPoolManager.getInstance();
	}
	public LoadTask(IcallBack callBack, Handler mHandler) {
		super(callBack);
		this.mHandler = mHandler;
		mThradPoolManager = ThreadPoolManager.getInstance();
	}
	@Override
	public void run() {
		super.run();
		try {
			mCallBack.doInBackGround();
		} catch (Exception e) {
			// On failure the callback is notified first, then message 105 goes to the handler,
			// which only the two-argument constructor sets.
			mCallBack.exceptionCallBack();
			Logger.e("LoadTask", "执行任务失败:" + e.getMessage());
			Message msg = new Message();
			msg.what = 105;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} finally {
			// Running in finally keeps the pool's completion count correct even when the failure
			// handling itself throws.
			mThradPoolManager.completeTask();
		}
	}

	
}
