/*
 * Runs the settings screen, whose preferences are stored in the file com.co_preferences. onCreate
 * registers the activity in the application's shared mActivitys list and sets the two checkboxes
 * from stored values. It then builds the cache-clearing callback, the main-thread Handler and the
 * change listeners, in that order. Tapping the clear entry opens a confirm dialog whose positive
 * button runs that callback in a LoadTask on the thread pool; it deletes files under the images
 * and APK cache folders and posts toast texts back through the Handler. Lifecycle methods keep
 * mIsStop current, so code walking mActivitys can tell which screens are in the background.
 */
package com.weltavan.jdxw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.File;
import java.util.ArrayList;

/**
 * 设置界面
 */
public class SetActivity extends PreferenceActivity {

    /**
     * Keys shared by findPreference in initView and by the msp reads in onCreate, so the checkbox
     * entries and the stored flags refer to the same values.
     */
    public static final String KEY_INFO = "key_info";
    public static final String KEY_CONTENT_SIZE = "content_size";
    public static final String KEY_AUTO_REFRESH = "auto_refresh";
    public static final int SUCCESS = 0;
    private CheckBoxPreference mFresh;
    private CheckBoxPreference mMention_info;
    private Preference mClear;
    private Preference mBack;
    private ListPreference mList;
    private SharedPreferences msp;
    private Vapplication mApplication;
    private IcallBack mClearDataCallBack;
    private DialogUtil mDialogUtil;
    public boolean mIsNotify = true;
    private boolean mAuto_fresh;
    private boolean mKey_info;
    private ProgressDialog pd;
    private ThreadPoolManager mThreadPoolManager;
    private Handler mHandler;
    /**
     * Count of files deleted in the current clear run; it is written by doInBackGround on the task
     * thread and reset to zero in afterTask.
     */
    private int size = 0;
    
