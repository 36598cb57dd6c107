/*
 * Shows an upgrade notice. initData builds and shows an update dialog whose confirm button starts
 * this app's own service with action_key 15 and check true, then shows a progress message. Its
 * other button exits the app. Any key press also exits, and setBody blurs whatever lies behind the
 * window.
 */
package com.weltavan.jdxw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.weltavan.jdxw.utils.DialogUtil;

/**
 * 强制升级提醒界面
 * 
 */
public class WaringActivity extends BaseActivity {

    @Override
    public void initCallBack() {

    }

    @Override
    public void initData() {
	mDialogUtil.createDialog("升级提醒", "当前版本无法继续使用，请下载最新版示例应用", new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		// setPackage limits the implicit intent to this app, so only its own service can receive
		// the action.
		Intent toServer = new Intent("action_service");
		toServer.putExtra("action_key", 15);
		toServer.putExtra("check", true);
		toServer.setPackage(getPackageName());
		startService(toServer);
		showPD("程序正在升级,请稍后");
	    }
	}, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		existApp();
	    }
	}, DialogUtil.DIALOG_UPDATE);
	mDialogUtil.show(DialogUtil.DIALOG_UPDATE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	existApp();
	return true;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void buildHandler() {

    }

    @Override
    public void setBody() {
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }
    
}
