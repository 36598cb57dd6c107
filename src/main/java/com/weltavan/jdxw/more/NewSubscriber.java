/*
 * Lets the user toggle channel subscriptions in a list and save them. initView loads the stored
 * flag list from the channel table and pads it to 25 entries. It passes the list to
 * ChannelListAdapter, whose rows use the icons and names Channel_util returns for channels 1 to
 * 24. List row p maps to flag index p+1, so flag 0 is never shown or toggled here. The adapter
 * keeps the same list object as mTag, so item clicks that flip a flag are seen on the next redraw.
 * Save posts dbTask to the background handler to write mTag and opens SlidingMenuActivity with the
 * flags. Back, whether the button or the key, reopens SlidingMenuActivity without writing.
 */
package com.weltavan.jdxw.more;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.utils.Channel_util;

import java.util.ArrayList;
import java.util.List;

public class NewSubscriber extends BaseActivity implements View.OnClickListener {

	/**
	 * Flags read from the channel table, "1" meaning subscribed, indexed by channel; index 0 has
	 * no list row.
	 */
	private List<String> mTag;
	private List<Integer> mTags;
	private ListView listView;
	private ImageView ivBack;
	private Button btnSave;
	private Runnable dbTask;
	private ChannelListAdapter adapter;
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_new_subscriber_back:
			intent = new Intent(this, SlidingMenuActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			finish();
			break;
		case R.id.btn_new_subscriber_save:
			// dbTask writes mTag on the handler thread, and may still run after finish() below.
			mHandler.post(dbTask);
			intent = new Intent(this, SlidingMenuActivity.class);
			// List.toString gives the bracketed form, e.g. "[0, 1, 0, ...]".
			intent.putExtra("channels", mTag.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			finish();
			break;
		default:
			break;
		}
			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Leaves without posting dbTask, so toggles made on this screen are not stored.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, SlidingMenuActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			finish();
		}
	    return super.onKeyDown(keyCode, event);   
	}

	@Override
	public void setBody() {
		setContentView(R.layout.new_subscriber);
	}
	
	@Override
	public void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.lv_new_subscriber);
		ivBack = (ImageView) findViewById(R.id.iv_new_subscriber_back);
		btnSave = (Button) findViewById(R.id.btn_new_subscriber_save);
        mTag = mDbAdapter.mChDb.getChannel();
        // 检查tag，如果不足25位则补足为25位，默认为"0"
        if(mTag.size() < 25){
        	while(mTag.size() < 25){
        		mTag.add("0");
        	}
        }
        adapter = new ChannelListAdapter(mHandler, inflater, 
        		getIcons(), getChannelNames(), mTag);
        listView.setAdapter(adapter);
	}

	/**
	 * Asks for channels 1 to 24, matching flag indices 1 to 24; the adapter's row count is the
	 * size of this list.
	 */
	private ArrayList<String> getChannelNames() {
		List<Integer> channelTags = new ArrayList<Integer>();
		for(int i=1; i<=24; i++){
			channelTags.add(i);
		}
		return Channel_util.getChannelName(channelTags);
	}

	/**
	 * Uses the same 1 to 24 channel numbers as getChannelNames, so icons and names line up by row.
	 */
	private ArrayList<Integer> getIcons() {
		List<Integer> channelTags = new ArrayList<Integer>();
		for(int i=1; i<=24; i++){
			channelTags.add(i);
		}
		return Channel_util.getChannelIcon(channelTags);
	}
	
	@Override
	public void initData() { }

	@Override
	public void initListener() {
		AdapterView.OnItemClickListener mListViewItemClicklistener = new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    ImageView checked = (ImageView) view.findViewById(R.id.btn_sl_check);
				// Row 0 toggles flag 1, row 23 toggles flag 24. Only this row's check image
				// changes, without notifying the adapter.
				if(mTag.get(position+1).equals("1")){
					mTag.set(position+1, "0");
					checked.setImageResource(R.drawable.tag_new_subscriber_add_white);
				}else{
					mTag.set(position+1, "1");
					checked.setImageResource(R.drawable.tag_new_subscriber_select_blue);
				}
			}
		};
		listView.setOnItemClickListener(mListViewItemClicklistener);
		
		ivBack.setOnClickListener(this);
		ivBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageView)v).setImageResource(R.drawable.btn_new_subscriber_back_blue_pushed);
		    	}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					((ImageView)v).setImageResource(R.drawable.btn_new_subscriber_back_blue);
				}
				return false;
			}
		});
		btnSave.setOnClickListener(this);
		btnSave.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
		    		v.setBackgroundResource(R.drawable.btn_new_subscriber_save_pushed);
		    	}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.btn_new_subscriber_save);
				}
				return false;
			}
		});
	}

	@Override
	public void initCallBack() {
		dbTask = new Runnable() {
            @Override
            public void run() {
            	// Writes the whole list, including index 0, which this screen never changes.
            	mDbAdapter.mChDb.insertChannel(mTag);
            }
        };
	}

	@Override
	public void buildHandler() {
		HandlerThread thread = new HandlerThread("MyHandlerThread"); 
		thread.start();
		// Posted Runnables such as dbTask skip this callback and run directly on the thread. The
		// callback consumes any plain message without acting on it.
		mHandler = new Handler(thread.getLooper(), new Handler.Callback(){ 
			@Override 
			public boolean handleMessage(Message msg)  {
				return true; 
			} 
		});
	}

	/**
	 * Row view holder, kept in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	class Channel_Item {
    	ImageView ivIcon;
    	TextView tvChannelName;
    	ImageView ivChecked;
	}

	/**
	 * Rows pair icons and names by position; the check state comes from the shared flag list at
	 * position+1.
	 */
	class ChannelListAdapter extends BaseAdapter {
	    Handler mHandler;
	    LayoutInflater mInflater;
	    ArrayList<String> mChannelName = new ArrayList<String>();
	    ArrayList<Integer> mChannelIcon = new ArrayList<Integer>();
	    List<String> chn = new ArrayList<String>();
	   
	    public ChannelListAdapter(Handler handler, LayoutInflater inflater,
	            ArrayList<Integer> channelIcon, ArrayList<String> channelName, List<String> channels) {
	        mHandler = handler;
	        mInflater = inflater;
	        mChannelIcon = channelIcon;
	        mChannelName = channelName;
	        chn = channels;
	    }

	    @Override
	    public int getCount() {
	        return mChannelName.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself; callers get no channel data from it.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        Channel_Item item;
	        // A row is inflated only when there is no recycled view; otherwise its holder comes
	        // from the tag.
	        if (convertView == null) {
	            item = new Channel_Item();
	            convertView = (RelativeLayout) mInflater.inflate(R.layout.subscriber_list, null);
	            item.ivIcon = (ImageView) convertView.findViewById(R.id.iv_sl_icon);
	            item.tvChannelName = (TextView) convertView.findViewById(R.id.tv_sl_channelName);
	            item.ivChecked = (ImageView) convertView.findViewById(R.id.btn_sl_check);
	            convertView.setTag(item);
	        } else {
	            item = (Channel_Item) convertView.getTag();
	        }
	
            // 设置频道图标
            item.ivIcon.setImageResource(mChannelIcon.get(position));
            // 设置频道名称
            item.tvChannelName.setText(mChannelName.get(position));
            // 设置频道的标识，1表示选中
            if(chn.get(position+1).trim().equals("1")){
            	item.ivChecked.setImageResource(R.drawable.tag_new_subscriber_select_blue);
            }else{
            	item.ivChecked.setImageResource(R.drawable.tag_new_subscriber_add_white);
            }
	        return convertView;
	    }
    }
}
