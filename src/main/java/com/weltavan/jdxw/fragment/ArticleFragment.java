/*
 * Shows a pull-to-refresh list of articles for the channels picked in the host activity, topped by
 * a header image for one top story. reFershListView hands an ArticleListCallBack to the shared
 * thread pool, and results come back as Handler messages. These messages replace the list (first
 * page) or append to it (next page) in mDataSource, which ArticleAdapter reads directly. Page
 * cursors np and pp also arrive as messages and are passed to later next-page requests and to the
 * detail screen. A non-empty pp starts a repeating poll for the count of newer articles. Row
 * images load at once when the list is idle; while it scrolls they are queued in ImageTaskManager
 * and run when scrolling stops.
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
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.SetActivity;
import com.weltavan.jdxw.activity.detail.ArticleDetailActivity;
import com.weltavan.jdxw.activity.detail.ArticleSignDetailActivity;
import com.weltavan.jdxw.activity.detail.ExternalLinkActivity;
import com.weltavan.jdxw.activity.magic.ImageTaskManager;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.ArticleBean;
import com.weltavan.jdxw.bean.TopBean;
import com.weltavan.jdxw.callback.ArticleListCallBack;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.global.Constants;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.CacheUtil;
import com.weltavan.jdxw.utils.Channel_util;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.view.IOnRefreshListener;
import com.weltavan.jdxw.view.PullRefreshListView;
import com.weltavan.jdxw.view.PullRefreshListView2;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BasicFragment implements
		View.OnClickListener, Animation.AnimationListener {

	/**
	 * Last top story received in message TOP; stays null until then, so header taps do nothing
	 * before it arrives.
	 */
	private TopBean top;
	public String tagname = "首页";
	/**
	 * Channel tags sent with every list and count request; built in initData and empty when no tag
	 * text remains.
	 */
	public String reqtag = "";
	/**
	 * True until the channel title has been set once; a first-page refresh with no data also
	 * clears it.
	 */
	public boolean first_channel = true;
	private List<ArticleBean> mDataSource;

	private List<Integer> mTags;
	private ArrayList<String> channelName = new ArrayList<String>(); // 频道名称列表
	private TextView channelTitle;

	private ArticleAdapter mAdapter;
	private String TAG = "[ArticleFragment]";
	private RelativeLayout mNotice, mNoticeHead;
	private TextView mHeadTitle, mNoticeText;
	private ImageView mHeadImage;
	private RelationManager mRelationManager;
	private BitmapManager mBitmapManager;
	private RelativeLayout mHeader;
	private RelativeLayout mRlRoot;
	private PullRefreshListView2 mList;
	/**
	 * True while the list is touched or flinging; getView then queues image loads instead of
	 * starting them.
	 */
	private boolean mIsSrolling = false;
	private boolean mIsAuto = true;
	/**
	 * Whether the latest request was for the first page; read by messages TOP and 1999 and by
	 * refreshTimeOut.
	 */
	private boolean mIsPull = true;
	private AbsListView.OnScrollListener mOnScrollListener;
	private ThreadPoolManager mNetThread;
	private ArticleListCallBack mRefreshCallBack;
	private ArticleListCallBack mLoadMoreCallBack;

	/**
	 * Holds image loads queued by row position during scrolling, run for the visible range once
	 * the list goes idle.
	 */
	private ImageTaskManager mImageTaskManager;

	private Button BtnSlide;
	private Button BtnSlideRight;
	private String uid;
	/**
	 * 根据当前的Next page ,pre page 来刷新
	 */
	private String np = "";
	/**
	 * Both cursors stay empty until a response supplies them; empty values in NP or PP messages
	 * never overwrite them.
	 */
	private String pp = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * View references for one row, stored as the row's tag in getView.
	 */
	class Holder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvContent;
		TextView tvFrom;
		TextView tvTime;

		RelativeLayout rlLeftLayout;
		RelativeLayout rlRightLayout;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void setBody() {
		super.setBody();
		// setBody must run before any load, since every request and image download goes through
		// this pool.
		mNetThread = ThreadPoolManager.getInstance();
		mImageTaskManager = new ImageTaskManager(mNetThread);
		mRelationManager = new RelationManager();
		// Queried for a cached bitmap before any header or row image is downloaded.
		mBitmapManager = new BitmapManager(mActivity);

	}

	@Override
	public void initData() {
		mTags = mActivity.getTags();
		// Maps the activity's tag ids to channel names, which are used below to build reqtag.
		channelName = Channel_util.getChannelName(mTags);
		Intent intent = mActivity.getIntent();

		uid = intent.getStringExtra("uid");
		// The list text loses its spaces and is cut after its first four characters and before the
		// closing bracket. For example ["首页", "科技"] becomes "[首页,科技]", so reqtag is "科技". A list
		// whose text is four characters or shorter, such as "[首页]", leaves reqtag empty.
		String newShow = channelName.toString().replaceAll(" ", "");
		if (newShow.length() > 4) {
			reqtag = newShow.substring(4, newShow.length() - 1);
		}

		// When online, the cached first-page response for this tag set is dropped so the refresh
		// below fetches fresh data.
		if (UtilFuncs.checkNetWorkStatus(mActivity)) {
			CacheUtil.removeCache("http://api.reader.example/1/mobi/article_timeline?ct=20" + "&tgs="
					+ reqtag + "&pp=");
		}

		// Auto-refresh is on unless the setting was turned off.
		if (mActivity.mSp.getBoolean(SetActivity.KEY_AUTO_REFRESH, true)) {
			reFershListView(true);
		}
	}

	@Override
	public void initView() {

		// The header is 9:16 of the screen width; for example, 1080 gives 607.
		int headerHeight = (int) (9.0 * (Constants.WSCREEN / 16.0));
		mHeader = (RelativeLayout) inflater.inflate(R.layout.book_header, null);

		mHeadImage = (ImageView) mHeader.findViewById(R.id.iv_book_header_pic);
		mHeadImage.getLayoutParams().width = Constants.WSCREEN;
		mHeadImage.getLayoutParams().height = headerHeight;
		mHeadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mHeadTitle = (TextView) mHeader
				.findViewById(R.id.tv_book_header_title);

		mRlRoot = (RelativeLayout) mActivity.findViewById(R.id.rl_autobook_root);

		mNotice = (RelativeLayout) mActivity.findViewById(R.id.lv_article_notice);
		mNoticeText = (TextView) mActivity
				.findViewById(R.id.lv_article_notice_text);

		mNoticeHead = (RelativeLayout) mActivity
				.findViewById(R.id.lv_article_notice_head);
		// The empty-state header gets the same height so the notice lines up with the header
		// image.
		mNoticeHead.getLayoutParams().height = headerHeight;

		mList = (PullRefreshListView2) mActivity
				.findViewById(R.id.lv_article_list);
		// The code treats adapter row 0 as list position 2, and item clicks and idle image loading
		// subtract 2.
		mList.addHeaderView(mHeader);
		mList.setDividerHeight(1);
		mList.head = true;

		channelTitle = (TextView) mActivity
				.findViewById(R.id.tv_article_title);

		BtnSlide = (Button) mActivity.findViewById(R.id.Btn_article_left);

		BtnSlideRight = (Button) mActivity.findViewById(R.id.Btn_article_right);

	}

	@Override
	public void initListener() {
		mHeadImage.setOnClickListener(this);

		mOnScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Any open popup is closed on every scroll state change.
				mPopupWindowManager.releaseAll();
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mIsSrolling = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mIsSrolling = false;
					if (null != mList) {
						// Visible list positions become adapter rows; positions 2 to 7, for
						// example, run queued loads for rows 0 to 5.
						int start = mList.getFirstVisiblePosition() - 2;
						int end = mList.getLastVisiblePosition() - 2;

						Logger.i(TAG, "listView start:" + start + "end:" + end);
						mImageTaskManager.executeTask(start, end);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Logger.i(TAG, "listView firstVisibleItem:" + firstVisibleItem
						+ "visibleItemCount:" + visibleItemCount
						+ "totalItemCount:" + totalItemCount);
				// Auto-loads the next page once the last row is visible and at least 20 rows
				// exist. mIsAuto blocks repeat loads until a non-empty page arrives in message 1 or
				// 0. An empty page leaves it false, so auto-loading stops until the next refresh.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& totalItemCount >= 20 && mIsAuto) {
					mIsAuto = false;
					reFershListView(false);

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

		mList.addOnScrollListener(mOnScrollListener);
		// The footer's load-more action requests the next page, like auto-loading does.
		mList.setShowFooterView(true, onFootRefreshListener);

		mList.setOnRefreshListener(onHeadRefreshListener);

		AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on header positions give a negative index and are ignored.
				final int intIndex = position - 2;
				try {

					if (intIndex >= 0 && intIndex < mDataSource.size()) {

						// Every loaded article id is passed through the application so the detail
						// screen can move between articles; the cursors and tag go with the
						// intent.
						List<String> listId = new ArrayList<String>();
						for (int i = 0; i < mDataSource.size(); i++) {
							listId.add(mDataSource.get(i).getmAid());
						}
						mApplication.setmArticleId(listId);

						Intent intent = new Intent(mActivity,
								ArticleDetailActivity.class);
						intent.putExtra("tag", reqtag);
						intent.putExtra("np", np);
						intent.putExtra("pp", pp);
						intent.putExtra("index", intIndex);

						startActivity(intent);

					}

				} catch (Exception e) {
					// Any failure while opening the detail screen is only logged.
					Logger.e(e);
				}
			}
		};
		mList.setOnItemClickListener(mItemClickListener);

		BtnSlide.setOnClickListener(this);

		BtnSlideRight.setOnClickListener(this);

		mNotice.setOnClickListener(this);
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
				Object obj = msg.obj;
				switch (msg.what) {

				// A first-page response with rows replaces the list. An empty one shows a toast
				// and leaves the old rows. A null one redraws the old rows and shows the
				// no-more-data message.
				case REFERSH_LIST_TOP:

					if (obj != null) {

						@SuppressWarnings("unchecked")
						List<ArticleBean> tempList = (List<ArticleBean>) obj;
						if (tempList.size() > 0) {
							// Clearing the adapter makes notifyDataSetChange set a new one on the
							// list.
							mAdapter = null;
							mDataSource = tempList;
							notifyDataSetChange();
							mIsAuto = true;

						} else {
							mActivity.sendMsg("无更多数据", MESSAGE);
							first_channel = false;
						}
						listLoadComplete(true);
					} else {
						first_channel = false;
						notifyDataSetChange();
						listLoadComplete(true, "无更多数据");
					}
					break;

				// A next-page response with rows is appended to the current list. An empty or null
				// one only ends the footer state with the no-more-data message, so mIsAuto stays
				// false.
				case REFERSH_LIST_BOTTOM:
					if (obj != null) {
						@SuppressWarnings("unchecked")
						List<ArticleBean> tempList = (List<ArticleBean>) obj;
						if (tempList.size() > 0) {
							mDataSource.addAll(tempList);
							listLoadComplete(false);
							notifyDataSetChange();
							mIsAuto = true;
						} else {
							listLoadComplete(false, "无更多数据");
						}
					} else {
						listLoadComplete(false, "无更多数据");
					}

					break;

				case TOP:

					// Header data is applied only during a first-page refresh that brought it. It is
					// ignored while a next page is loading.
					if (mIsPull && obj != null) {
						// The picture URL gets a size suffix, such as "!720x405" for a 720-wide
						// screen.
						int width = Constants.WSCREEN;
						int height = (int) (9.0 * (Constants.WSCREEN / 16.0));
						top = (TopBean) obj;

						String mHpic = top.getmPic() + "!" + width + "x"
								+ height;
						String mHtitle = top.getmTitle();
						mHeadTitle.setText(mHtitle);
						Bitmap mSource = mBitmapManager.queryBitmap(mHpic);

						// A cached bitmap is shown directly; a missing or recycled one is
						// downloaded on the pool and set by the callback.
						if (mSource == null || mSource.isRecycled()) {
							HandlerImageCallBack imageCallBack = new HandlerImageCallBack(
									mHpic, mHeadImage, mBitmapManager,
									mHandler, mRelationManager);
							mNetThread.executeTask(new LoadTask(imageCallBack,
									mHandler), false);
						} else {
							mHeadImage.setImageBitmap(mSource);
						}
					}
					break;

				case MESSAGE:
					if (obj != null) {
						String text = obj.toString();
						mActivity.showToast(text);
					}

					break;

				case EXCEPTION:
					if (obj != null) {

						mActivity.showToast(obj);
					}
					break;

				// Ends the refresh state for the current row count and forwards obj as a toast
				// message.
				case 1999:
					mList.refreshComplete(mIsPull, getmDataSource().size());
					mActivity.sendMsg(obj, MESSAGE);
					break;

				case NP:
					if (obj != null && !"".equals(obj))
						np = (String) obj;
					break;

				// Each non-empty pp starts a count poll at once.
				case PP:
					if (obj != null && !"".equals(obj)) {
						pp = (String) obj;
						this.sendEmptyMessage(100001);
					}

					break;

				case 100001:
					// Pending poll messages are removed first so only one poll chain runs.
					this.removeMessages(100000);
					this.removeMessages(100001);
					getNotificationMessage();
					break;

				// When a count arrives, it is shown, stored on the application and polled again
				// after GET_NEW_MESSAGE_TIME.
				case 100000:
					int count = (Integer) obj;
					mActivity.showHotNewCount(count);
					Vapplication.getInstance();
					Vapplication.newHotCount = count;
					this.sendEmptyMessageDelayed(100001, GET_NEW_MESSAGE_TIME);
					break;

				case 5000:
					// Only arg1 611 counts as a timeout; any other arg1 is ignored.
					if (msg.arg1 == 611) {
						refreshTimeOut();
					}
					break;

				case 50001:
					if (msg.arg1 == 611) {
						refreshTimeOut();
					}
					break;
				}
			}
		};

	}

	/**
	 * 刷新ListView，isPull为true时刷新第一页，否则加载下一页
	 * 
	 * @param isPull
	 *            是否刷新第一页
	 */
	public void reFershListView(boolean isPull) {
		// Set before the request so handler cases and refreshTimeOut know which kind of load is
		// running.
		mIsPull = isPull;
		if (isPull) {
			// The first page is requested with empty cursors; the next page uses the np and pp
			// received earlier.
			mRefreshCallBack = new ArticleListCallBack(mApplication,
					mHandler, "", "", true, reqtag);
			mNetThread.executeTask(new LoadTask(mRefreshCallBack, mHandler),
					false);
		} else {
			mLoadMoreCallBack = new ArticleListCallBack(mApplication,
					mHandler, np, pp, false, reqtag);
			mNetThread.executeTask(new LoadTask(mLoadMoreCallBack, mHandler),
					true);
		}

	}

	/**
	 * 刷新数据之后调用，刷新ListView数据并设置默认标题
	 */
	private void notifyDataSetChange() {
		// The title is set only on the first successful data arrival.
		if (first_channel) {
			channelTitle.setText(tagname);
			first_channel = false;
		}
		mList.setVisibility(View.VISIBLE);
		if (mAdapter == null) {
			// The empty-state notice is hidden when the list has no rows yet.
			if (mList.getCount() == 0) {
				showList();
			}
			mAdapter = new ArticleAdapter(inflater, mHandler);
			mList.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	public class ArticleAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Handler mHandler;

		public ArticleAdapter(LayoutInflater inflater, Handler handler) {
			mInflater = inflater;
			mHandler = handler;
		}

		public int getCount() {
			// A null or empty data source gives zero rows.
			if (mDataSource != null && (mDataSource.size() > 0))
				return mDataSource.size();
			else
				return 0;
		}

		public Object getItem(int position) {
			// Returns the position, not the article.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ArticleBean article;
				article = mDataSource.get(position);

				String ty = article.getmTy();
				Logger.i("[BUG]", "POSITION:" + position + ";ty=" + ty);
				Holder holder = new Holder();
				convertView = inflater.inflate(R.layout.book_item_left, null);

				// Rows whose ty is "1" use the right half of the row layout, all others the left half.
				if (ty.equals("1")) {
					holder.rlRightLayout = (RelativeLayout) convertView
							.findViewById(R.id.rl_tag_right_item);
					holder.rlRightLayout.setVisibility(View.VISIBLE);
					holder.ivPic = (ImageView) convertView
							.findViewById(R.id.iv_book_item_right_pic);

					holder.tvTitle = (TextView) convertView
							.findViewById(R.id.tv_book_item_right_title);
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvContent = (TextView) convertView
							.findViewById(R.id.tv_book_item_right_content);
					holder.tvFrom = (TextView) convertView
							.findViewById(R.id.tv_book_item_right_source);
					holder.tvTime = (TextView) convertView
							.findViewById(R.id.tv_book_item_right_time);
				} else {
					holder.rlLeftLayout = (RelativeLayout) convertView
							.findViewById(R.id.rl_tag_left_item);
					holder.rlLeftLayout.setVisibility(View.VISIBLE);
					holder.ivPic = (ImageView) convertView
							.findViewById(R.id.iv_book_item_left_pic);

					holder.tvTitle = (TextView) convertView
							.findViewById(R.id.tv_book_item_left_title);
					holder.tvTitle.setVisibility(View.VISIBLE);
					holder.tvContent = (TextView) convertView
							.findViewById(R.id.tv_book_item_left_content);
					holder.tvFrom = (TextView) convertView
							.findViewById(R.id.tv_book_item_left_source);
					holder.tvTime = (TextView) convertView
							.findViewById(R.id.tv_book_item_left_time);
				}
				holder.tvTitle.setTextSize(18);
				holder.tvContent.setTextSize(14);
				// mMiniSize and mBottomSize are sizes the fragment inherits.
				holder.tvTime.setTextSize(mMiniSize);

				holder.tvFrom.setTextSize(mBottomSize);
				convertView.setTag(holder);

				String title = article.getmTitle();
				String dates = article.getmCreateAt();
				// Row thumbnails ask for a fixed 120x90 size suffix.
				String pictures = article.getmPic() + "!120x90";

				Logger.i(TAG, "pictures=" + pictures);

				String contents = article.getmContent();
				String from = article.getmFrom();

				holder.tvTitle.setText(title);

				holder.tvContent.setText(contents);
				holder.tvTime.setText(UtilFuncs.getTime(dates));
				holder.tvFrom.setText(from);

				Logger.i(TAG, "mPicUrl=" + pictures);

				Bitmap mSource = mBitmapManager.queryBitmap(pictures);
				holder.ivPic
						.setBackgroundResource(R.color.transparent);
				// A missing or recycled cached bitmap means a download. While scrolling, it is
				// queued under this position; otherwise it starts on the pool right away.
				if (mSource == null || mSource.isRecycled()) {
					HandlerImageCallBack imageCallBack = new HandlerImageCallBack(
							pictures, holder.ivPic, mBitmapManager, mHandler,
							mRelationManager);
					if (mIsSrolling) {

						mImageTaskManager.addTask(position, new LoadTask(
								imageCallBack, mHandler));
					} else
						mNetThread.executeTask(new LoadTask(imageCallBack,
								mHandler), false);
				} else {
					holder.ivPic.setImageBitmap(mSource);
				}
				holder.ivPic.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Logger.e(e);
			}
			return convertView;
		}
	}

	private void getNotificationMessage() {

		// The count request uses the newest pp and the current tags; its result comes back to
		// mHandler as message 100000.
		Vapplication.getInstance().getNewCount(pp, reqtag, mHandler,
				"http://news.example/1/mobi/article_timeline_count");
	}

	/**
	 * 结束列表刷新状态并设置脚注布局
	 * 
	 * @param isHead
	 *            是否为头部刷新
	 */
	private void listLoadComplete(boolean isHead) {

		// When fewer than 20 rows are loaded, the footer is marked as finished; a 12-row first
		// page, for example, shows no load-more. This matches the 20-row minimum for auto-loading.
		if (null != mList) {
			mList.refreshComplete(isHead, getmDataSource().size());
		}
		if (UtilFuncs.arrayIsNullOrEmpty(mDataSource) || mDataSource.size() < 20)
			mList.onFooterRefreshComplete(true);
	}

	private void listLoadComplete(boolean isHead, String msg) {
		// Same as above, then shows msg as a toast.
		listLoadComplete(isHead);
		mActivity.sendMsg(msg, MESSAGE);
	}

	/**
	 * 获得mDataSource，防止mDataSource为空
	 */
	private List<ArticleBean> getmDataSource() {
		// Creates an empty list on first use so row counts never meet null; later appended pages
		// go into this list.
		if (mDataSource == null) {
			mDataSource = new ArrayList<ArticleBean>();
		}
		return mDataSource;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_book_header_pic:
			// If both aid and url are set, both screens are started, with the external link opened
			// last. Until a top story has arrived, the tap does nothing.
			if (top == null)
				break;
			if (top.getmAid() != null) {
				Intent articleIntent = new Intent(mActivity,
						ArticleSignDetailActivity.class);
				articleIntent.putExtra("aid", top.getmAid());
				startActivity(articleIntent);
			}
			if (top.getmUrl() != null) {
				Intent linkIntent = new Intent(mActivity,
						ExternalLinkActivity.class);
				linkIntent.putExtra("url", top.getmUrl());
				startActivity(linkIntent);
			}

			break;
		case R.id.Btn_article_left:
			mActivity.showMenu();
			break;

		case R.id.Btn_article_right:
			mActivity.showSecondaryMenu();
			break;
		// The notice is clickable only in the failed state. A tap shows the loading text and
		// requests the first page again.
		case R.id.lv_article_notice:
			setNotice(0);
			reFershListView(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	/**
	 * 所在频道被选中执行刷新
	 */
	public void onTabRefresh() {
		// Scrolls to the top and puts the pull header into its refreshing look through its static
		// instance before loading.
		mList.setSelection(0);
		PullRefreshListView2.myself.mState = PullRefreshListView.REFRESHING;
		PullRefreshListView2.myself.changeHeaderViewByState();
		reFershListView(true);
	}

	public void refreshTimeOut() {
		// With no rows, the retry notice replaces the list. Otherwise the rows stay, the pull
		// header is reset if a first-page load was running, and a toast is shown.
		if (mList.getCount() == 0) {
			setNotice(1);
		} else {
			if (mIsPull) {
				PullRefreshListView2.myself.mState = PullRefreshListView.DONE;
				PullRefreshListView2.myself.changeHeaderViewByState();
				
			}
			mActivity.showToast("数据加载失败，请稍后重试");
		}
	}

	/**
	 * 设置空页面显示状态
	 * 
	 * @param state
	 *            0|1 0为加载状态，1等待重新加载状态
	 */
	public void setNotice(int state) {
		// Any state other than 1 shows the loading text and makes the notice unclickable.
		String text = "努力加载中...";

		if (state == 1) {
			text = "数据加载失败，请点击屏幕重试";
			mNotice.setClickable(true);
		} else {
			mNotice.setClickable(false);
		}

		// The notice and the list are shown one at a time; showList switches back.
		mNotice.setVisibility(View.VISIBLE);
		mList.setVisibility(View.GONE);
		mNoticeText.setText(text);
	}

	public void showList() {
		mNotice.setVisibility(View.GONE);

		mList.setVisibility(View.VISIBLE);
	}

}
