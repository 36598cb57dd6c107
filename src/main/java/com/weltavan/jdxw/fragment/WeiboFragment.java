/*
 * Shows a paged list of WeiboBean items fetched from the network, with pull-to-refresh at the top
 * and load-more at the bottom. reFershListView runs a LoadTask with a LoadWeiboCallBack on
 * ThreadPoolManager, and the results come back as messages to mHandler, which replaces or extends
 * mDataSource and updates WeiboAdapter. The np and pp paging values arrive by message too: np and
 * pp feed the next load-more, and each new pp also starts a repeating new-item count request.
 * While the list is scrolling, WeiboAdapter queues image loads in ImageTaskManager, and the scroll
 * listener runs the visible range once scrolling stops.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.SetActivity;
import com.weltavan.jdxw.activity.detail.ImagesDetailActivity;
import com.weltavan.jdxw.activity.detail.WeiBoDetailActivity;
import com.weltavan.jdxw.activity.magic.ImageTaskManager;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.callback.LoadWeiboCallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.Channel_util;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.MoImg;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.SharedPreferencesUtil;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.view.IOnRefreshListener;
import com.weltavan.jdxw.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboFragment extends BasicFragment implements View.OnClickListener,
		Animation.AnimationListener {
	private String TAG = "[WeiboFragment]";
	/**
	 * Records whether the latest request was a top refresh; case 1999 and refreshTimeOut use it to
	 * decide which end of the list to settle.
	 */
	private boolean mIsPull = false;
	/**
	 * Gate for scroll-triggered load-more: cleared when one starts, set again only by a non-empty
	 * first or next page.
	 */
	private boolean mIsAuto = true;
	private boolean loadFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.v(TAG, "onCreate");

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// loadFirst is cleared only after a refresh was started with the network up and
			// 自动刷新 on, so a start without network tries again on the next onStart.
			if (loadFirst && UtilFuncs.checkNetWorkStatus(mActivity)
					&& mActivity.mSp.getBoolean(SetActivity.KEY_AUTO_REFRESH, true)) {
				onTabRefresh();
				loadFirst = false;
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	private LinearLayout layoutAd;
	private LinearLayout mAdHeader;

	private PullRefreshListView mList;
	private RelativeLayout mNotice;
	private TextView mNoticeText;

	private BitmapManager mBitmapManager;
	private ThreadPoolManager mNetThread;
	private ImageTaskManager mImageTaskManager;
	private List<WeiboBean> mDataSource;
	private WeiboAdapter mAdapter;
	private View app;
	private RelationManager mRelationManager;
	private LoadWeiboCallBack mRefreshCallBack, mLoadMoreCallBack;
	private List<Integer> mTags;
	/**
	 * Paging values from the NP and PP messages. They stay empty until those messages arrive, and
	 * empty or null values never overwrite them. Load-more sends both; pp also drives the
	 * new-count request.
	 */
	private String np = "", pp = "";
	private Button BtnSlide;
	private Button BtnSlideRight;
	/**
	 * Shown as the title only on the first notifyDataSetChange, while first_channel is still true.
	 */
	public String tagname = "首页";
	private TextView channelTitle;
	private String uid;
	/**
	 * Request tag derived from the channel names in initData and sent with every list and count
	 * request.
	 */
	public String reqtag = "";
	private ArrayList<String> channelName = new ArrayList<String>();
	public boolean first_channel = true;

	@Override
	public void setBody() {
		super.setBody();
		mNetThread = ThreadPoolManager.getInstance();
		mImageTaskManager = new ImageTaskManager(mNetThread);
		mRelationManager = new RelationManager();
		mBitmapManager = new BitmapManager(mActivity);
	}

	@Override
	public void initData() {
		mTags = mActivity.getTags();
		channelName = Channel_util.getChannelName(mTags);
		uid = mActivity.getIntent().getStringExtra("uid");
		// Strips spaces from the list's bracketed text, then keeps everything after the first four
		// characters and before the closing bracket. For names ab, cd, ef, "[ab,cd,ef]" becomes
		// "cd,ef"; with four or fewer characters, such as "[]", reqtag stays empty.
		String newShow = channelName.toString().replaceAll(" ", "");
		int shownum = newShow.length();
		if (shownum > 4) {
			reqtag = newShow.substring(4, newShow.length() - 1);
		}
		// Starts the first page at once when the auto-refresh setting is on or was never set.
		if (mActivity.mSp.getBoolean(SetActivity.KEY_AUTO_REFRESH, true)) {
			reFershListView(true);
		}
	}

	@Override
	public void initView() {
		channelTitle = (TextView) mActivity.findViewById(R.id.tv_weibo_title);
		mList = (PullRefreshListView) mActivity
				.findViewById(R.id.lv_weibo_list);
		mNotice = (RelativeLayout) mActivity
				.findViewById(R.id.lv_weibo_notice);
		mNoticeText = (TextView) mActivity
				.findViewById(R.id.lv_weibo_notice_text);
		mList.head = true;
		BtnSlide = (Button) mActivity.findViewById(R.id.Btn_weibo_left);
		BtnSlideRight = (Button) mActivity.findViewById(R.id.Btn_weibo_right);
	}

	private AbsListView.OnScrollListener mOnScrollListener;
	private boolean mIsSrolling = false;

	@Override
	public void initListener() {
		mOnScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state, including stopping, releases the popup windows held
				// by mPopupWindowManager.
				mPopupWindowManager.releaseAll();
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mIsSrolling = false;
					if (mList != null) {
						// Shifts list positions, which count the header row, toward the adapter
						// positions used as keys in addTask, reaching one row above the first
						// visible one. For example, visible rows 5 to 9 run the queued tasks for 3
						// to 8.
						int start = mList.getFirstVisiblePosition() - 2;
						int end = mList.getLastVisiblePosition() - 1;
						mImageTaskManager.executeTask(start, end);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// While this is true, getView queues image loads instead of starting them.
					mIsSrolling = true;
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Auto-loads the next page once the last row is visible and at least 20 rows are
				// loaded. mIsAuto blocks repeats until a non-empty page or a new first page arrives.
				if (firstVisibleItem + visibleItemCount == totalItemCount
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
		mList.setShowFooterView(true, onFootRefreshListener);
		mList.setOnRefreshListener(onHeadRefreshListener);
		AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list header takes the first position
				int dataIndex = position - 1;
				try {

					// The footer row gives dataIndex equal to the list size, so this check ignores
					// clicks on it.
					if (dataIndex < mDataSource.size()) {
						Intent intent = new Intent(mActivity,
								WeiBoDetailActivity.class);
						intent.putExtra("index", dataIndex);
						intent.putExtra("pp", pp);
						intent.putExtra("np", np);
						intent.putExtra("tag", reqtag);
						// The whole current list goes to the application object; the intent
						// carries only the index, the paging values and the tag.
						mApplication.setmWeiboList(mDataSource);
						startActivity(intent);
					}
				} catch (Exception e) {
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
		// Every network result and poll tick is handled here, on the looper of the thread that
		// calls buildHandler.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Object obj = msg.obj;
				int msgArg1 = msg.arg1;
				List<WeiboBean> tempList;
				switch (msg.what) {

				// 刷新
				case REFERSH_LIST_TOP:

					if (obj != null) {
						tempList = (List<WeiboBean>) obj;

						if (tempList.size() > 0) {
							// Clearing mAdapter makes notifyDataSetChange build and attach a new
							// adapter instead of just notifying the old one.
							mAdapter = null;
							mDataSource = tempList;
							notifyDataSetChange();
							mIsAuto = true;
						} else {
							// An empty first page keeps the current list and only shows a toast,
							// sent back through this handler as MESSAGE.
							mActivity.sendMsg("无更多数据", MESSAGE);
							first_channel = false;
						}
						listLoadComplete(true);
					} else {
						// A null result still calls notifyDataSetChange, so the adapter is
						// attached, over an empty list if no page has ever loaded.
						first_channel = false;
						notifyDataSetChange();
						listLoadComplete(true, "无更多数据");
					}
					break;
				// 加载更多成功
				case REFERSH_LIST_BOTTOM:
					if (obj != null) {
						tempList = (List<WeiboBean>) obj;
						if (tempList.size() > 0) {
							// Appends to the list the adapter already shows. mIsAuto is set again
							// here and by a refresh, so an empty page stops auto-loading till then.
							mDataSource.addAll(tempList);

							// Settles the footer before the adapter is notified of the appended
							// rows.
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
				case 1999:
					// Settles the header or footer according to mIsPull, then relays obj as a
					// toast.
					mList.refreshComplete(mIsPull, getmDataSource().size());
					mActivity.sendMsg(obj, MESSAGE);
					break;
				// 超时错误
				case 5000:
					// Only arg1 610 is handled; any other value is ignored.
					if (msgArg1 == 610) {
						refreshTimeOut();
					}
					break;
				// next page url
				case NP:
					if (obj != null && !"".equals(obj)) {
						np = (String) obj;
					}
					break;
				// previous page url, then poll for new items
				case PP:
					if (obj != null && !"".equals(obj)) {
						pp = (String) obj;
						// Each new non-empty pp starts a new-count request at once.
						sendEmptyMessage(100001);
					}
					break;
				case 50001:
					if (msgArg1 == 610) {
						refreshTimeOut();
					}
					break;
				// new item count received
				case 100000:
					mActivity.showNewCount((Integer) obj);
					Vapplication.getInstance();
					// newCount is static, so the getInstance result on the line above is not used.
					Vapplication.newCount = (Integer) obj;
					// Each count reply schedules the next request after GET_NEW_MESSAGE_TIME.
					sendEmptyMessageDelayed(100001, GET_NEW_MESSAGE_TIME);
					break;
				case 100001:
					// Dropping any pending ticks first keeps a single poll chain, so a PP arriving
					// while a delayed 100001 is queued does not double the polling.
					removeMessages(100000);
					removeMessages(100001);
					getNotificationMessage();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Asks the application object for the new-item count after pp under reqtag, replying to
	 * mHandler, and stores pp through SharedPreferencesUtil with the same endpoint.
	 */
	private void getNotificationMessage() {
		Vapplication
				.getInstance()
				.getNewCount(
						pp,
						reqtag,
						mHandler,
						"http://api.example/1/mobi/weibo_timeline_count");
		SharedPreferencesUtil
				.putString(
						"lastid",
						"http://api.example/1/mobi/weibo_timeline_count",
						pp);
	}

	/**
	 * Builds and attaches the adapter on the first call, or after a refresh cleared it; later
	 * calls only notify it.
	 */
	private void notifyDataSetChange() {
		if (first_channel) {
			channelTitle.setText(tagname);
			first_channel = false;
		}
		mList.setVisibility(View.VISIBLE);
		if (mAdapter == null) {
			if (mList.getCount() == 0) {

				showList();
			}
			mAdapter = new WeiboAdapter(inflater, mHandler);
			mList.setAdapter(mAdapter);
		} else
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the list on first use, so counts read 0 before any page has loaded.
	 */
	private List<WeiboBean> getmDataSource() {
		if (mDataSource == null) {
			mDataSource = new ArrayList<WeiboBean>();
		}
		return mDataSource;
	}

	/**
	 * Settles the header or footer, and passes true to onFooterRefreshComplete when the list is
	 * empty or has fewer than 20 items. Twenty is also the size the scroll listener requires
	 * before it auto-loads.
	 */
	private void listLoadComplete(boolean isHead) {
		if (mList != null) {
			mList.refreshComplete(isHead, getmDataSource().size());
		}
		if (UtilFuncs.arrayIsNullOrEmpty(mDataSource) || mDataSource.size() < 20) {
			mList.onFooterRefreshComplete(true);
		}
	}

	/**
	 * Same as above, then shows msg as a toast through the MESSAGE case.
	 */
	private void listLoadComplete(boolean isHead, String msg) {
		listLoadComplete(isHead);
		mActivity.sendMsg(msg, MESSAGE);
	}

	/**
	 * A pull request sends empty paging values and gets the first page; load-more sends the
	 * current np and pp. Each call replaces the stored callback for its kind.
	 */
	public void reFershListView(boolean isPull) {
		mIsPull = isPull;
		if (isPull) {
			mRefreshCallBack = new LoadWeiboCallBack(mApplication, mHandler,
					true, "", "", reqtag);
			mNetThread.executeTask(new LoadTask(mRefreshCallBack, mHandler),
					false);
		} else {
			mLoadMoreCallBack = new LoadWeiboCallBack(mApplication, mHandler,
					false, np, pp, reqtag);
			mNetThread.executeTask(new LoadTask(mLoadMoreCallBack, mHandler),
					true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_weibo_left:
			mActivity.showMenu();
			break;
		case R.id.Btn_weibo_right:
			mActivity.showSecondaryMenu();
			break;
		// The notice only accepts clicks in its failure state; a click swaps in the loading text
		// and retries from the top.
		case R.id.lv_weibo_notice:
			setNotice(0);
			reFershListView(true);
			break;
		}
	}

	/**
	 * Binds one row per item of getmDataSource(); getItem and getItemId return the position, not
	 * the bean.
	 */
	public class WeiboAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Handler mHandler;

		public WeiboAdapter(LayoutInflater inflater, Handler handler) {
			super();
			mInflater = inflater;
			mHandler = handler;
		}

		@Override
		public int getCount() {
			return getmDataSource().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared by all getView calls and overwritten for each row.
		 */
		private ViewGroup.LayoutParams mLayoutParams;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			try {
				Logger.i("[BUG]", "POSITION:" + position);
				Holder holder;
				// Inflates the row layout once, caches its views in a Holder stored as the view's
				// tag, and reuses them when the row is recycled.
				if (convertView == null) {
					holder = new Holder();
					convertView = mInflater.inflate(R.layout.toprank_item, null);
					holder.llItem = (LinearLayout) convertView
							.findViewById(R.id.view_item);
					holder.llRoot = (LinearLayout) convertView
							.findViewById(R.id.ll_toprank_item_root);
					holder.tvContent = (TextView) convertView
							.findViewById(R.id.tv_toprank_item_content);
					holder.rlImRoot = (RelativeLayout) convertView
							.findViewById(R.id.rl_toprank_item_pic);
					holder.ivPic = (ImageView) holder.rlImRoot
							.findViewById(R.id.iv_toprank_item_pic);
					holder.rlFootRoot = (RelativeLayout) convertView
							.findViewById(R.id.rl_toprank_item_footer);
					holder.ivIcon = (ImageView) holder.rlFootRoot
							.findViewById(R.id.iv_toprank_item_icon);
					holder.tvName = (TextView) holder.rlFootRoot
							.findViewById(R.id.tv_toprank_item_name);
					holder.tvTime = (TextView) holder.rlFootRoot
							.findViewById(R.id.tv_toprank_item_time);
					holder.ivComment = (ImageView) holder.rlFootRoot
							.findViewById(R.id.iv_toprank_item_comment_count);
					holder.tvComment_count = (TextView) holder.rlFootRoot
							.findViewById(R.id.tv_toprank_item_comment);
					// Text sizes are set only at inflation; the footer texts use mBottomSize.
					holder.tvContent.setTextSize(17);
					holder.tvName.setTextSize(mBottomSize);
					holder.tvTime.setTextSize(mBottomSize);
					holder.tvComment_count.setTextSize(mBottomSize);
					convertView.setTag(holder);
				} else
					holder = (Holder) convertView.getTag();
				// Position here is the adapter position, which is the index into mDataSource.
				WeiboBean weibo = mDataSource.get(position);

				holder.tvContent.setText(weibo.getmContent());
				String dates = weibo.getmDate();

				String date = UtilFuncs.getTime(dates);
				String comment = weibo.getmCommentsCount();
				String pictures = weibo.getmPictureUrl();
				String name = weibo.getmNickName();
				String contents = weibo.getmContent();
				String icon = weibo.getmIconUrl();
				final ArrayList<MoImg> mImageArray = new ArrayList<MoImg>();
				holder.tvContent.setText(contents);
				holder.tvName.setText("@" + name);
				holder.tvTime.setText(date);
				holder.tvComment_count.setText(comment);
				// The placeholder is set first so that a recycled row never keeps the previous
				// item's avatar while the new one loads.
				holder.ivIcon.setImageResource(R.drawable.temp_no_pic);
				if (icon != null) {
					Bitmap mIconSource = mBitmapManager.queryBitmap(icon);
					// A cached bitmap is used only if it has not been recycled; otherwise a load
					// is queued by position while scrolling, or run at once.
					if (mIconSource != null && !mIconSource.isRecycled()) {
						holder.ivIcon.setImageBitmap(mIconSource);
					} else {
						HandlerImageCallBack iconCallBack = new HandlerImageCallBack(
								icon, holder.ivIcon, mBitmapManager, mHandler,
								mRelationManager);
						if (mIsSrolling) {
							mImageTaskManager.addTask(position, new LoadTask(
									iconCallBack, mHandler));
						} else
							mNetThread.executeTask(new LoadTask(iconCallBack,
									mHandler), false);
					}
				}

				mLayoutParams = holder.ivPic.getLayoutParams();
				// Starts square, then takes the height from getHeight when that returns a positive
				// value; pic ends as {width, height} and is stored on the image view.
				mLayoutParams.height = mLayoutParams.width;
				int[] pic = new int[2];
				pic[0] = mLayoutParams.width;// 宽
				pic[1] = mLayoutParams.width;// 高度

				pic[0] = mLayoutParams.width;
				pic[1] = BitmapManager.getHeight(mLayoutParams.width,
						weibo.getPictureUrlWidth(), weibo.getPictureUrlHeigth());

				if (pic[1] > 0) {
					mLayoutParams.height = pic[1];
				}

				holder.ivPic.setImageResource(R.drawable.temp_no_pic);
				holder.ivPic.setTag(pic);

				// The placeholder uses FIT_CENTER; a cached bitmap switches the view to FIT_XY.
				holder.ivPic.setScaleType(ImageView.ScaleType.FIT_CENTER);

				if (pictures != null) {
					// Builds a one-item image list with url, width and height for the full-screen
					// viewer; on JSONException the list stays empty.
					JSONObject imageJson = new JSONObject();
					try {
						imageJson.put("u", pictures);// 图片
						imageJson.put("w", weibo.getPictureUrlWidth());
						imageJson.put("h", weibo.getPictureUrlHeigth());

						MoImg imageObj = new MoImg(imageJson);
						mImageArray.add(imageObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The thumbnail is cached and requested under the suffixed url, while the
					// viewer receives the plain url.
					String pictures1 = pictures + "!140x";
					Bitmap mSource = mBitmapManager.queryBitmap(pictures1);
					if (mSource != null && !mSource.isRecycled()) {
						holder.ivPic
								.setScaleType(ImageView.ScaleType.FIT_XY);
						holder.ivPic.setImageBitmap(mSource);
					} else {
						HandlerImageCallBack imageCallBack = new HandlerImageCallBack(
								pictures1, holder.ivPic, mBitmapManager,
								mHandler, mRelationManager);
						if (mIsSrolling) {
							mImageTaskManager.addTask(position, new LoadTask(
									imageCallBack, mHandler));
						} else
							mNetThread.executeTask(new LoadTask(imageCallBack,
									mHandler), false);
					}
					holder.ivPic.setVisibility(View.VISIBLE);
					holder.ivPic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showImagesDetail(mImageArray, 0);
						}
					});
				} else {
					// Rows without a picture hide the image view so they collapse.
					Logger.e(TAG, "hidden picture");
					holder.ivPic.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Any binding failure is logged, and the view is returned as it stands.
				Logger.e(e);
			}

			return convertView;
		}
	}

	/**
	 * Scrolls to the top and puts the header into its refreshing state before starting a pull
	 * refresh.
	 */
	public void onTabRefresh() {
		mList.setSelection(0);
		// show the header in its refreshing state
		PullRefreshListView.myself.mState = PullRefreshListView.REFRESHING;
		PullRefreshListView.myself.changeHeaderViewByState();
		reFershListView(true);
	}

	public void refreshTimeOut() {
		// With nothing loaded, shows the clickable failure notice in place of the list; otherwise
		// keeps the rows, resets the header only after a pull request, and shows a toast.
		if (mList.getCount() == 0) {
			setNotice(1);
		} else {
			if (mIsPull) {
				PullRefreshListView.myself.mState = PullRefreshListView.DONE;
				PullRefreshListView.myself.changeHeaderViewByState();
			}
			mActivity.showToast("数据加载失败，请稍后重试");
		}
	}

	/**
	 * A state of 1 shows the failure text and makes the notice clickable; any other value shows
	 * the loading text. Either way the list stays hidden until showList runs.
	 */
	public void setNotice(int state) {
		String text = "努力加载中...";
		if (state == 1) {
			text = "数据加载失败，请点击屏幕重试";
			mNotice.setClickable(true);
		} else
			mNotice.setClickable(false);

		mNotice.setVisibility(View.VISIBLE);
		mList.setVisibility(View.GONE);
		mNoticeText.setText(text);
	}

	public void showList() {
		mNotice.setVisibility(View.GONE);
		mList.setVisibility(View.VISIBLE);
	}

	class Holder {
		LinearLayout llRoot;
		TextView tvContent;
		RelativeLayout rlImRoot;
		ImageView ivPic;
		RelativeLayout rlFootRoot;
		ImageView ivIcon;
		TextView tvName;
		TextView tvTime;
		ImageView ivComment;
		TextView tvComment_count;
		LinearLayout llItem;
	}

	/**
	 * Opens the full-screen image viewer at index over the parcelable image list.
	 */
	public void showImagesDetail(ArrayList<MoImg> images, int index) {
		Intent intent = new Intent(mActivity, ImagesDetailActivity.class);
		intent.putExtra("position", index);
		intent.putParcelableArrayListExtra("images", images);
		startActivity(intent);
	}

	/**
	 * The animation callbacks are empty; they exist only to satisfy Animation.AnimationListener.
	 */
	@Override
	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

}
