/*
 * Shows one article's comments as a paged list with pull-to-refresh, sorted by either of two order
 * keys. initData reads the article id, title and type from the Intent and starts the first load.
 * RefreshView wraps a CommentListCallBack in a LoadTask on the shared thread pool, and the results
 * come back to mHandler as message 0 for a head load or 1 for a bottom load, which replace or
 * extend mDataSource. Because RefreshView passes mHandler, buildHandler must have run before
 * initData. Rows take avatar bitmaps from mBitmapManager or load them, and loads asked for during
 * a scroll are held until scrolling stops.
 */
package com.weltavan.jdxw.activity.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.magic.ImageTaskManager;
import com.weltavan.jdxw.bean.Comment2V;
import com.weltavan.jdxw.callback.CommentListCallBack;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.view.IOnRefreshListener;
import com.weltavan.jdxw.view.PullRefreshListView;

import java.util.ArrayList;

/**
 * 评论列表
 * 
 */
public class CommentListActivity extends BaseActivity implements
		View.OnClickListener {

	private String TAG = "[CommentListActivity]";
	private PullRefreshListView mList; //listview
	/**
	 * 1-based page number. A head refresh resets it to 1, and each bottom load adds one before
	 * sending its request and takes it back when no rows come.
	 */
	private int mPage; //页面标记
	private String mWid;// 文章id
	private String mContents;// 文章标题
	private String mType;// 文章类型
	private RelativeLayout mRlBack;// 返回
	private RelativeLayout mRlComment;// 写评论
	private ImageView mIvHotOrder;// 热门排序
	private ImageView mIvTimeOrder;// 时间排序
	private BitmapManager mBitmapManager;// 图片管理
	private ArrayList<Comment2V> mDataSource;// 数据
	private CommentListAdapter mAdapter;
	private String mPicUrl;
	private RelationManager mRelationManager;
	private ThreadPoolManager mNetThread;// 网络线程池
	private AbsListView.OnScrollListener mOnScrollListener;// 滑动监听
	private CommentListCallBack mICBackTop;// 顶部刷新
	private CommentListCallBack mICBackBottom;// 底部刷新
	/**
	 * Holds avatar loads queued by row position while the list is scrolling, and runs those in the
	 * visible range once it is idle.
	 */
	private ImageTaskManager mImageTaskManager;
	/**
	 * "at" is the time order and "up" the hot order, and RefreshView sends it with each page
	 * request.
	 */
	private String mOrder = "at";// 排序
	private boolean mScrolling = false;// 是否滑动中
	private boolean mIsPull = false;// 是否下拉
	private boolean mIsAuto = true;// 是否自动加载下一页

	@Override
	public void setBody() {
		setContentView(R.layout.comment_list);

	}

	@Override
	public void initData() {
		mNetThread = ThreadPoolManager.getInstance();
		mImageTaskManager = new ImageTaskManager(mNetThread);
		mBitmapManager = new BitmapManager(this);
		mRelationManager = new RelationManager();

		Intent intent = getIntent();
		if (intent.hasExtra("aid")) {
			mWid = intent.getStringExtra("aid");
			mContents = intent.getStringExtra("contents");
			mType = intent.getStringExtra("type");
			if (intent.hasExtra("pic")) {
				mPicUrl = intent.getStringExtra("pic");
			}
		}

		RefreshView(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initView() {
		super.initView();
		mRlBack = (RelativeLayout) findViewById(R.id.rl_comment_list_back);
		mList = (PullRefreshListView) findViewById(R.id.lv_comment_list_listview);
		mRlComment = (RelativeLayout) findViewById(R.id.rl_comment_list_comment);
		mIvHotOrder = (ImageView) findViewById(R.id.iv_comment_list_hot_order);
		mIvTimeOrder = (ImageView) findViewById(R.id.iv_comment_list_time_order);
	}

	@Override
	public void initListener() {
		mRlBack.setOnClickListener(this);
		mRlComment.setOnClickListener(this);
		mIvHotOrder.setOnClickListener(this);
		mIvTimeOrder.setOnClickListener(this);
		mOnScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While mScrolling is true, getView queues image loads instead of starting them,
				// so the idle state has to release the loads queued for the rows now on screen.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mScrolling = false;
					if (mList != null) {
						// The first and last visible positions are each lowered by two before they
						// are used as the range of queued tasks to run.
						int start = mList.getFirstVisiblePosition() - 2;
						int end = mList.getLastVisiblePosition() - 2;
						mImageTaskManager.executeTask(start, end);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mScrolling = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Triggers when the last item is visible; for example, first 12 + visible 8 ==
				// total 20 starts a bottom load. mIsAuto is cleared so only one load runs, and it
				// is set again only when a bottom load returns rows, so an empty page stops
				// auto-loading.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (totalItemCount >= 20 && mIsAuto) {
						mIsAuto = false;
						RefreshView(false);
					}
				}
			}
		};

		IOnRefreshListener onHeadRefreshListener = new IOnRefreshListener() {

			@Override
			public void onRefresh() {
				RefreshView(true);
			}
		};

		IOnRefreshListener onFootRefreshListener = new IOnRefreshListener() {

			@Override
			public void onRefresh() {
				RefreshView(false);
			}
		};

		mList.addOnScrollListener(mOnScrollListener);
		mList.setShowFooterView(true, onFootRefreshListener);
		mList.setOnRefreshListener(onHeadRefreshListener);

	}

	@Override
	public void initCallBack() {

	}

	@Override
	public void buildHandler() {
		// Message 0 replaces the rows and 1 appends them; an empty or null result keeps the
		// current rows, shows a toast and still ends the refresh so the list indicator does not
		// stay spinning.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				ArrayList<Comment2V> tempList;
				switch (msg.what) {
				case 0:// 顶部刷新数据返回
					if (obj != null) {
						tempList = (ArrayList<Comment2V>) obj;
						if (tempList.size() > 0) {
							// The adapter reads the mDataSource field directly, so swapping the
							// reference and then notifying is enough to show the new page.
							mDataSource = tempList;
							notifyDataSetChange();
						} else {
							showToast("无更多数据");
						}
						listLoadComplete(true);
					} else {
						showToast("无更多数据");
						listLoadComplete(true);
					}
					break;
				case 1:// 底部刷新数据返回
					if (obj != null) {
						tempList = (ArrayList<Comment2V>) obj;
						if (tempList.size() > 0) {
							mDataSource.addAll(tempList);
							listLoadComplete(false);
							notifyDataSetChange();
							mIsAuto = true;
						} else {
							showToast("无更多数据");
							listLoadComplete(false);
							mPage--;
						}
					} else {
						showToast("无更多数据");
						listLoadComplete(false);
						mPage--;
					}
					break;
				case 100:
				// Both codes show obj as a toast, and nothing happens when obj is null.
				case 105:
					if (obj != null) {
						showToast(obj);
					}
					break;
				// Ends the refresh in the direction of the last request, takes back a bottom load's
				// page, then forwards obj as message 100.
				case 1999:
					mList.refreshComplete(mIsPull, getmDataSource().size());
					if (!mIsPull)
						mPage--;
					sendMsg(obj, 100);
					break;
				}
			}
		};
	}

	/**
	 * The first call creates the adapter and attaches it; later calls only notify it, since it
	 * keeps no copy of the data.
	 */
	private void notifyDataSetChange() {
		mList.setVisibility(View.VISIBLE);
		if (mAdapter == null) {
			mAdapter = new CommentListAdapter(inflater, mHandler);
			mList.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends the head or footer refresh with the current row count; with fewer than 20 rows in total
	 * (for example 13) the footer is also finished with true.
	 */
	private void listLoadComplete(boolean isHead) {
		if (mList != null) {
			mList.refreshComplete(isHead, getmDataSource().size());
		}
		if (UtilFuncs.arrayIsNullOrEmpty(mDataSource)
				|| mDataSource.size() < 20) {
			mList.onFooterRefreshComplete(true);
		}
	}

	/**
	 * Creates the list on first use so callers that only need its size never see null.
	 */
	private ArrayList<Comment2V> getmDataSource() {
		if (mDataSource == null) {
			mDataSource = new ArrayList<Comment2V>();
		}
		return mDataSource;
	}

	private void RefreshView(boolean isPull) {
		// Records the direction so message 1999 knows which refresh to end and whether to take
		// back a page.
		this.mIsPull = isPull;
		if (isPull) {
			// A head load restarts from page 1 and passes true to executeTask, while a bottom load
			// passes false; for example, after page 3 a bottom load sends "4".
			mPage = 1;
			mICBackTop = new CommentListCallBack(this, mHandler,
					mWid, mOrder, ""
							+ mPage, mType, isPull);
			mNetThread.executeTask(new LoadTask(mICBackTop, mHandler), true);
		} else {
			mPage++;
			mICBackBottom = new CommentListCallBack(
					this, mHandler, mWid, mOrder, ""
							+ mPage, mType, isPull);
			mNetThread.executeTask(new LoadTask(mICBackBottom, mHandler), false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_comment_list_back:
			finish();
			break;
		case R.id.rl_comment_list_comment:
			// Passes on the same type, aid and contents extras that initData read from the Intent.
			Intent intent = new Intent(this, ComActivity.class);
			intent.putExtra("type", mType);
			intent.putExtra("aid", mWid);
			intent.putExtra("contents", mContents);
			startActivity(intent);
			break;
		case R.id.iv_comment_list_hot_order:
			// Switching the order always reloads from page 1 so rows from the two orders are never
			// mixed.
			mOrder = "up";
			RefreshView(true);
			break;
		case R.id.iv_comment_list_time_order:
			mOrder = "at";
			RefreshView(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds one Comment2V per row from the outer mDataSource.
	 */
	class CommentListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Handler mHandler;

		public CommentListAdapter(LayoutInflater inflater, Handler handler) {
			mInflater = inflater;
			mHandler = handler;
		}

		@Override
		public int getCount() {
			// Returns 0 for both a null and an empty list.
			return (mDataSource == null || mDataSource.size() <= 0) ? 0
					: mDataSource.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Comment2V at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused, so each row
			// gets its own Holder.
			Holder mHolder = new Holder();
			View view = inflater.inflate(R.layout.detail_listview, null);
			mHolder.mIvIcon = (ImageView) view
					.findViewById(R.id.iv_detaillistview_icon);
			mHolder.mIvUp = (ImageView) view
					.findViewById(R.id.iv_detail_listview_up);
			mHolder.mTvContent = (TextView) view
					.findViewById(R.id.tv_detaillistview_content);
			mHolder.mTvName = (TextView) view
					.findViewById(R.id.tv_detaillistview_name);
			mHolder.mTvTime = (TextView) view
					.findViewById(R.id.tv_detaillistview_time);
			mHolder.mTvUpCount = (TextView) view
					.findViewById(R.id.tv_detail_listview_up);
			mHolder.mTvContent.setTextSize(mItemSize);
			mHolder.mTvName.setTextSize(mBottomSize);
			mHolder.mTvTime.setTextSize(mBottomSize);
			mHolder.mTvUpCount.setTextSize(mBottomSize);
			view.setTag(mHolder);

			Comment2V comment = mDataSource.get(position);
			// The suffixed string is used for the cache lookup and is also passed to
			// HandlerImageCallBack, so both use the same key.
			String icon = comment.getmIcon() + "!30x30";
			String up = comment.getmUp();
			String name = comment.getmName();
			String time = comment.getmTime();
			String content = comment.getmContent();
			mHolder.mTvUpCount.setText(up);
			mHolder.mTvContent.setText(content);
			mHolder.mTvName.setText(name);
			mHolder.mTvTime.setText(UtilFuncs.getTime(time));
			Bitmap mSource = mBitmapManager.queryBitmap(icon);
			if (mSource != null) {
				mHolder.mIvIcon.setImageBitmap(mSource);
			} else {
				HandlerImageCallBack mHandlerImageCallBack = new HandlerImageCallBack(
						icon, mHolder.mIvIcon, mBitmapManager, mHandler,
						mRelationManager);
				LoadTask task = new LoadTask(mHandlerImageCallBack, mHandler);
				// During a scroll the task is only queued under its position, to be run by the
				// idle handler if the row is still visible; otherwise it goes straight to the
				// thread pool.
				if (mScrolling) {
					mImageTaskManager.addTask(position, task);
				} else {
					mNetThread.executeTask(task, false);
				}
			}

			return view;
		}

	}

	/**
	 * View references for one row, stored as the row view's tag.
	 */
	class Holder {
		ImageView mIvIcon, mIvUp;
		TextView mTvContent;
		TextView mTvName;
		TextView mTvTime;
		TextView mTvUpCount;
	}
}
