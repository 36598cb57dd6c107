/*
 * Shows a full-screen entry screen with two image buttons: one opens SetTagActivity, the other
 * subscribes to every channel and moves on to SlidingMenuActivity. prepareTask fills two parallel
 * lists: 25 "0" flags and the indices "0" to "24". It also sends message 1001 to the background
 * handler built in buildHandler. Choosing all channels sets every flag to "1" and posts dbTask,
 * which writes those flags to the database on the handler thread. The same list's string form is
 * passed on as the "channels" extra.
 */
package com.weltavan.jdxw.more;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;

import java.util.ArrayList;
import java.util.List;

public class NewEntry extends BaseActivity implements View.OnClickListener {
	
	private ImageView mSetTag, mChannel_ALL;
	/**
	 * Channel indices as strings, "0" to "24", used by GetChannelString to pick which flags to
	 * turn on.
	 */
	private List<String> mChannelGroup_ALL;
	/**
	 * One flag per channel index, "1" for subscribed and "0" otherwise; dbTask reads it on the
	 * handler thread.
	 */
	private List<String> mChannelList;
	private Runnable dbTask;
	private Runnable prepareTask;
	
	@Override
	public void onClick(View v) {
	    Intent intent;
		switch (v.getId()) {
		case R.id.iv_new_entry_subscriber:
			intent = new Intent(this, SetTagActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_new_entry_all_channels:
			// mChannelGroup_ALL holds all 25 indices, so every flag becomes "1".
			GetChannelString(mChannelGroup_ALL);
			// 禁用按钮，保证数据库的写操作只执行一次
			mChannel_ALL.setOnClickListener(null); 
			// The write runs on the handler thread. It still runs after this activity finishes.
			mHandler.post(dbTask);
			intent = new Intent(this, SlidingMenuActivity.class);
			// List.toString gives the bracketed form, e.g. "[1, 1, 1, ...]" with 25 entries.
			intent.putExtra("channels", mChannelList.toString());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setBody() {
		// Android requires the window feature to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.new_entry);
	}

	@Override
	public void initView() {
	    mSetTag = (ImageView) findViewById(R.id.iv_new_entry_subscriber);
		mChannel_ALL = (ImageView) findViewById(R.id.iv_new_entry_all_channels);
	}

	@Override
	public void initData() {
		mChannelList = new ArrayList<String>();
		mChannelGroup_ALL = new ArrayList<String>();
		// prepareTask must already be built by initCallBack. The lists are filled here, on the UI
		// thread that reads them.
		prepareTask.run();
	}

	@Override
	public void initListener() { 
		mSetTag.setOnClickListener(this);
		mSetTag.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
		    		mSetTag.setImageResource(R.drawable.new_entry_channel_subscribe_pushed);
		    	}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					mSetTag.setImageResource(R.drawable.new_entry_channel_subscribe);
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the image swap.
				return false;
			}
		});
		
		mChannel_ALL.setOnClickListener(this);
		mChannel_ALL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
		    		mChannel_ALL.setImageResource(R.drawable.new_entry_all_channels_pushed);
		    	}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					mChannel_ALL.setImageResource(R.drawable.new_entry_all_channels);
				}
				return false;
			}
		});
	}

	@Override
	public void initCallBack() {
		prepareTask = new Runnable(){
	      	@Override
			public void run() {
				PrepareData();
				// 数据准备完成后发送消息给处理线程
				Message msg = mHandler.obtainMessage(); 
				// Matched in the handler callback built by buildHandler.
				msg.what = 1001; 
				mHandler.sendMessage(msg); 
			}
	    };
	    
	    dbTask = new Runnable(){
			@Override
			public void run() {
			    mDbAdapter.mChDb.insertChannel(mChannelList);
			    mDbAdapter.mInstallDb.insertOneInstall("0"); // 插入Install表
			}
	    };
	}

	@Override
	public void buildHandler() {
		HandlerThread thread = new HandlerThread("MyHandlerThread"); 
		thread.start();
		// The callback returns true, so every message is consumed here. On 1001 it drops any
		// still-queued copies of prepareTask.
		mHandler = new Handler(thread.getLooper(), new Handler.Callback(){ 
			@Override 
			public boolean handleMessage(Message msg)  {
				if(msg.what == 1001){ 
					// 移除prepareTask回调
					mHandler.removeCallbacks(prepareTask); 
				}
				return true; 
			}
		});
	}
	
	private void GetChannelString(List<String> channels){
		for(int i = 0; i < channels.size(); i++){
			// Each entry is parsed as an index into mChannelList, e.g. "3" sets flag 3 to "1". A
			// non-numeric entry throws NumberFormatException, and an index of 25 or more throws
			// IndexOutOfBoundsException.
			mChannelList.set((Integer.parseInt(channels.get(i))), "1");
		}
	}
	
	/**
	 * 初始化mChannelList和mChannelGroup_ALL，用于存放所有频道对应的标识
	 */
	private void PrepareData(){
		// Appends to whatever the lists already hold, so it relies on initData having just created
		// them empty; a second run would leave 50 entries.
		for(int i = 0; i < 25; i++){
			mChannelList.add("0");
			mChannelGroup_ALL.add(i+"");
		}
	}
}
