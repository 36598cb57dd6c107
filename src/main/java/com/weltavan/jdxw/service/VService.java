/*
 * Started service that turns an integer action code from its start intent into background work. It
 * wraps a ServiceCallBack in a LoadTask and submits it to the shared ThreadPoolManager; the
 * arguments given to the ServiceCallBack depend on the code. Binding is not supported, since
 * onBind returns null. A null intent starts nothing, and so does an unrecognised code, including
 * the -1 default when the extra is missing.
 */
package com.weltavan.jdxw.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.callback.ServiceCallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.ThreadPoolManager;

public class VService extends Service{

	public static final int ACTION_UPDATE = 1;
	public static final int ACTION_UPLOAD = 2;
	
	private Vapplication mApp;
	private ThreadPoolManager mThreadPoolManager;
	private Handler mHandler;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if(intent != null) {
			super.onStart(intent, startId);
			try {
				mApp = (Vapplication) getApplication();
				mThreadPoolManager = ThreadPoolManager.getInstance();
				mHandler = mApp.getmHandler();
				// the action code selects which ServiceCallBack job runs
				int actionkey = intent.getIntExtra("action_key", -1);
				switch (actionkey) {
				case 10:
					// Building the LoadTask calls the callback's beforeTask on this thread, before
					// the pool runs doInBackGround.
					mThreadPoolManager.executeTask(new LoadTask(new ServiceCallBack(actionkey)),true);					
					break;
					case 11:
				{
					// Code 11 also forwards the "message" string extra, which is null if the
					// intent lacks it.
					String message = intent.getStringExtra("message");
					mThreadPoolManager.executeTask(new LoadTask(new ServiceCallBack(actionkey, message)),true);					
				}
					break;
				case 12:
					mThreadPoolManager.executeTask(new LoadTask(new ServiceCallBack(actionkey, mApp.mDeviceBean, this, mApp)),true);
				break;
				case 14:
				case 15:
					mThreadPoolManager.executeTask(new LoadTask(new ServiceCallBack(actionkey, mApp, mApp.mDeviceBean)),true);					
				break;
				case 10006:
					mThreadPoolManager.executeTask(new LoadTask(new ServiceCallBack(actionkey, mApp.mDeviceBean, this, mApp)),true);					
				break;
				}
			}catch(Exception e) {
				Logger.e(e);
			}
		}
	}
	
}
