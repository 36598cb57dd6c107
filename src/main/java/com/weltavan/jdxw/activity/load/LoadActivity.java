/*
 * Splash screen that prepares app state and then hands over to the next screen. initData clears
 * the login, reads screen info and starts the push service; each onResume schedules launchApp one
 * second later on a Timer, and onPause cancels it. launchApp records install state and the device
 * IMEI, asks a service for action 12, then opens the guide or the sliding-menu main screen and
 * finishes. The handler turns error messages into a toast followed by an exit.
 */
package com.weltavan.jdxw.activity.load;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.push.ServiceManager;
import com.weltavan.jdxw.callback.LodingCallBack;
import com.weltavan.jdxw.more.GuideActivity;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadActivity extends BaseActivity {
	private String TAG = "[LoadActivity]";

	private boolean mIsLoading = false;
	private List<String> mTags = new ArrayList<String>();
	
	private ThreadPoolManager mThreadManager;
	private LodingCallBack mlodingCallBack;
	private Timer mTimer;
	
	@Override
	public void setBody() {
		setContentView(R.layout.load);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_splash);
	}

	@Override
	public void initData() {		
		mApplication.mLoginBean = null;
		
		mThreadManager = ThreadPoolManager.getInstance();
		
		UtilFuncs.getScreenInfo(this);
		
		ServiceManager serviceManager = new ServiceManager(this);  
        // 设置Service图标
		serviceManager.setNotificationIcon(R.drawable.notifycation);  
		serviceManager.startService();  
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initCallBack() {
	}

	@Override
	public void buildHandler() {
		// Codes 50001, 2000 and 5000 show the message object as a toast if there is one, then exit
		// 2500 ms later through code 50002; code 101 launches, code 105 only toasts.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				switch (msg.what) {
				case 50001: 
				case 2000:
				case 5000:
					if (obj != null) {
						showToast(obj);
					}
					mHandler.sendEmptyMessageDelayed(50002, 2500);
					break;
				case 50002:
					
					existApp();
					break;
				case 101: //启动app
					launchApp();
					break;
				case 105:
					if(obj!=null)showToast(obj);
					break;
					
				default:
					break;
				}
			}
		};
	}

	
	/**
	 * Runs on the Timer's thread when scheduled from gotoMainActivity, or on the main thread
	 * through handler code 101.
	 */
	public void launchApp(){
		//首次安装的判断
		String first = mDbAdapter.mInstallDb.getInstall();
		String firstStall = null;
		// A stored null gives install flag "1" and stores "1"; a stored "2" is rewritten to "1"
		// with flag "0"; any other value is stored back unchanged with flag "0". The guide opens
		// only when the resulting value is "1".
		if(first==null){
			first = "1";
			firstStall = "1";
		}else{
			if(first.equals("2")){
				first ="1";
			}
			firstStall = "0";
		}
		mDbAdapter.mInstallDb.insertOneInstall(first);
		mApplication.mDeviceBean.setmFirst(firstStall);
		//记录设备IMEI
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
		String imei = telephonyManager.getDeviceId();
		mApplication.mDeviceBean.setmImei(imei);
		
		Intent toServer = new Intent("action_service").setPackage(getPackageName());
		startService(toServer.putExtra("action_key", 12));
		if(first.equals("1")){
			Intent iGuide = new Intent(LoadActivity.this,
					GuideActivity.class);
			startActivity(iGuide);
		}else{
			Intent iMainTab = new Intent(LoadActivity.this, SlidingMenuActivity.class);
			startActivity(iMainTab);
		}
		finish();
	}
	// 拦截KeyDown消息
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the app but the key event is still passed on to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			existApp();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Every resume schedules the delayed launch again; onPause cancels it.
		gotoMainActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mTimer.cancel();
	}

	private void gotoMainActivity() {
		// A fresh Timer is made on each call, so the one onPause cancels is the most recently
		// scheduled.
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				launchApp();
			}
		};
		mTimer.schedule(task, 1000);
	}
}
