/*
 * Lists the stored favorites in a pull-to-refresh list that uses two row layouts. The base
 * onCreate runs initView, which finds the list and the empty panel, then buildHandler, then
 * initData, which creates the bitmap cache, thread pool and deferred-image queue, then
 * initListener. A header pull, or a MESSAGE sent to mHandler, reloads the favorites table and
 * keeps at most the first 20 rows in mDataSource. Both the adapter and the click listener read
 * from mDataSource. Images come from the BitmapManager cache, or are loaded on the thread pool.
 * While the list scrolls, loads wait in ImageTaskManager and run for the visible rows once
 * scrolling stops.
 */
package com.weltavan.jdxw.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.favorite.FavoritDetailActivity;
import com.weltavan.jdxw.activity.magic.ImageTaskManager;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.view.IOnRefreshListener;
import com.weltavan.jdxw.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BasicFragment implements View.OnClickListener{
	private String TAG="[FavoriteFragment]";
	/**
	 * 数据库查询到的数据
	 */
	private List<FavoriteBean>mData=new ArrayList<FavoriteBean>();
	/**
	 * 数据源
	 */
	private List<FavoriteBean>mDataSource;
	private boolean mIsAuto=true;
	private int count=1;
    private FavoriteAdapter mAdapter;
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Holds the image loads deferred during scrolling, keyed by adapter position.
     */
    private ImageTaskManager mImageTaskManager;
    private PullRefreshListView mList;
    /**
     * True while the user drags or flings the list. getView reads it to choose between queuing an
     * image load and starting it.
     */
    private boolean mIsSrolling;
    private BitmapManager mBitmapManager;
    private ThreadPoolManager mNetThread;
    private RelationManager mRelationManager;
    /**
     * Made visible when the favorites query returns no rows.
     */
    private LinearLayout mLNodata;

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
		mBitmapManager=new BitmapManager(mActivity);
		mNetThread=ThreadPoolManager.getInstance();
		mRelationManager=new RelationManager();
		mImageTaskManager=new ImageTaskManager(mNetThread);
	}

	@Override
	public void initView() {
		mList=(PullRefreshListView)mActivity.findViewById(R.id.lv_favorite_list_listview);
		mLNodata=(LinearLayout)mActivity.findViewById(R.id.ll_slide_animation_nodata);
	}

	@Override
	public void initListener() {
		mScrollListener = new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState){
		        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		            // 当停止滑动时加载可见项的图片
		        	mIsSrolling=false;
		                if (mList != null) {
		                    // Subtracts one, the same offset onItemClick uses for the header row.
		                    // Example: visible list positions 1 to 6 run the tasks queued for
		                    // adapter positions 0 to 5.
		                    int start = mList.getFirstVisiblePosition() - 1;
		                    int end = mList.getLastVisiblePosition() - 1;
		                    Logger.i(TAG, "listView start:" + start + "end:" + end);

		                    mImageTaskManager.executeTask(start, end);
		                }
		            break;
		        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		        	mIsSrolling=true;
		           
		            break;
		        case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滑行
		        	mIsSrolling=true;
		           
		            break;
		        default:
		            break;
		    }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                	if(mIsAuto){
                	}  
                }
			}
			
		};
		AdapterView.OnItemClickListener mOClickListener=new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// List positions count the header row, so position 3 is mDataSource index 2. A tap
				// on position 0 gives -1, and the get throws; the catch logs it.
				int i=position-1;
				Intent intent;
				try{
				
				if(i<mDataSource.size()){
					FavoriteBean favoriteBean=mDataSource.get(i);
					favoriteBean.getmType();
					intent=new Intent(mActivity, FavoritDetailActivity.class);
					intent.putExtra("index", i);
					// The detail screen receives only the index. mHandler is handed to the
					// application, and its MESSAGE case reloads this list.
					mApplication.setmHandler(mHandler);
					startActivity(intent);
				}
				}catch(Exception e){
					Logger.e(e);
				}
			}
			
		};
		IOnRefreshListener onHeadRefreshListener = new IOnRefreshListener() {

			@Override
			public void onRefresh() {
				reFershListView(true);
			}
		};
		IOnRefreshListener onFootRefreshListener = new IOnRefreshListener() {

			@Override
			public void onRefresh() {
				reFershListView(false);
			}
		};
		// Both pulls go through reFershListView; only the header pull passes true.
		mList.setShowFooterView(true, onFootRefreshListener);
		mList.setOnRefreshListener(onHeadRefreshListener);
		mList.addOnScrollListener(mScrollListener);
		mList.setOnItemClickListener(mOClickListener);
	}

	@Override
	public void initCallBack() {
		
	}

	@Override
	public void buildHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// MESSAGE triggers the same reload as a header pull.
				case MESSAGE:
					reFershListView(true);
					break;
				default:
					break;
				}}};
		
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * With ispull true, reads all favorites, shows or hides the empty panel, caps the rows to 20,
	 * installs a new adapter and reports completion. A null query result leaves the list as it
	 * was. With false, no branch runs.
	 */
	public void reFershListView(boolean ispull) {
		if (ispull) {
			mData=mDbAdapter.mFavDb.getFav();
			if (mData != null) {
					if(mData.size()==0){
					mLNodata.setVisibility(LinearLayout.VISIBLE);	
					}else{
						mLNodata.setVisibility(LinearLayout.GONE);	
					}
					count = 1;
					// Example: 35 favorites give a subList view of the first 20; 8 favorites are
					// used as they are.
					if (mData.size() >= 20) {
						mDataSource = mData.subList(0, 20);
					} else {
						mDataSource = mData;
					}
					// A new adapter is needed because FavoriteAdapter reads the row types only in
					// its constructor.
					mAdapter=new FavoriteAdapter(inflater);
					mList.setAdapter(mAdapter);
					listLoadComplete(true);
				}
				
			}
		}
		/**
		 * A header load counts every queried row; a footer load is counted as 10. The footer is
		 * marked complete when there is no data or fewer than 20 rows were loaded. Example: 12
		 * favorites give 12 < 20, so the footer is complete; 35 do not.
		 */
		private void listLoadComplete(boolean isHead) {
			int loadedCount = -1;
			if (isHead) {
				loadedCount = mData.size();
			} else {
				loadedCount = 10;
			}
			if (mList != null) {
				mList.refreshComplete(isHead, mData.size());
			}
			if (UtilFuncs.arrayIsNullOrEmpty(mDataSource)
					|| loadedCount < 20) {
				mList.onFooterRefreshComplete(true);
			}
		}
		
		 /**
		  * Rows whose type is "article" use the right-hand section through Holder; all other rows
		  * use the left-hand section through Holder1. typepos records the article positions, once,
		  * at construction.
		  */
		 public class FavoriteAdapter extends BaseAdapter {
			    /**
			     * 存放类型为article的位置
			     */
			    private ArrayList<Integer> typepos = new ArrayList<Integer>();
			    private LayoutInflater mInflater;
			    final int VIEW_TYPE = 2;
			    final int TYPE_1 = 0;
			    final int TYPE_2 = 1;

			    public FavoriteAdapter(LayoutInflater inflater) {
			        mInflater = inflater;
			        for (int i = 0; i < mDataSource.size(); i++) {
			          String data = mDataSource.get(i).getmType();
			          if(data.equals("article")){
			        	 typepos.add(i);
			          }
			        }
			    }

			    @Override
			    public int getCount() {
			        return mDataSource != null
			                && mDataSource.size() > 0 ? mDataSource.size()
			                : 0;
			    }

			    @Override
			    public Object getItem(int position) {
			        return position;
			    }

			    @Override
			    public long getItemId(int position) {
			        return position;
			    }

			    @Override
			    public int getItemViewType(int position) {

			        // typepos is an ArrayList, so each lookup is a linear scan over the article
			        // positions.
			        return typepos.contains(position) ? TYPE_1 : TYPE_2;
			    }

			    @Override
			    public int getViewTypeCount() {
			        return VIEW_TYPE;   // 定义有多少种view

			    }

			    

			    @Override
			    public View getView(final int position, View convertView,
			            ViewGroup parent) {

			        Holder holder = null;
			        Holder1 holder1 = null;
			        try {
			        	// 获取类型
			            int type = getItemViewType(position);
			            
			      FavoriteBean article = mDataSource.get(position);
			           
			                // Each call inflates book_item_left, which holds both the left and
			                // right sections. The chosen holder makes one of them visible.
			                convertView = inflater.inflate(
			                        R.layout.book_item_left, null);

			                switch (type) {
			                case TYPE_1:
			                	holder = new Holder();  
			                	// 赋初值
			                	holder.rlRightLayout=(RelativeLayout)convertView.findViewById(R.id.rl_tag_right_item);
			                	holder.rlRightLayout.setVisibility(View.VISIBLE);
			                	holder.ivPic=(ImageView)convertView.findViewById(R.id.iv_book_item_right_pic);
			                	holder.tvTitle=(TextView)convertView.findViewById(R.id.tv_book_item_right_title);
			                	holder.tvContent=(TextView)convertView.findViewById(R.id.tv_book_item_right_content);
			                	holder.tvFrom=(TextView)convertView.findViewById(R.id.tv_book_item_right_source);
			                	holder.tvTime=(TextView)convertView.findViewById(R.id.tv_book_item_right_time);
			                	// Sizes come from the base class fields that onResume sets.
			                	holder.tvTitle.setTextSize(mContentSize);
			                	holder.tvContent.setTextSize(mItemSize);
			                	holder.tvTime.setTextSize(mBottomSize);
			                	holder.tvFrom.setTextSize(mBottomSize);
			                	convertView.setTag(holder); // 将Holder存储到convertView中
			               
			                    break;
			                case TYPE_2:
			                	 holder1 = new Holder1();  // 赋初值
			                	holder1.rlLeftLayout=(RelativeLayout)convertView.findViewById(R.id.rl_tag_left_item);
			                	holder1.rlLeftLayout.setVisibility(View.VISIBLE);
			                	holder1.ivPic=(ImageView)convertView.findViewById(R.id.iv_book_item_left_pic);
			                	holder1.tvTitle=(TextView)convertView.findViewById(R.id.tv_book_item_left_title);
			                	holder1.tvContent=(TextView)convertView.findViewById(R.id.tv_book_item_left_content);
			                	holder1.tvFrom=(TextView)convertView.findViewById(R.id.tv_book_item_left_source);
			                	holder1.tvTime=(TextView)convertView.findViewById(R.id.tv_book_item_left_time);
			                	holder1.tvTitle.setTextSize(mContentSize);
			                	holder1.tvContent.setTextSize(mItemSize);
			                	holder1.tvTime.setTextSize(mBottomSize);
			                	holder1.tvFrom.setTextSize(mBottomSize);
			                	convertView.setTag(holder1); // 将Holder存储到convertView中			                	
			                    break;
			                default:
			                    break;
			                }
			            String title = "";
			            String dates = "";
			            String pictures = "";
			            String contents = "";
			            String from="";
			               title = article.getmTi();
			              dates = article.getmCreateAt();
			              // The suffixed string is both the cache key and the URL given to the
			              // load callback.
			              pictures = article.getmPic()+"!120x90";
			              contents = article.getmContent();
			              Logger.i("position++contents==", position+";contents=="+contents);
				            	Logger.i("position++contents==", position+";contents=="+contents);
				            	from=article.getmFrom();
				             

			            switch (type) {
			            case TYPE_1:
			            	holder.tvTitle.setText(title);
			            	holder.tvContent.setText(contents);
			            	holder.tvTime.setText(UtilFuncs.getTime(dates));
			            	holder.tvFrom.setText(from);
			            	// A cached bitmap is used only if it has not been recycled. Otherwise,
			            	// while scrolling, the load is queued under this position for the idle
			            	// handler; when still, it runs on the pool at once.
			            	Bitmap mSource=mBitmapManager.queryBitmap(pictures);
			            	if(mSource!=null&&!mSource.isRecycled()){
			            		holder.ivPic.setImageBitmap(mSource);
			            	}else{
			            		HandlerImageCallBack imageCallBack=new HandlerImageCallBack(pictures,
								    	holder.ivPic,mBitmapManager,mHandler,mRelationManager);
								if(mIsSrolling){
								mImageTaskManager.addTask(position, new LoadTask(imageCallBack,mHandler));
								}else{
								mNetThread.executeTask(new LoadTask(imageCallBack,mHandler),false);
								}
			            	}
			                break;
			                
			            case TYPE_2:
			            	// A left row with no title lets the content run to three lines
			            	// instead.
			            	if(title!=null){
								holder1.tvTitle.setVisibility(View.VISIBLE);
								holder1.tvTitle.setText(title);	
			            	}else{					
					        		holder1.tvContent.setMaxLines(3);
			            	}
				            holder1.tvContent.setText(contents);
				            holder1.tvTime.setText(UtilFuncs.getTime(dates));
				            Bitmap mbSource=mBitmapManager.queryBitmap(pictures);
				            if(mbSource!=null&&!mbSource.isRecycled()){
				            	holder1.ivPic.setImageBitmap(mbSource);
			            	}else{
			            		HandlerImageCallBack imageCallBack=new HandlerImageCallBack(pictures,
								    	holder1.ivPic,mBitmapManager,mHandler,mRelationManager);
								if(mIsSrolling){
								mImageTaskManager.addTask(position, new LoadTask(imageCallBack,mHandler));
								}else{
								mNetThread.executeTask(new LoadTask(imageCallBack,mHandler),false);
								}
			            	}
			                break;
			            default:
			                break;
			            }
			        } catch (Exception e) {
			            // A failure is logged, and the partly filled row is still returned.
			            Logger.e(e);
			        }
			        Logger.i(TAG, "this is getView");
			        return convertView;
			    }
			}
		/**
		 * Views of the left-hand section, used for non-article rows.
		 */
		class Holder1{  
        	RelativeLayout rlLeftLayout;
			ImageView ivPic;
			TextView tvTitle;
			TextView tvContent;
			TextView tvTime;
			TextView tvFrom;
       }
		/**
		 * Views of the right-hand section, used for article rows.
		 */
		class Holder{  
        	RelativeLayout rlRightLayout;
			ImageView ivPic;
			TextView tvTitle;
			TextView tvContent;
			TextView tvTime;
			TextView tvFrom;
       }
		
}
