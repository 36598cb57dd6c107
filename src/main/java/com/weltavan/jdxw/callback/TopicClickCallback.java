/*
 * Records a click on a hot-list topic, then asks the app's background service to handle it. Only
 * doInBackGround does work; the other IcallBack hooks are empty.
 */
package com.weltavan.jdxw.callback;

import android.content.Intent;

import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.CountBean;
import com.weltavan.jdxw.bean.HotListBean;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.task.IcallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TopicClickCallback implements IcallBack{

	private DBAdapter mDbAdapter;
	private Vapplication mApp;
	private HotListBean mTopic;
	
	public TopicClickCallback(DBAdapter adapter,Vapplication app,HotListBean topic){
		
		mDbAdapter=adapter;
		mApp=app;
		mTopic=topic;
	}
	@Override
	public <T> void beforeTask(T... datas) {

	}

	@Override
	public <T> void doInBackGround(T... datas) {
		
		//插入数据库
		SimpleDateFormat sf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
		CountBean countBean=new CountBean();
		countBean.setTime(sf.format(new Date()));  //点击时间
		countBean.setIp(mApp.mDeviceBean.getmIp());
		countBean.setWid(mTopic.getmDataid());
		
		mDbAdapter.mClickDb.insertOneClick(countBean);
		
		//发送点击actionkey，启动服务
		Intent intent=new Intent("action_service");
		intent.putExtra("action_key", 10);
		intent.setPackage(mApp.getPackageName());
		mApp.startService(intent);

	}

	@Override
	public <T> void afterTask(T... datas) {

	}

	@Override
	public void exceptionCallBack() {

	}

}
