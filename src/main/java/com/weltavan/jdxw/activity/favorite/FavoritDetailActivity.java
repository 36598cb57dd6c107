/*
 * Shows the user's saved favorites one at a time in a swipeable ViewFlipper, where each favorite
 * is either a "weibo" post or an "article". getListData reads the favorites database once into
 * mListData plus two parallel lists of ids and types, and initData opens the page at the "index"
 * extra. A swipe or the next button moves mIndex, inflates a fresh page into the flipper and posts
 * PREV or NEXT to mHandler, whose handler fills it through LoadWeiboPage or LoadArticlePage.
 * Shared fields such as mIndex, mWid, mType, mTitle, mContents, mPicUrl, loadSuccess and
 * webViewFinished describe the current page, and the comment, favorite and share actions in
 * onClick read them.
 */
package com.weltavan.jdxw.activity.favorite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.bean.Comment2V;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.callback.ShareSDKCallBack;
import com.weltavan.jdxw.global.Constants;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.FunctionFavorite;
import com.weltavan.jdxw.utils.IPopupwindowUtil;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.PopupWindowManager;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.utils.WebUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, touch and gesture listener, so bottom-bar clicks, share-popup clicks and
 * swipes over the scrolling content all arrive in this one object.
 */
public class FavoritDetailActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private String TAG = "[FavoritDetailActivity]";
	private GestureDetector detector;
	private ViewFlipper mFlipper;
	/**
	 * A fling must move more than 50 pixels sideways to change page, and more than 100 pixels of
	 * vertical travel cancels the flip (see onFling).
	 */
	final int FLIP_DISTANCE = 50;
	/**
	 * Indexes 0 and 1 hold the slide-left in/out pair used by showNext, and indexes 2 and 3 hold
	 * the slide-right pair used by showPrev.
	 */
	Animation[] animations = new Animation[4];

	// 微信
	private LinearLayout mIvWeichat;
	private LinearLayout mIvWeichatFriends;
	private LinearLayout mIvEmail;
	private LinearLayout mIvMessage;
	private LinearLayout mIvSina;
	private LinearLayout mIvTencent;
	private LinearLayout mIvDouban;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// weibo
	private RelativeLayout mProgress_weibo;
	private View mOneChild_weibo;
	private View layout_weibo;
	private LinearLayout mList_weibo;
	private LinearLayout mHeader_weibo;
	private TextView mName_weibo;
	private ImageView mIvPic_weibo;
	private TextView mContent_weibo;
	private TextView mTime_weibo;
	private Button mNoCommText_weibo;
	private TextView mCocount_weibo;
	private Button mBtn_weibo;

	// aticle
	private FrameLayout mChild_aticle;
	private View layout_aticle;
	private LinearLayout mList_aticle;
	private LinearLayout mHeader_aticle;
	private RelativeLayout mProgress_aticle;
	private WebView mWebView_aticle;
	private TextView mCoCount_aticle;
	private Button mBtn_aticle;
	@SuppressWarnings("unused")
	private Button mNoCommText_article;

	private ImageView mIvHome;
	private ImageView mIvFav;
	private ImageView mIvComment;
	private ImageView mIvShare;
	private ImageView mIvNext;

	/**
	 * mListData, mListWid and mListType share indexes: entry i of each list describes the same
	 * favorite, so they must be filled together in getListData.
	 */
	private List<FavoriteBean> mListData;
	private List<String> mListWid = new ArrayList<String>();
	private List<String> mListType = new ArrayList<String>();

	/**
	 * Application-wide handler that is sent a message with what 100 after a favorite is stored
	 * again.
	 */
	private Handler mFavHandler;
	private RelationManager mRelationManager;
	private BitmapManager mBitmapManager;
	private ThreadPoolManager mThreadPoolManager;
	protected PopupWindowManager mPopTips;
	private DialogUtil mDialogUtil;

	private WeiboWebViewClient mWeiboWebViewClient;

	/**
	 * Position of the shown favorite in mListData; showNext and showPrev keep it within 0 to
	 * size-1.
	 */
	private int mIndex;
	private String mPicUrl;
	private int mWidht;
	private String mWid;
	private String mType;

	private int mHeight;

	private WeiboUserBean mSinaUserBean;
	private WeiboUserBean mTencentUserBean;
	private WeiboUserBean mDouBanUserBean;

	public static final int SINA_SUCCESS = 3001;
	public static final int SINA_FAIL = 3002;
	public static final int TENCENT_SUCCESS = 3003;
	public static final int TENCENT_FAIL = 3004;
	public static final int HANDLER_POP_TIPS = 20001;

	private IcallBack mSinaIcallBack;
	private IcallBack mTencentCIcallBack;
	private IcallBack mDoubanCIcallBack;
	private int mWXFriend = 0;

	/**
	 * 0 until the article WebView reports onPageFinished, then 1; each page load resets it, and
	 * article sharing, commenting and favoriting wait for it.
	 */
	private int webViewFinished = 0;
	private String mTitle;
	private String mLink;
	private String mSt;
	private String mContents;
	private String mUrl;

	/**
	 * Fills the current weibo page's views from the bean and rebuilds its comment rows.
	 * loadSuccess becomes true only at the very end, so the comment and favorite buttons stay
	 * locked while this runs.
	 */
	private void LoadWeiboPage(FavoriteBean weibo) {
		loadSuccess = false;
		webViewFinished = 0;
		String contents = weibo.getmContent();

		mName_weibo.setText("@" + weibo.getmAuthor());
		mContent_weibo.setText(contents);

		mTime_weibo.setText(UtilFuncs.getTime(weibo.getmCreateAt()));
		mCocount_weibo.setText("评论:" + weibo.getmCommentCount());

		String PicUrl = weibo.getmPic();
		// mWid must already hold this bean's id; every caller sets mWid from mListWid before the
		// load.
		mLink = "http://newsapp.example/weibo/" + mWid;
		if ((PicUrl != null || PicUrl != "")) {
			// Picture width is the screen width less 20, e.g. 460 pixels when Constants.WSCREEN is
			// 480.
			mWidht = Constants.WSCREEN - 20;
			mIvPic_weibo.getLayoutParams().width = mWidht;
		}
		if (!UtilFuncs.isEmptyOrNull(PicUrl)) {
			// The cache key is the picture url plus "!" plus the screen width plus "x", e.g.
			// ".../a.jpg!480x". The loader callback below gets the same string, so a later lookup
			// finds the loaded bitmap under this key.
			Bitmap source = mBitmapManager.queryBitmap(PicUrl + "!"
					+ Constants.WSCREEN + "x");
			// A recycled bitmap can no longer be drawn, so it counts as a cache miss and is loaded
			// again.
			if ((source != null) && (!source.isRecycled())) {
				mIvPic_weibo.setImageBitmap(source);
			} else {
				HandlerImageCallBack imageCallBack = new HandlerImageCallBack(
						PicUrl + "!" + Constants.WSCREEN + "x", mIvPic_weibo,
						mBitmapManager, mHandler, mRelationManager);
				// The download runs on the shared thread pool; the callback receives mHandler and
				// the target image view.
				mThreadPoolManager.executeTask(new LoadTask(imageCallBack,
						mHandler), false);
			}
		}

		mContents = contents;
		mPicUrl = PicUrl;
		// mPath is a local file name built from the hash of the picture url; showShare passes it
		// as the share image path. Article pages reset it to null.
		if (mPicUrl != null) {
			mPath = UtilFuncs
					.urlToName(String.valueOf(mPicUrl.hashCode()), this);
		}
		String mComments = weibo.getmComments();
		// Comments are stored as a JSON array string; wrapping it in an object under "comments"
		// gives Comment2V the shape it parses. A malformed string is only logged: the spinner is
		// still hidden and loadSuccess still becomes true, with no comment rows.
		try {
			if (mComments != null) {
				JSONObject json = new JSONObject();
				JSONArray jarray = new JSONArray(mComments);
				json.put("comments", jarray);
				Comment2V comments = new Comment2V(json);
				createListView(mList_weibo, comments.getmComments());

			} else {
				// A null comment string yields an empty list, which leaves the freshly cleared
				// container empty.
				List<Comment2V> comments = new ArrayList<Comment2V>();
				createListView(mList_weibo, comments);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProgress_weibo.setVisibility(View.INVISIBLE);
		loadSuccess = true;
	}

	// to judge that if loading is success;
	private boolean loadSuccess = false;

	/**
	 * Fills the current article page: the source, formatted time, text and title go through
	 * WebUtil.getHtmlHead into the WebView. WeiboWebViewClient then moves webViewFinished from 0
	 * to 1 when that HTML finishes loading.
	 */
	private void LoadArticlePage(FavoriteBean aDetailBean) {

		loadSuccess = false;
		webViewFinished = 0;
		String mFrom = aDetailBean.getmFrom();
		String mTime = aDetailBean.getmCreateAt();
		String date = UtilFuncs.getTime(mTime);
		String mContent = aDetailBean.getmTxContent();
		String Title = aDetailBean.getmTi();
		mTitle = Title;
		mPath = null;
		mUrl = aDetailBean.getmSouceUrl();
		
		mLink = "http://newsapp.example/xinwen/" + mWid;

		String picurl = aDetailBean.getmPic();
		// The thumbnail url gets a "!120x90" suffix, e.g. ".../b.jpg" becomes ".../b.jpg!120x90";
		// the suffixed string is both the cache key and the image url that showShare sends.
		mPicUrl = picurl + "!120x90";
		Logger.i(TAG, "mPicUrl=" + mPicUrl);

		// On a cache miss the image is loaded with no target view; the handler's case 601 later
		// re-reads the cache into currentBmp.
		currentBmp = mBitmapManager.queryBitmap(mPicUrl);
		if (currentBmp == null) {
			HandlerImageCallBack imageCallBack = new HandlerImageCallBack(
					mPicUrl, null, mBitmapManager, mHandler, mRelationManager);
			mThreadPoolManager.executeTask(new LoadTask(imageCallBack, mHandler),
					false);
		}

		aDetailBean.getmSt();
		// With mSt empty, makeASendStr adds no summary text between the title and the link.
		mSt = "";
		String mHtml = WebUtil.getHtmlHead(mFrom, date, mContent, Title);
		mCoCount_aticle.setText(aDetailBean.getmCommentCount());
		// Loaded as UTF-8 HTML with an empty base URL and no history URL; this load triggers the
		// client's onPageStarted and onPageFinished.
		mWebView_aticle.loadDataWithBaseURL("", mHtml, "text/html", "utf-8",
				null);
		String mComments = aDetailBean.getmComments();

		try {
			JSONObject json = new JSONObject();

			if (mComments != null) {
				JSONArray jarray = new JSONArray(mComments);
				json.put("comments", jarray);
				createListView(mList_aticle, new Comment2V(json).getmComments());
			} else {
				List<Comment2V> comments = new ArrayList<Comment2V>();
				createListView(mList_aticle, comments);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProgress_aticle.setVisibility(View.INVISIBLE);
		mWebView_aticle.setFocusable(false);
	}

	/**
	 * Inflates a brand-new article page on every call and repoints the article fields at it, so
	 * the previous page's views are no longer reached through these fields. Weibo pages also get
	 * id 1.
	 */
	private void initArticlePage() {

		mChild_aticle = (FrameLayout) inflater.inflate(
				R.layout.article_detail, null);
		mChild_aticle.setId(1);
		layout_aticle = mChild_aticle.findViewById(R.id.scrollview);
		mList_aticle = (LinearLayout) mChild_aticle
				.findViewById(R.id.lv_detail4v_listview);

		mProgress_aticle = (RelativeLayout) mChild_aticle
				.findViewById(R.id.show_article_detail_progress_bar);
		mProgress_aticle.setVisibility(View.VISIBLE);

		mWebView_aticle = (WebView) mChild_aticle
				.findViewById(R.id.wv_article_detail_content);
		mWebView_aticle.setFocusableInTouchMode(false);
		mWebView_aticle.setFocusable(false);

		mCoCount_aticle = (TextView) mChild_aticle
				.findViewById(R.id.tv_article_detail_comment_count);
		mBtn_aticle = (Button) mChild_aticle
				.findViewById(R.id.btn_detail_comment_more);
		mBtn_aticle.setOnClickListener(this);
		// Touches on the scroll view go to the gesture detector through onTouch, so a swipe over
		// scrolling text still flips the page.
		layout_aticle.setOnTouchListener(this);
		mWeiboWebViewClient = new WeiboWebViewClient();
		mWebView_aticle.setWebViewClient(mWeiboWebViewClient);
	}

	/**
	 * Inflates a brand-new weibo page and repoints the weibo fields at it, then applies the font
	 * sizes chosen in preferences.
	 */
	private void initWeiboPage() {

		mOneChild_weibo = inflater.inflate(R.layout.detail4v, null);
		mOneChild_weibo.setId(1);
		layout_weibo = mOneChild_weibo.findViewById(R.id.scrollview);
		layout_weibo.setOnTouchListener(this);
		mProgress_weibo = (RelativeLayout) mOneChild_weibo
				.findViewById(R.id.show_detail4v_progress_bar);
		mProgress_weibo.setVisibility(View.VISIBLE);

		mList_weibo = (LinearLayout) mOneChild_weibo
				.findViewById(R.id.lv_detail4v_listview);
		mName_weibo = (TextView) mOneChild_weibo
				.findViewById(R.id.tv_detail_header_name);
		mIvPic_weibo = (ImageView) mOneChild_weibo
				.findViewById(R.id.iv_detail_header_pic);
		mContent_weibo = (TextView) mOneChild_weibo
				.findViewById(R.id.tv_detail_header_content);
		mTime_weibo = (TextView) mOneChild_weibo
				.findViewById(R.id.tv_detail_header_date);
		mCocount_weibo = (TextView) mOneChild_weibo
				.findViewById(R.id.tv_detail_header_comment);
		mNoCommText_weibo = (Button) mOneChild_weibo
				.findViewById(R.id.text_detail_comment_none);
		mBtn_weibo = (Button) mOneChild_weibo
				.findViewById(R.id.btn_detail_comment_more);
		mBtn_weibo.setOnClickListener(this);

		// Preference "content_size" defaults to "16", giving item text 14 and bottom text 12; a
		// stored value that is not a number makes Integer.parseInt throw NumberFormatException.
		mContentSize = Integer.parseInt(mSp.getString("content_size", "16"));
		mItemSize = mContentSize - 2;
		mBottomSize = mItemSize - 2;

		mName_weibo.setTextSize(mContentSize);
		mContent_weibo.setTextSize(mContentSize);
		mCocount_weibo.setTextSize(mItemSize);
		mTime_weibo.setTextSize(mItemSize);
	}

	/**
	 * Builds one comment row with name, text, time, up count and avatar. Its text sizes come from
	 * mItemSize and mBottomSize, which initWeiboPage sets and initArticlePage does not touch.
	 */
	public View creatComListView(Comment2V data) {
		View convertView = inflater.inflate(R.layout.detail_listview, null);
		Holder holder = new Holder();
		holder.ivPic = (ImageView) convertView
				.findViewById(R.id.iv_detaillistview_icon);
		holder.tvContent = (TextView) convertView
				.findViewById(R.id.tv_detaillistview_content);
		holder.tvDate = (TextView) convertView
				.findViewById(R.id.tv_detaillistview_time);
		holder.tvName = (TextView) convertView
				.findViewById(R.id.tv_detaillistview_name);
		holder.tvUp = (TextView) convertView
				.findViewById(R.id.tv_detail_listview_up);
		holder.tvContent.setTextSize(mItemSize);
		holder.tvName.setTextSize(mBottomSize);
		holder.tvDate.setTextSize(mBottomSize);
		holder.tvUp.setTextSize(mBottomSize);
		convertView.setTag(holder);

		Comment2V comment = data;
		String name = comment.getmName();
		String contents = comment.getmContent();
		holder.tvContent.setText(contents);

		holder.tvDate.setText(UtilFuncs.getTime(comment.getmTime()));
		holder.tvName.setText(name);
		holder.tvUp.setText(comment.getmUp());
		// Avatars are fetched at a small size by appending "!30x30", e.g. ".../u.png" becomes
		// ".../u.png!30x30"; this string is also the cache key and the loader key.
		String url = comment.getmIcon() + "!30x30";
		if (!UtilFuncs.isEmptyOrNull(url)) {
			Bitmap source = mBitmapManager.queryBitmap(url);
			if ((source != null) && (!source.isRecycled())) {
				holder.ivPic.setImageBitmap(source);
			} else {
				HandlerImageCallBack mHandlerImageCallBack = new HandlerImageCallBack(
						url, holder.ivPic, mBitmapManager, mHandler,
						mRelationManager);
				LoadTask task = new LoadTask(mHandlerImageCallBack, mHandler);
				mThreadPoolManager.executeTask(task, false);
			}
		}

		return convertView;
	}

	/**
	 * Clears the container, then appends one row per comment in list order; a null or empty list
	 * leaves it empty.
	 */
	private void createListView(LinearLayout myListView,
			List<Comment2V> tempList) {
		myListView.removeAllViews();
		if ((tempList != null) && (tempList.size() != 0)) {
			for (int i = 0; i < tempList.size(); i++) {
				View mlistItem = creatComListView(tempList.get(i));
				myListView.addView(mlistItem);
			}
		}
	}

	class Holder {
		ImageView ivPic;
		TextView tvName;
		TextView tvContent;
		TextView tvDate;
		TextView tvUp;
		ImageView ivUp;
	}

	/**
	 * Sets up the flipper layout, the gesture detector, the four slide animations and the helper
	 * managers. mPopupWindowManager drives the share popup "10013" and mPopTips the short tip
	 * popup "mc10001"; both popups are created from these managers in initView.
	 */
	@Override
	public void setBody() {
		setContentView(R.layout.test_fliper);
		mFlipper = (ViewFlipper) findViewById(R.id.fp_test_fliper);
		detector = new GestureDetector(this);
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		animations[1] = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_out);
		animations[2] = AnimationUtils
				.loadAnimation(this, R.anim.slide_right_in);
		animations[3] = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		mRelationManager = new RelationManager();
		mBitmapManager = new BitmapManager(this);
		mThreadPoolManager = ThreadPoolManager.getInstance();
		mPopupWindowManager = new PopupWindowManager();
		mDialogUtil = new DialogUtil(this);
		mPopTips = new PopupWindowManager();
	}

	@Override
	public void initView() {
		super.initView();
		mIvHome = (ImageView) findViewById(R.id.iv_glob_bottom_home);
		mIvFav = (ImageView) findViewById(R.id.iv_glob_bottom_favorite);
		mIvComment = (ImageView) findViewById(R.id.iv_glob_bottom_comment);
		mIvShare = (ImageView) findViewById(R.id.iv_glob_bottom_share);
		mIvNext = (ImageView) findViewById(R.id.iv_glob_bottom_next);
		// Both popups are created once here and reused for every page.
		creatPopupWindow();
		creatPopTips();
		ShareSDK.initSDK(this);

	}

	private FunctionFavorite mFavorite;
	private boolean mIsFav = true;

	/**
	 * The favorite key is the type followed by the id, e.g. "article" and "123" give "article123";
	 * the favorite toggle in onClick removes favorites under the same key.
	 */
	private void checkFavorite() {
		mFavorite = new FunctionFavorite("favorite", mDbAdapter, mType
				+ mWid);
		mIsFav = mFavorite.checkIsFav();
		if (mIsFav) {
			mIvFav.setImageResource(R.drawable.fav_selected);
		} else {
			mIvFav.setImageResource(R.drawable.fav);
		}
	}

	@Override
	public void initData() {
		// The "index" extra defaults to 0 and must fall inside the favorites list, or mListWid.get
		// throws IndexOutOfBoundsException.
		mIndex = getIntent().getIntExtra("index", 0);
		mFavHandler = mApplication.getmHandler();
		getListData();
		mWid = mListWid.get(mIndex);
		mType = mListType.get(mIndex);
		// A type other than "weibo" or "article" adds no page to the flipper.
		if (mType.equals("weibo")) {
			initWeiboPage();
			mFlipper.addView(mOneChild_weibo);
			LoadWeiboPage(mListData.get(mIndex));
		} else if (mType.equals("article")) {
			initArticlePage();
			mFlipper.addView(mChild_aticle);
			LoadArticlePage(mListData.get(mIndex));
		}
		checkFavorite();

	}

	/**
	 * Appends to the id and type lists without clearing them first, so calling it a second time
	 * would duplicate every entry.
	 */
	private void getListData() {
		mListData = mDbAdapter.mFavDb.getFav();
		for (int i = 0; i < mListData.size(); i++) {
			mListWid.add(mListData.get(i).getmWid());
			mListType.add(mListData.get(i).getmType());
		}
	}

	@Override
	public void initListener() {
		mIvHome.setOnClickListener(this);
		mIvFav.setOnClickListener(this);
		mIvComment.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mIvNext.setOnClickListener(this);
	}

	@Override
	public void initCallBack() {
	}

	/**
	 * Every page fill, popup tip and share result is handled here on the handler's thread;
	 * background tasks and timers post to mHandler instead of touching views.
	 */
	@Override
	public void buildHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Object obj = msg.obj;
				int arg1;
				@SuppressWarnings("unused")
				int arg2;
				String plant;
				arg1 = msg.arg1;
				arg2 = msg.arg2;
				switch (msg.what) {

				// showPrev has already inserted the new page and removed the old one, so only the
				// content still has to be filled.
				case PREV:
					if (mType.equals("weibo")) {
						LoadWeiboPage(mListData.get(mIndex));
						mProgress_weibo.setVisibility(View.INVISIBLE);
					} else if (mType.equals("article")) {
						LoadArticlePage(mListData.get(mIndex));
						mProgress_aticle.setVisibility(View.INVISIBLE);
					}
					break;

				// At this point the flipper holds the old page at 0 and the new one at 1; removing
				// index 0 returns it to a single child, the state that initData and showPrev also
				// leave.
				case NEXT:
					if (mType.equals("weibo")) {
						LoadWeiboPage(mListData.get(mIndex));
						mProgress_weibo.setVisibility(View.INVISIBLE);
					} else if (mType.equals("article")) {
						LoadArticlePage(mListData.get(mIndex));
						mProgress_aticle.setVisibility(View.INVISIBLE);
					}
					// drop the page that has just been flipped out
					mFlipper.removeViewAt(0);
					break;

				case 601:
					currentBmp = mBitmapManager.queryBitmap(mPicUrl);
					Log.v(TAG, "LOAD_IMAGE_SUCCESS");
					break;

				case SINA_SUCCESS:
					Log.v(TAG, "SINA_SUCCESS");
					showPopWin("已转发至新浪");
					break;

				case SINA_FAIL:
					Log.v(TAG, "SINA_FAIL");
					showPopWin("新浪转发失败");
					break;
				case TENCENT_SUCCESS:
					showPopWin("已转发至腾讯");
					break;
				case TENCENT_FAIL:
					showPopWin("腾讯转发失败");
					break;
				case 101:
					Log.v("logined", "message");
					break;

				// obj names the platform that just logged in, and the share for that platform
				// follows.
				case 110:
					plant = (String) obj;
					Logger.i(TAG, "PLANT_LOGIN_SUCCESS " + plant);
					if (plant.equals("sina")) {
						shareToSina();
					} else if (plant.equals("tencent")) {
						shareToTencent();
					} else if (plant.equals("douban")) {
						shareToDouban();
					}
					break;
				case 3007:
					showPopWin("已转发至豆瓣");
					break;
				case 3008:
					showPopWin("豆瓣转发失败");
					break;
				// Sent by the timer that showPopWin starts, two seconds after a tip is shown.
				case HANDLER_POP_TIPS:
					Log.v("HANDLER_POP_TIPS", "message");
					mPopTips.closePopWin("mc10001");
					break;
				case 8580009:
					if (arg1 == 0) {
						showPopWin("转发失败");
					}
					break;
				case 8580010:
					showPopWin(msg.obj.toString());
					break;
				// Re-enables the share icon that the share click disabled.
				case 8580011:
					mIvShare.setClickable(true);
					break;
				
				default:
					break;
				}
			}
		};
	}

	/**
	 * Closes the share popup, then shows the tip text anchored to the share icon, centered at the
	 * bottom with a 75 pixel offset. The tip is closed after 2000 ms: the Timer runs on its own
	 * thread, so it only posts HANDLER_POP_TIPS and mHandler closes the popup. Every call starts a
	 * new Timer.
	 */
	public void showPopWin(String msg) {
		mPopupWindowManager.closePopWin("10013");
		mPopTips.setMessage("mc10001", msg);
		mPopTips.showOrCancle("mc10001", mIvShare,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 75);
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = HANDLER_POP_TIPS;
				mHandler.sendMessage(message);
			}
		};
		timer.schedule(task, 2 * 1000);
	}

	/**
	 * Creates the 230 by 60 tip window from pop_tips under key "mc10001"; its content needs no
	 * setup beyond logging.
	 */
	private void creatPopTips() {
		mPopTips.createWindow(this, new IPopupwindowUtil() {
			@Override
			public void initContentView(View content) {
				Log.v("creatPopTips.success", "message");
			}
		}, R.layout.pop_tips, "mc10001", 230, 60);

	}

	/**
	 * Every touch goes to the gesture detector before normal dispatch, so a fling is seen wherever
	 * it starts. Any exception is logged and the event is reported as not handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		try {
			detector.onTouchEvent(event);
			if (mType.equals("aticle")) {
				layout_aticle.onTouchEvent(event);
			}
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			Logger.e(TAG, "dispatchTouchEvent err");
			return false;
		}
	}

	/**
	 * Returns the detector's result, so a fling that onFling reports as handled is consumed by the
	 * scroll view's listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {
			return detector.onTouchEvent(event);
		} catch (Exception e) {
			Logger.e(TAG, "onTouch err");
			return false;
		}
	}

	/**
	 * Builds a one-tap share of the current page and returns early only when both mContents and
	 * mSt are null. Titles, urls and text depend on mType: weibo shares use an empty title and the
	 * weibo link, articles use mTitle and the news link, and the text comes from makeASendStr(2)
	 * or makeWSendStr(2). Results and content customisation are reported back through callbacks
	 * that post to mHandler.
	 */
	protected void showShare(boolean silent, String platform) {
		if (mContents == null && mSt == null) {
			return;
		}

		OnekeyShare oks = new OnekeyShare(mHandler);

		oks.setNotification(R.drawable.ic_launcher, "焦点新闻");
		oks.setAddress("");
		oks.setTitle(mType.equals("weibo") ? "" : mTitle);

		oks.setTitleUrl(mType.equals("weibo") ? "http://newsapp.example/weibo/"
				+ mWid : "http://newsapp.example/xinwen/" + mWid);

		oks.setText(mType.equals("article") ? makeASendStr(2)
				: makeWSendStr(2));
		oks.setImagePath(mPath);
		oks.setImageUrl(mPicUrl);
		oks.setUrl(mType.equals("weibo") ? "http://newsapp.example/weibo/"
				+ mWid : "http://newsapp.example/xinwen/" + mWid);
		oks.setSite("焦点新闻");
		oks.setSiteUrl("http://www.newsapp.example");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		ShareSDKCallBack ssdkcb = new ShareSDKCallBack();
		// 快捷分享的操作结果将通过OneKeyShareCallback回调
		oks.setCallback(ssdkcb.new OneKeyShareCallback(mHandler));

		String title;
		if (mType.equals("weibo")) {
			title = makeWSendStr(2);
		} else {
			title = mTitle;
		}
		String s = mType.equals("weibo") ? "分享自《焦点新闻》"
				: makeASendStr(2);
		oks.setShareContentCustomizeCallback(ssdkcb.new WeiboShareContentCustomize(
				title, s, mHandler));

		oks.show(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Opens the full comment list; articles pass their title and link, weibo posts pass their
		// text and picture url.
		case R.id.btn_detail_comment_more:
			mIvShare.setClickable(true);
			Intent intent = new Intent(this, CommentListActivity.class);

			if (mType.equals("article")) {
				intent.putExtra("type", "article");
				intent.putExtra("aid", mWid);
				intent.putExtra("contents", mTitle);
				intent.putExtra("url", mLink);
			} else if (mType.equals("weibo")) {
				intent.putExtra("type", "weibo");
				intent.putExtra("aid", mWid);
				intent.putExtra("contents", mContents);
				intent.putExtra("pic", mPicUrl);
			}
			startActivity(intent);
			break;

		case R.id.iv_detail_share_weichat:
			Log.v("wechat", "message");
			if (mType.equals("article")) {
				// Article shares wait until the WebView has finished; until then only a "loading"
				// tip is shown.
				if (webViewFinished == 1) {
					sendArticleWX();
				} else {
					showPopWin("文章加载中");
				}

			} else if (mType.equals("weibo")) {
				sendWeiboWX();
			}
			break;

		case R.id.iv_detail_share_weichat_friends:
			Log.v("wechat", "message");
			
			if (mType.equals("article")) {
				if (webViewFinished == 1) {
					sendArticleWXFriends();
				} else {
					showPopWin("文章加载中");
				}
			} else if (mType.equals("weibo")) {
				sendWeiboWXFriends();
			}
			break;

		case R.id.iv_detail_share_email: // 邮箱
			if (mType.equals("article")) {
				if (webViewFinished == 1) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("message/rfc822");
					// The recipient array holds one empty address, so the user types the recipient
					// in the chosen mail app.
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
					i.putExtra(Intent.EXTRA_SUBJECT, "分享自《焦点新闻》的精彩内容");
					i.putExtra(Intent.EXTRA_TEXT, makeASendStr(1));
					startActivity(Intent.createChooser(i, "选择您的邮箱"));
				} else {
					showPopWin("文章加载中");
				}
			} else if (mType.equals("weibo")) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
				i.putExtra(Intent.EXTRA_SUBJECT, "分享自《焦点新闻》的精彩内容");
				i.putExtra(Intent.EXTRA_TEXT, makeWSendStr(1));
				startActivity(Intent.createChooser(i, "选择您的邮箱"));
			}
			break;

		case R.id.iv_detail_share_message:
			if (mType.equals("article")) {
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("sms_body", makeASendStr(1));
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(sendIntent, 1002);
			} else if (mType.equals("weibo")) {
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("sms_body", makeWSendStr(1));
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(sendIntent, 1002);
			}
			break;
		case R.id.iv_detail_share_sina: // sina
			Log.v("iv_detail_share_sina", "message");
			shareToSina();
			break;
		case R.id.iv_detail_share_tencent: // tencent
			Log.v("iv_detail_share_tencent", "message");
			shareToTencent();
			break;
		case R.id.iv_detail_share_douban: // douban
			Log.v("iv_detail_share_douban", "message");
			shareToDouban();
			break;
		case R.id.iv_glob_bottom_home:
			mIvShare.setClickable(true);
			finish();
			break;
		// The comment editor opens only once the page is ready; the break inside each else branch
		// leaves the switch without starting it. Articles wait for webViewFinished and weibo posts
		// for loadSuccess.
		case R.id.iv_glob_bottom_comment:

			mIvShare.setClickable(true);
			Intent commentIntent = new Intent(this, ComActivity.class);
			if (mType.equals("article")) {
				if (webViewFinished == 1) {
					commentIntent.putExtra("type", "article");
					commentIntent.putExtra("aid", mWid);
					commentIntent.putExtra("contents", mTitle);
					commentIntent.putExtra("url", mLink);
				} else {
					showPopWin("内容加载中");
					break;
				}
			} else if (mType.equals("weibo")) {

				if (loadSuccess) {
					commentIntent.putExtra("type", "weibo");
					commentIntent.putExtra("aid", mWid);
					commentIntent.putExtra("contents", mContents);
					commentIntent.putExtra("pic", mPicUrl);
				} else {
					showPopWin("内容加载中");
					break;
				}

			}
			mApplication.setmFavBean(null);
			startActivity(commentIntent);
			break;
		case R.id.iv_glob_bottom_favorite:
			mIvShare.setClickable(true);
			// The toggle is blocked only while both readiness flags are unset.
			if (loadSuccess == false && webViewFinished != 1) {
				showPopWin("内容加载中");
				break;
			}
			// Removing deletes the database row by type plus id, while adding stores the whole
			// bean and notifies the application handler with what 100. mListData itself is never
			// changed, so an item just removed stays browsable here.
			if (mIsFav) {
				mIsFav = false;
				mIvFav.setImageResource(R.drawable.fav);
				mDbAdapter.mFavDb.clearFav(mType
						+ mWid);
			} else {
				mIsFav = true;
				mIvFav.setImageResource(R.drawable.fav_selected);
				mDbAdapter.mFavDb.storeFav(mListData.get(mIndex));
				Message msg = new Message();
				msg.what = 100;
				mFavHandler.sendMessage(msg);

			}

			break;
		case R.id.iv_glob_bottom_share:
			// The share icon stays disabled until mHandler receives 8580011 or another bottom-bar
			// button re-enables it.
			mIvShare.setClickable(false);
			ShareSDK.initSDK(this);
			showShare(true, null);
			break;
		case R.id.iv_glob_bottom_next:
			mIvShare.setClickable(true);
			this.showNext();
			break;
		default:
			break;
		}
	}

	public void sendWeiboWX() {

	}

	public void sendArticleWX() {

	}

	public void sendWeiboWXFriends() {

	}

	public void sendArticleWXFriends() {

	}

	private void shareToSina() {

	}

	private void shareToTencent() {

	}

	private void shareToDouban() {

	}

	private void goToLogin(int plat) {

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * A vertical move of more than 100 pixels is ignored and still returns true. Otherwise a
	 * leftward move over 50 pixels shows the next page and returns true, while a rightward move
	 * over 50 pixels shows the previous page and returns false. Example: x from 300 to 200 with 30
	 * pixels of vertical travel gives 100 > 50, so showNext runs.
	 */
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		boolean ret = true;
		Log.e(TAG, "" + this.mFlipper.getChildCount());
		Logger.e(TAG, "mIndex" + mIndex);
		if (((event1.getY() - event2.getY()) > FLIP_DISTANCE * 2)
				|| ((event1.getY() - event2.getY()) < -FLIP_DISTANCE * 2)) {
		} else if (event1.getX() - event2.getX() > FLIP_DISTANCE) {
			showNext();
		} else {
			if (event2.getX() - event1.getX() > FLIP_DISTANCE) {
				showPrev();
			}
			ret = false;
		}

		return ret;
	}

	private final int PREV = 12;
	private final int NEXT = 13;

	/**
	 * Moves back one favorite when mIndex is above 0. mWid and mType are updated before the page
	 * is built, the new page is inserted at 0 and the old one (now at 1) removed before
	 * showPrevious. Its content is filled later when mHandler receives PREV.
	 */
	private void showPrev() {
		this.mFlipper.setInAnimation(animations[2]);
		this.mFlipper.setOutAnimation(animations[3]);

		Message msg = new Message();
		msg.what = PREV;
		if ((mIndex > 0) && (mIndex < mListWid.size())) {
			mIndex--;
			mWid = mListWid.get(mIndex);
			mType = mListType.get(mIndex);
			if (mType.equals("weibo")) {
				initWeiboPage();
				mFlipper.addView(mOneChild_weibo, 0);
			} else if (mType.equals("article")) {
				initArticlePage();
				mFlipper.addView(mChild_aticle, 0);
			}
			mFlipper.removeViewAt(1);
			mFlipper.showPrevious();
			mHandler.sendMessage(msg);
			checkFavorite();
		}

	}

	/**
	 * Moves forward one favorite only while mIndex is below size-1, e.g. with 5 favorites index 4
	 * does nothing. The new page is appended, the flipper animates to it, and the NEXT message
	 * later fills it and drops the old page.
	 */
	private void showNext() {
		this.mFlipper.setInAnimation(animations[0]);
		this.mFlipper.setOutAnimation(animations[1]);

		Message msg = new Message();
		msg.what = NEXT;
		if ((mIndex >= 0) && (mIndex < mListWid.size() - 1)) {
			mIndex++;
			mWid = mListWid.get(mIndex);
			mType = mListType.get(mIndex);
			if (mType.equals("weibo")) {
				initWeiboPage();
				mFlipper.addView(mOneChild_weibo);
			} else if (mType.equals("article")) {
				initArticlePage();
				mFlipper.addView(mChild_aticle);
			}

			this.mFlipper.showNext();
			mHandler.sendMessage(msg);
			checkFavorite();
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Touches that reach the activity without being consumed also go to the gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@SuppressWarnings("deprecation")
	private void creatPopupWindow() {
		mPopupWindowManager.createWindow(this, new IPopupwindowUtil() {
			@Override
			public void initContentView(View content) {
				mIvWeichat = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_weichat);
				mIvWeichatFriends = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_weichat_friends);
				mIvEmail = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_email);
				mIvMessage = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_message);
				mIvSina = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_sina);
				mIvTencent = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_tencent);
				mIvDouban = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_douban);

				mIvWeichat.setOnClickListener(FavoritDetailActivity.this);
				mIvWeichatFriends
						.setOnClickListener(FavoritDetailActivity.this);
				mIvEmail.setOnClickListener(FavoritDetailActivity.this);
				mIvMessage.setOnClickListener(FavoritDetailActivity.this);
				mIvSina.setOnClickListener(FavoritDetailActivity.this);
				mIvTencent.setOnClickListener(FavoritDetailActivity.this);
				mIvDouban.setOnClickListener(FavoritDetailActivity.this);
			}
		}, R.layout.detail_activity_share, "10013", 347, 209);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the tip popup when the activity is destroyed.
		mPopTips.closePopWin("mc10001");
	}

	/**
	 * Tracks whether the article HTML has finished loading: onPageStarted resets webViewFinished
	 * to 0, and onPageFinished sets it to 1 when its url check passes, which unlocks sharing,
	 * commenting and favoriting for articles.
	 */
	private class WeiboWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			webViewFinished = 0;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			Logger.i(TAG, "url=" + url);
			if (url != "") {
				webViewFinished = 1;
				Logger.i(TAG, "onPageFinished=" + webViewFinished);
			}
		}
	}

	private final String mTextType = "text/html";
	private final String encoding = "utf-8";
	/**
	 * Local image file for sharing, set from the weibo picture url and reset to null for article
	 * pages.
	 */
	private String mPath = null;

	/**
	 * Builds the share text for the current article. With plant 1 it gives the title, the summary,
	 * "..." and the link; with 2 it gives the same without the "...", cutting a long summary; any
	 * other value gives the title and summary only. For plant 2, if the title measures 20 by
	 * getLengthByRules, lastCount is 41 and a summary measuring over 106 keeps its first 86
	 * characters plus "...".
	 */
	private String makeASendStr(int plant) {
		int lastCount = getLengthByRules(mTitle) + 21;
		String sendStr = "";
		String summary = "";
		if (mSt != null) {
			summary = mSt;
		}

		switch (plant) {
		case 1:
			sendStr = "【" + mTitle + "】" + summary + "...（原文链接>>>" + mLink + "）";
			break;
		case 2:
			if (mSt != null) {
				if (getLengthByRules(mSt) > 106) {
					summary = mSt.substring(0, 127 - lastCount) + "...";
				}
			}
			sendStr = "【" + mTitle + "】" + summary + "（原文链接>>>" + mLink + "）";
			break;
		default:
			sendStr = "【" + mTitle + "】" + summary;
			break;
		}
		return sendStr;
	}

	/**
	 * Builds the share text for the current weibo post, with the link built from mWid. For plant
	 * 2, text measuring over 119 by getLengthByRules keeps its first 119 characters plus "...";
	 * e.g. a 150-character post becomes 119 characters, "..." and the link.
	 */
	private String makeWSendStr(int plant) {
		String sendStr = "";
		switch (plant) {
		case 1:
			sendStr = mContents + "（原文链接>>>http://newsapp.example" + "/weibo/"
					+ mWid + "）";
			break;
		case 2:
			String contents = mContents;
			if (getLengthByRules(mContents) > 119) {
				contents = mContents.substring(0, 119) + "...";
			}
			sendStr = contents + "（原文链接>>>http://newsapp.example" + "/weibo/"
					+ mWid + "）";
			break;
		default:
			sendStr = mContents;
			break;
		}
		return sendStr;
	}

	/**
	 * Cached article thumbnail, set when the article loads and read again from the cache when
	 * mHandler receives 601.
	 */
	Bitmap currentBmp = null;
}
