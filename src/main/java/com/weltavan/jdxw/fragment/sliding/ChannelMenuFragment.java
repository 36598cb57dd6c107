/*
 * Builds the sliding channel list for the host activity and sends a channel pick to whichever
 * content fragment the activity's mPageFlag names. initData turns the activity's tags into
 * parallel name and icon lists through Channel_util, and ChannelAdapter draws them with one
 * highlighted row. A tap remembers the position for the current page, sets the target fragment's
 * tag fields, asks it to refresh and then toggles the menu. setMenuItem restores the remembered
 * highlight when the page changes, and the reset row opens the subscription screen and finishes
 * the activity.
 */
package com.weltavan.jdxw.fragment.sliding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.fragment.BasicFragment;
import com.weltavan.jdxw.more.NewSubscriber;
import com.weltavan.jdxw.utils.Channel_util;
import com.weltavan.jdxw.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelMenuFragment extends BasicFragment implements View.OnClickListener{

	private ListView mLeftList;
	private LinearLayout mResetTags;
	
	public ChannelAdapter cAdapter;
	
	private List<Integer> mTags;
	private String TAG = "[TagMenuFragment]";
	private ArrayList<String> channelName = new ArrayList<String>();
	
	/**
	 * Last picked list position for each page, restored by setMenuItem; both start at position 0.
	 */
	private int articleTagCur;
	private int weiboTagCur = 0;
	
	/**
	 * Request tag handed to the content fragment; it differs from the shown name only for the home
	 * channel.
	 */
	private String tag = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void setBody() {
		super.setBody();
	}
	
	@Override
	public void initData() {
		setLeftMenu();
	}
	
	@Override
	public void initView() {
		mLeftList = (ListView) mActivity.findViewById(R.id.lv_magic_left);
    	mResetTags = (LinearLayout) mActivity.findViewById(R.id.ll_magic_setchannel);
	}
	
	@Override
	public void initListener() {
    	AdapterView.OnItemClickListener mLeftOnItemlistener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Logger.i(TAG, "mLeftOnItemlistener");
				cAdapter.setSelectItem(position);
				// Invalidating after moving the selection makes getView run again, so the
				// highlight background moves to the tapped row.
				cAdapter.notifyDataSetInvalidated();
				tag = channelName.get(position);
				// The display name is kept here because tag may be rewritten just below.
				String titleName = tag;
				// The home channel requests all the other channels, joined by commas
				if(tag.equals("首页")){
					// For names [首页, A, B], toString gives "[首页, A, B]" and removing spaces gives
					// "[首页,A,B]"; substring from index 4 to one before the end gives "A,B". This
					// assumes the home name is first. With only the home channel the string is
					// "[首页]", of length 4, so tag stays "首页".
					String newShow = channelName.toString().replaceAll(" ", "");
					if(newShow.length()>4){
						tag = newShow.substring(4, newShow.length()-1);
					}
				}
				// If mPageFlag matches neither value, the tap only moves the highlight and toggles
				// the menu.
				if(mActivity.mPageFlag.equals("微博精选")){
					weiboTagCur = position;
					mActivity.mWeiboFragment.first_channel = true;
					mActivity.mWeiboFragment.tagname = titleName;
					mActivity.mWeiboFragment.reqtag = tag;
					mActivity.mWeiboFragment.reFershListView(true);
				}else if(mActivity.mPageFlag.equals("热门文章")){
					articleTagCur = position;
					mActivity.mArticleFragment.first_channel = true;
					mActivity.mArticleFragment.tagname = titleName;
					mActivity.mArticleFragment.reqtag = tag;
					mActivity.mArticleFragment.reFershListView(true);
				}
				mActivity.toggleMenu();
			}
			
    	};
		mLeftList.setOnItemClickListener(mLeftOnItemlistener);
    	
    	mResetTags.setOnClickListener(this);
    	
	}
	
	@Override
	public void initCallBack() {
	}


	@Override
	public void buildHandler() {
	}
	
	private void setLeftMenu(){
    	// mTags must be set before the adapter is built, because ChannelAdapter reads it for its
    	// icon list when it is constructed.
    	mTags = mActivity.getTags();
    	channelName = Channel_util.getChannelName(mTags);
    	cAdapter = new ChannelAdapter(mHandler,inflater,channelName);
    	mLeftList.setAdapter(cAdapter);
	}
	
	/**
	 * Accepts "weibo" or "article"; any other name keeps the current highlight and only redraws.
	 * Exceptions are logged and not passed on.
	 */
	public void setMenuItem(String menuName){
		try {
			if(cAdapter == null){
				cAdapter = new ChannelAdapter(mHandler,inflater,channelName);
			}
	    	if(menuName.equals("weibo")){
	    		cAdapter.setSelectItem(weiboTagCur);
	    	}
	    	if(menuName.equals("article")){
	    		cAdapter.setSelectItem(articleTagCur);
	    	}
	    	cAdapter.notifyDataSetInvalidated();
		} catch (Exception e) {
			Logger.i(TAG, "setMenuItem:"+e.toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_magic_setchannel:
			Intent intent = new Intent(mActivity.getApplicationContext(), NewSubscriber.class);
			this.startActivity(intent);
			mActivity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_right_out);
			// The activity is finished after starting the subscription screen, so leaving that
			// screen does not come back to this menu.
			mActivity.finish();
			break;
		default:
			break;
		}
	
	}
	

	class ChannelAdapter extends BaseAdapter{
		Handler mHandler;
        LayoutInflater mInflater;
        ArrayList<String> mChannelName = new ArrayList<String>();
        /**
         * Computed from the outer mTags when the adapter is created, and indexed by the same
         * positions as mChannelName.
         */
        ArrayList<Integer> channelIcon = Channel_util.getChannelIcon(mTags);
        private int selectItem = 0;
        
        public ChannelAdapter(Handler mHandler,LayoutInflater mInflater,ArrayList<String> mChannelName) {
        	this.mHandler = mHandler;
        	this.mInflater = mInflater;
        	this.mChannelName = mChannelName;
		}

		@Override
		public int getCount() {
			return mChannelName.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is the position itself, not the channel name.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Channel_holder holder;
			if(convertView == null){
				 holder = new Channel_holder();
				 convertView = mInflater.inflate(R.layout.channel_item, null);
				 
				 holder.ivChannelLogo = (ImageView)convertView.findViewById(R.id.iv_channel_item_icon);
				 holder.tvChannelName = (TextView)convertView.findViewById(R.id.tv_channel_item_name);
				 
				 convertView.setTag(holder);
			 }else{
				 // Recycled rows reuse their holder, so the lookups above run only once per
				 // inflated row.
				 holder = (Channel_holder) convertView.getTag();
			 }
			
			holder.ivChannelLogo.setImageResource(channelIcon.get(position));
			holder.tvChannelName.setText(mChannelName.get(position));
			
			// Both branches set the background because a recycled row may still carry the
			// highlight from a different position.
			if (position == selectItem) {
				convertView.setBackgroundResource(R.drawable.top_list_item_down);
			}else{
				convertView.setBackgroundResource(R.drawable.menu_list_item_selector);
			}
			return convertView;
		}
	
		public void setSelectItem(int selectItem){
			this.selectItem = selectItem;
		}
	}
	
	class Channel_holder{
		ImageView ivChannelLogo;
		TextView tvChannelName;
		LinearLayout llRoot;
	}
	
}
