/*
 * Runnable base holding a callback; construction calls beforeTask at once, and run does nothing.
 */
package com.weltavan.jdxw.task;

import android.content.Context;

public class Itask implements Runnable{
	public IcallBack mCallBack;
	protected Context mContext;
	public Itask(IcallBack callBack) {
		mCallBack = callBack;
		mCallBack.beforeTask();
	}
	
	public void run() {
		
	}

}