    /**
     * True while the screen is paused or stopped; set by the lifecycle methods below and read by
     * creatNotify for every SetActivity in the shared list.
     */
    public boolean mIsStop;
    AlertDialog mSizeAlert;
    AlertDialog.Builder mSizeBuilder;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so the checkbox and list values are saved to
		// the same file that msp opens below; otherwise msp would read a different file than the
		// one the screen writes.
		getPreferenceManager().setSharedPreferencesName("com.co_preferences");
		this.addPreferencesFromResource(R.xml.setting);
		this.mThreadPoolManager = ThreadPoolManager.getInstance();
		msp = getSharedPreferences("com.co_preferences", Context.MODE_PRIVATE);
		mApplication = (Vapplication) getApplication();
		// Missing keys default to true, so on first launch both checkboxes start checked.
		mAuto_fresh = msp.getBoolean(KEY_AUTO_REFRESH, true);
		mKey_info = msp.getBoolean(KEY_INFO, true);
		mDialogUtil = new DialogUtil(this);
		// The list lives on the application object and is shared with other activities; it is
		// created on first use, and this instance is removed again in onDestroy.
		if (mApplication.mActivitys == null) {
		    mApplication.mActivitys = new ArrayList<Activity>();
		}
		mApplication.mActivitys.add(SetActivity.this);
		getContentResolver();
		initView();
		// mHandler is still null at this point; the callback only dereferences it when it later
		// runs, and by then buildHandler has set it.
		initCallBack();
		buildHandler();
		initListener();
    }
    
    public void initCallBack() {
		mClearDataCallBack = new IcallBack() {

		    @Override
		    public <T> void doInBackGround(T... datas) {
		    	String imageDir = UtilFuncs
						.getCacheDir(SetActivity.this, "images");
				File imageDirFile = new File(imageDir);
				if (imageDirFile.exists()) {
					File[] files = imageDirFile.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].delete())
							size++;
					}
				}
		    	String apkDir = UtilFuncs
						.getCacheDir(SetActivity.this, "APK");
				File apkDirFile = new File(apkDir);
				if (apkDirFile.exists()) {
					File[] files = apkDirFile.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].delete())
							size++;
					}
				}
				// afterTask only posts a message, so calling it from the task thread is fine; the
				// Toast itself still runs on the main thread.
				afterTask(size);
		    }
		    
		    @Override
		    public <T> void beforeTask(T... datas) {
			// Posts what 101 with a start notice; the Handler turns its text into a Toast.
			Message msg = mHandler.obtainMessage(101,
				"正在清除缓存");
			msg.sendToTarget();
		    }
		    
		    @Override
		    public <T> void afterTask(T... results) {
			String text = "删除缓存文件：" + results[0] + "个";
			Message msg = mHandler.obtainMessage(101, text);
			msg.sendToTarget();
			// Resetting the field makes the next clear run count from zero instead of adding to
			// this total.
			size = 0;

		    }

		    @Override
		    public void exceptionCallBack() {

		    }
		};
    }
    
    public void buildHandler() {
		// Created in onCreate on the main thread, so the no-argument constructor binds it to the
		// main looper, and handleMessage can show Toasts even when messages come from worker
		// threads.
		mHandler = new Handler() {

		    @Override
		    public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 101:
					Toast.makeText(SetActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
					break;
				// Unlike 101, this case tolerates a null obj and then shows nothing.
				case 105:
					if (msg.obj != null) {
					    Toast.makeText(SetActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
		    }

		};
    }

    @Override
    protected void onStart() {
	super.onStart();
	// Cleared whenever the screen returns to the foreground, so creatNotify no longer treats it as
	// stopped.
	mIsStop = false;
    }

    @Override
    protected void onRestart() {
	super.onRestart();
	mIsStop = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	mIsStop = false;
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Set as early as pause, not only on stop.
	mIsStop = true;
    }

    @Override
    protected void onStop() {
	super.onStop();
	int count = 0;
	mIsStop = true;
	// Passes 0 so creatNotify counts stopped activities from scratch.
	creatNotify(count);
    }

    /**
     * Counts listed activities that are a BaseActivity or a SetActivity with mIsStop set. Entries
     * of other types never count, so the total reaches the list size only when every entry is one
     * of these two types and stopped. It does nothing once mIsNotify is false, which the back
     * dialog's callback sets.
     */
    private void creatNotify(int count) {
	if (!UtilFuncs.arrayIsNullOrEmpty(mApplication.mActivitys)
		&& mIsNotify) {
	    for (Activity activity : mApplication.mActivitys) {
		if (activity instanceof BaseActivity &&
			((BaseActivity) activity).mIsStop) {
		    count++;
		}
		if (activity instanceof SetActivity
			&& ((SetActivity) activity).mIsStop) {
		    count++;
		}
	    }
	    if (count == mApplication.mActivitys.size()) {
	    	msp.getBoolean(KEY_INFO, true);
	    }

	}
    }

    private void initView() {
	this.mFresh = (CheckBoxPreference) findPreference(KEY_AUTO_REFRESH);
	this.mMention_info = (CheckBoxPreference) findPreference(KEY_INFO);
	this.mClear = findPreference("pf_setting_clear");
	this.mBack = findPreference("pf_setting_back");
	this.mList = (ListPreference) findPreference(KEY_CONTENT_SIZE);
	// Syncs the checkbox states with the values read in onCreate.
	if (mAuto_fresh) {
	    mFresh.setChecked(true);
	} else {
	    mFresh.setChecked(false);
	}
	if (mKey_info) {
	    mMention_info.setChecked(true);
	} else {
	    mMention_info.setChecked(false);
	}

    }

    private void initListener() {
	
	// Returning true lets each change be saved to the preferences file; no extra handling is done.
	this.mMention_info.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

	    @Override
	    public boolean onPreferenceChange(Preference preference,
		    Object newValue) {
		return true;
	    }
	});
	
	this.mFresh.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

	    @Override
	    public boolean onPreferenceChange(Preference preference,
		    Object newValue) {
		return true;
	    }
	});

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
	    final Preference preference) {
	
	String key = preference.getKey();
	// 清理缓存
	if (key.equals("pf_setting_clear")) {
	    mDialogUtil.createDialog("清理缓存", "清除浏览数据，及图片记录",
		    new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Runs the clear callback through LoadTask on the shared thread pool, passing
					// mHandler so that messages reach the main thread.
					mThreadPoolManager.executeTask(new LoadTask(mClearDataCallBack,mHandler), true);
				}
		    }, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				}
		    }, DialogUtil.DIALOG_CLEAR);
	
	    mDialogUtil.show(DialogUtil.DIALOG_CLEAR);
	}
	// 返回
	else if (key.equals("pf_setting_back")) {
	    // The callback only clears mIsNotify, so creatNotify stops counting once the back dialog
	    // has run it.
	    mDialogUtil.createBackDialog(new IcallBack() {

			@Override
			public <T> void doInBackGround(T... datas) {
				mIsNotify = false;
			}

			@Override
			public <T> void beforeTask(T... datas) {
		
			}
	
			@Override
			public <T> void afterTask(T... results) {
		
			}
	
			@Override
			public void exceptionCallBack() {
		
			}
	
		    });
	    mDialogUtil.show(DialogUtil.DIALOG_BACK);
	}
	// Both custom branches fall through to the default handling, whose result is returned.
	return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Drops this instance from the shared list so creatNotify in other screens no longer counts
	// it, then releases the dialogs held by mDialogUtil.
	mApplication.mActivitys.remove(SetActivity.this);
	mDialogUtil.releaseAll();
	if (mSizeAlert != null) {
	    mSizeAlert.dismiss();
	}
    }

    @Override
    protected void onResume() {
		super.onResume();
    }
}
