/*
 * Shows one pushed item opened from a notification: either a weibo post with its comments or an
 * article rendered in a WebView with its comments. The choice is made in onStart from the
 * NOTIFICATION_WID and NOTIFICATION_AID extras that initData stores. The chosen page is inflated
 * and added under mGlobLayout, and a LoadTask is queued on the shared ThreadPoolManager; its
 * result comes back as message 101 on mHandler, which stores the bean and fills the page. The
 * bottom bar opens the comment composer, toggles a favorite in the database, opens a share popup
 * whose entries route back to onClick, or returns to the activity saved in client_preferences.
 * Sharing, the e-mail and SMS text and the comment intents read fields that the two Load methods
 * fill, so they carry real content only after message 101 has been handled.
 */
package com.weltavan.jdxw.activity.push;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.bean.ArticleDetailBean;
import com.weltavan.jdxw.bean.Comment2V;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.ArticleDetailCallBack;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.callback.LoadCommentCallBack;
import com.weltavan.jdxw.callback.ShareSDKCallBack;
import com.weltavan.jdxw.global.Constants;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.IPopupwindowUtil;
import com.weltavan.jdxw.utils.PopupWindowManager;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.utils.WebUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class NotificationActivity extends BaseActivity implements
		View.OnClickListener {

	private String TAG = "[NotificationActivity]";

	/**
	 * Root container; onStart adds exactly one of the inflated pages, mRlWeibo or mRlArticle, to
	 * it.
	 */
	private RelativeLayout mGlobLayout;

	/**
	 * Id of the pushed post taken from the notification intent; the string "0" means the push is
	 * not a post, and onStart then tries mAid.
	 */
	private String mWid;
	private String mAid;
	private WeiboUserBean mDoubanUserBean;
	private WeiboUserBean mSinaUserBean;
	private WeiboUserBean mTencentUserBean;
	private String mContents;
	private String mPicUrl;
	private LoadCommentCallBack mLoadCommentCallBack;

	private FrameLayout mHeader_aticle;
	private FrameLayout mHeader_weibo;

	private TextView mName_weibo;
	private TextView mContent_weibo;
	private TextView mTime_weibo;
	private TextView mCocount_weibo;
	private TextView mCoCount_aticle;
	private ImageView mIvPic_weibo;

	private LinearLayout mWeiboList;
	private LinearLayout mArticleList;

	private FrameLayout mRlWeibo;
	private FrameLayout mRlArticle;

	private RelativeLayout mProgress_aticle;
	private RelativeLayout mProgress_weibo;

	private LinearLayout mIvSina;
	private LinearLayout mIvTencent;
	private LinearLayout mIvDouban;

	/**
	 * Bean that the favorite button stores or clears and that is handed to the application before
	 * ComActivity starts; it is set from the weibo load or from message 4101.
	 */
	private FavoriteBean mDataFavorite;

	private DialogUtil mDialogUtil;

	private LinearLayout mIvWeichat;
	private LinearLayout mIvEmail;
	private LinearLayout mIvMessage;

	/**
	 * Second popup manager, separate from the inherited mPopupWindowManager, holding only the tip
	 * window registered under "mc10001".
	 */
	protected PopupWindowManager mPopTips;

	private IcallBack mDoubanCIcallBack;
	private IcallBack mSinaIcallBack;
	private IcallBack mTencentCIcallBack;

	private String mTextType = "text/html";

	private String encoding = "utf-8";

	private ArticleDetailCallBack mIcDetailCallBack;
	private FavoriteBean mDataWeibo;
	private BitmapManager mBitmapManager;
	private RelationManager mRelationManager;

	private Button mBtn_aticle;
	private Button mBtn_weibo;
	private String callbackActivityPackageName;
	private String callbackActivityClassName;
	private ThreadPoolManager mThreadPoolManager;
	private ArticleDetailBean mArticle;
	private WebView mWebView_aticle;
	private String mPath;

	private ImageView mIvComment;
	private ImageView mIvShare;
	private ImageView mIvFav;

	/**
	 * Local toggle state only; it starts false, so the first tap on the favorite button always
	 * stores, whatever the database already holds.
	 */
	private boolean mIsFav = false;

	private String mTitle;

	private String mUrl;
	private String mSt;

	private ImageView mIvHome;
	/**
	 * Null until onStart picks a page, then "weibo" or "article"; onClick and makeSendStr branch
	 * on it.
	 */
	private String mType;

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@Override
	public void setBody() {

		// Creates the helpers that later steps use: the thread pool for load tasks, the bitmap
		// cache for comment icons and the tip popup manager.
		this.setContentView(R.layout.notification);

		mThreadPoolManager = ThreadPoolManager.getInstance();

		mRelationManager = new RelationManager();

		mBitmapManager = new BitmapManager(this);

		mPopTips = new PopupWindowManager();

	}

	@Override
	public void initView() {

		super.initView();

		mGlobLayout = (RelativeLayout) findViewById(R.id.rl_notification__content);

		mIvHome = (ImageView) findViewById(R.id.iv_notification_bottom_home);
		mIvComment = (ImageView) findViewById(R.id.iv_notification_bottom_comment);
		mIvShare = (ImageView) findViewById(R.id.iv_notification_bottom_share);
		mIvFav = (ImageView) findViewById(R.id.iv_notification_bottom_favorite);

		// Both popups are registered here, once, so onClick and showPopWin can later open them by
		// their string keys.
		creatPopupWindow();
		creatPopTips();

	}

	@Override
	public void initData() {

		// get the package and class name to call this application
		SharedPreferences sp = getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);
		// Package and class of the activity the home button returns to; both default to an empty
		// string when the preference was never written.
		callbackActivityPackageName = sp.getString(
				"CALLBACK_ACTIVITY_PACKAGE_NAME", "");
		callbackActivityClassName = sp.getString(
				"CALLBACK_ACTIVITY_CLASS_NAME", "");
		// Receive intent
		Intent intent = getIntent();

		intent.getStringExtra("NOTIFICATION_ID");
		intent.getStringExtra("NOTIFICATION_API_KEY");

		intent.getStringExtra("NOTIFICATION_TITLE");

		// Both extras are expected to be present, with "0" marking the kind the push is not.
		String wid = intent
				.getStringExtra("NOTIFICATION_WID");
		String aid = intent
				.getStringExtra("NOTIFICATION_AID");

		this.mWid = wid;
		this.mAid = aid;

	}

	@Override
	protected void onStart() {

		super.onStart();

		// The page is built and loaded once; a return to this screen keeps it.
		if (mType != null) {
			return;
		}
		// A post id wins over an article id: wid "12" with aid "57" opens the weibo page, while
		// wid "0" with aid "57" opens the article. When both are "0", nothing is added and mType
		// stays null, so the next onStart tries again.
		if (!mWid.equals("0")) {

			this.mType = "weibo";

			initWeiboPage();

			mGlobLayout.addView(mRlWeibo);

			RefreshView(true);
		} else if (!mAid.equals("0")) {

			this.mType = "article";

			initArticlePage();

			mGlobLayout.addView(mRlArticle);

			RefreshView(false);
		}
	}

	/**
	 * Queues the load for the chosen page; the last constructor argument, 0 for the article and -2
	 * for the comments, is the arg1 value that message 101 switches on in the handler.
	 */
	private void RefreshView(boolean isWeibo) {

		if (!isWeibo) {

			String mDpi = "" + UtilFuncs.getScreenDpi(this);
			mIcDetailCallBack = new ArticleDetailCallBack(this, mHandler, mAid,
					"", mDpi, 0);
			mThreadPoolManager.executeTask(
					new LoadTask(mIcDetailCallBack, mHandler), true);

		} else {

			// 评论回调函数
			mLoadCommentCallBack = new LoadCommentCallBack(mHandler, this, mWid,
					-2);
			mThreadPoolManager.executeTask(
					new LoadTask(mLoadCommentCallBack, mHandler), true);

		}
	};

	@Override
	public void initListener() {

		mIvHome.setOnClickListener(this);
		mIvComment.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mIvFav.setOnClickListener(this);

	}

	@Override
	public void initCallBack() {
	}

	@Override
	public void buildHandler() {
		// Runs on the thread that builds it, so the Load methods it calls may touch views
		// directly.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;

				int ty = msg.arg1;
				switch (msg.what) {

				// arg1 tells which bean arrived: 0 is cast to ArticleDetailBean, -2 to
				// FavoriteBean. A null obj or any other arg1 leaves the page as it is, with its
				// progress bar still showing.
				case 101:

					if (obj != null) {

						if (ty == 0) {
							mArticle = (ArticleDetailBean) obj;
							LoadArticlePage(mArticle);
						} else if (ty == -2) {
							mDataWeibo = (FavoriteBean) obj;
							// For a post, the loaded bean is also the one the favorite and comment
							// buttons use.
							mDataFavorite = mDataWeibo;
							LoadWeiboPage(mDataWeibo);

						}
					}

					break;

				// A tip is shown only when arg1 is 0; any other arg1 on this code is ignored.
				case 8580009:
					if (msg.arg1 == 0) {
						showPopWin("转发失败");
					}
					break;
				case 8580010:
					showPopWin(msg.obj.toString());
					break;

				// Replaces mDataFavorite with a bean of type "article" parsed from a JSON string;
				// if parsing fails, the previous bean stays in place.
				case 4101:
					try {
						String json = (String) obj;
						JSONObject js = new JSONObject(json);

						mDataFavorite = new FavoriteBean(js,
								"article");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		Intent in;

		switch (v.getId()) {
		case R.id.btn_detail_comment_more:

			in = new Intent(this, CommentListActivity.class);
			// Both kinds pass their id under the key "aid", so CommentListActivity reads one key
			// and tells the kinds apart by "type".
			in.putExtra("type", mType);

			if (mType.equals("article")) {

				in.putExtra("aid", mAid);
			} else if (mType.equals("weibo")) {
				in.putExtra("aid", mWid);
			}

			in.putExtra("contents", mTitle);
			in.putExtra("url", mUrl);

			this.startActivity(in);
			break;

		case R.id.iv_detail_share_weichat:

			Log.v("wechat", "message");
			showShare("Wechat");
			break;

		case R.id.iv_detail_share_sina:
			showShare("SinaWeibo");
			break;

		case R.id.iv_detail_share_tencent:
			showShare("TencentWeibo");
			break;

		case R.id.iv_detail_share_douban:
			showShare("Douban");
			break;

		case R.id.iv_notification_bottom_comment:

			in = new Intent(this, ComActivity.class);
			if (mType.equals("article")) {
				in.putExtra("type", "article");
				in.putExtra("aid", mAid);
				in.putExtra("contents", mTitle);
				in.putExtra("url", mUrl);
			} else if (mType.equals("weibo")) {
				in.putExtra("type", "weibo");
				in.putExtra("aid", mWid);
				in.putExtra("contents", mContents);
				in.putExtra("pic", mPicUrl);
			}

			// The bean is set on the application object before the activity starts, so it is in
			// place before ComActivity is created.
			this.mApplication.setmFavBean(mDataFavorite);

			startActivity(in);
			break;

		case R.id.iv_notification_bottom_favorite:

			// Flips mIsFav, swaps the icon and writes to the favorites table in the same step, so
			// the icon and the stored state change together.
			if (mIsFav) {
				mIsFav = false;

				mIvFav.setImageResource(R.drawable.fav);

				// Rows are removed by type and id joined together; for example type "weibo" and id
				// "123" give the key "weibo123".
				mDbAdapter.mFavDb.clearFav(mDataFavorite.getmType() + mDataFavorite.getmWid());

			} else {
				mIsFav = true;

				mIvFav.setImageResource(R.drawable.fav_selected);

				mDbAdapter.mFavDb.storeFav(mDataFavorite);

			}
			break;

		case R.id.iv_notification_bottom_share:

			// The fourth argument shifts the share panel by a value that depends on
			// Constants.WSCREEN; with 720 it is -(int)(166.0 - 72) = -94.
			mPopupWindowManager.showAsDropDownCancle(
					"10013", mIvShare, 347,
					-(int) (166.0 - Constants.WSCREEN / 10), 0);

			break;
		case R.id.iv_notification_bottom_home:

			// return to the callback activity of the application
			Intent homeIntent = new Intent().setClassName(callbackActivityPackageName,
					callbackActivityClassName);
			// NEW_TASK with CLEAR_TOP and SINGLE_TOP brings an existing instance of the target to
			// the front and drops the activities above it, instead of stacking a new copy; this
			// screen then finishes itself.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);

			finish();

			break;
		case R.id.iv_detail_share_email:

			Log.v("iv_detail_share_email", "message");

			// share_content
			Intent i = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type narrows the chooser to apps that handle e-mail.
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			i.putExtra(Intent.EXTRA_SUBJECT, "分享自《焦点新闻》的精彩内容");
			i.putExtra(Intent.EXTRA_TEXT, makeSendStr());
			startActivity(Intent.createChooser(i, "Select email application."));

			break;

		case R.id.iv_detail_share_message:

			Log.v("iv_detail_share_message", "message");

			// 利用系统短息程序

			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
					smsToUri);
			mIntent.putExtra("sms_body", makeSendStr());
			mIntent.setType("vnd.android-dir/mms-sms");
			// The SMS app is started for a result under request code 1002.
			startActivityForResult(mIntent, 1002);

			break;

		default:
			break;
		}
	}

	/** The pushed item's text with its link, as the sign readers' e-mail and SMS entries send it. */
	private String makeSendStr() {
		// For an article, the text combines mTitle, mSt and mUrl; for a post, it combines
		// mContents with a link built from mWid. Every one of these fields is set only by
		// LoadArticlePage or LoadWeiboPage.
		if (mType.equals("article")) {
			return "【" + mTitle + "】" + mSt + "...（原文链接>>>" + mUrl + "）";
		}
		return mContents + "（原文链接>>>http://news-site.example/weibo/" + mWid + "）";
	}

	/** Shares the pushed item on the platform through OnekeyShare, as the readers' showShare does. */
	private void showShare(String platform) {
		// The guard passes only after a page has loaded, since mTitle is set by LoadArticlePage
		// and mContents by LoadWeiboPage.
		if (mContents != null || mTitle != null) {
			OnekeyShare oks = new OnekeyShare(mHandler);
			oks.setTitle(mTitle);
			oks.setText(makeSendStr());
			oks.setImagePath(mPath);
			oks.setImageUrl(mPicUrl);
			oks.setUrl(mUrl);
			oks.setSilent(true);
			oks.setPlatform(platform);
			ShareSDKCallBack ssdkcb = new ShareSDKCallBack();
			oks.setCallback(ssdkcb.new OneKeyShareCallback(mHandler));
			oks.setShareContentCustomizeCallback(ssdkcb.new WeiboShareContentCustomize(mTitle, makeSendStr(), mHandler));
			oks.show(this);
		}
	}

	/** Shows the text in the tip window for two seconds, as the readers' showPopWin does. */
	private void showPopWin(String msg) {
		// The share panel is closed first, so the tip replaces it instead of showing under it.
		mPopupWindowManager.closePopWin("10013");
		mPopTips.setMessage("mc10001", msg);
		mPopTips.showOrCancle("mc10001", mIvShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 75);
		// Each call schedules its own close, so a second tip shown within two seconds is closed
		// when the first call's timer fires.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mPopTips.closePopWin("mc10001");
			}
		}, 2000);
	}

	private void LoadArticlePage(ArticleDetailBean aDetailBean) {

		String mFrom = aDetailBean.getmFrom();

		String mTime = aDetailBean.getmCreateAt();

		String mCreateAt = UtilFuncs.getTime(mTime);

		String mContent = aDetailBean.getmContent();

		String url = aDetailBean.getmSouceUrl();

		// mUrl, mTitle and mSt are kept for makeSendStr, showShare and the comment intents.
		mUrl = url;

		String Title = aDetailBean.getmTi();

		mTitle = Title;
		mSt = aDetailBean.getmSt();

		// The page is shown as HTML with an empty base URL, using mTextType and encoding.
		String mHtml = WebUtil.getHtmlHead(mFrom, mCreateAt, mContent, Title);

		mCoCount_aticle.setText(aDetailBean.getmCommentCount());// 评论

		List<Comment2V> mComents = aDetailBean.getmComments();

		ArticleDetailAdapter mAdapter = new ArticleDetailAdapter(mComents,
				inflater);

		setAdapter(mArticleList, mAdapter);

		// The HTML built above is loaded into the WebView only after the comment rows have been
		// added.
		mWebView_aticle.loadDataWithBaseURL("", mHtml, mTextType, encoding, null);

		// Hiding the progress bar is the last step, so it stays visible if any earlier step
		// throws.
		mProgress_aticle.setVisibility(View.INVISIBLE);
	}

	private void LoadWeiboPage(FavoriteBean weibo) {

		String contents = weibo.getmContent();

		mName_weibo.setText(weibo.getmAuthor());
		mContent_weibo.setText(contents);

		String time = weibo.getmCreateAt();

		mTime_weibo.setText(UtilFuncs.getTime(time));

		mCocount_weibo.setText("评论:" + String.valueOf(weibo.getmCommentCount()));

		String PicUrl = weibo.getmPic();

		// 回调显示图片
		HandlerImageCallBack imageCallBack = new HandlerImageCallBack(PicUrl,
				mIvPic_weibo, mBitmapManager, mHandler, mRelationManager);

		mThreadPoolManager.executeTask(new LoadTask(imageCallBack, mHandler),
				false);

		mContents = contents;
		// Sharing uses the picture URL with the "!300x300" suffix, while the image task above
		// loads PicUrl without it. mPath is derived from the decimal hashCode of the suffixed URL,
		// so it is keyed on that variant.
		mPicUrl = PicUrl + "!300x300";

		// 根据地址获取存储的路径
		mPath = UtilFuncs.urlToName(String.valueOf(mPicUrl.hashCode()), this);

		String mComments = weibo.getmComments();

		// 拼接json字符串
		try {
			// The comments arrive as a bare JSON array string; they are wrapped as {"comments":
			// [...]} so that Comment2V can be built from a JSONObject and return the list.
			JSONObject json = new JSONObject();
			JSONArray jarray = new JSONArray();

			if (mComments != null) {

				jarray = new JSONArray(mComments);
				json.put("comments", jarray);

				Comment2V comments = new Comment2V(json);

				DetailAdapter mAdapter = new DetailAdapter(
						comments.getmComments());

				setAdapter(mWeiboList, mAdapter);

			} else {

				// With no comments, an empty adapter still runs setAdapter, which clears any rows
				// already in the list.
				List<Comment2V> comments = new ArrayList<Comment2V>();

				DetailAdapter mAdapter = new DetailAdapter(comments);

				setAdapter(mWeiboList, mAdapter);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached even after a JSONException, so a malformed comment string still hides the
		// progress bar, leaving the list as it was.
		mProgress_weibo.setVisibility(View.INVISIBLE);
	}

	private void initArticlePage() {

		// Inflated with attachToRoot false so that mGlobLayout supplies the layout params but
		// onStart decides when to add the page.
		mRlArticle = (FrameLayout) inflater
				.inflate(R.layout.article_detail, mGlobLayout, false);

		mArticleList = (LinearLayout) mRlArticle
				.findViewById(R.id.lv_detail4v_listview);

		mWebView_aticle = (WebView) mRlArticle
				.findViewById(R.id.wv_article_detail_content);

		mProgress_aticle = (RelativeLayout) mRlArticle
				.findViewById(R.id.show_article_detail_progress_bar);

		// Stays visible until LoadArticlePage hides it once message 101 delivers the article.
		mProgress_aticle.setVisibility(View.VISIBLE);

		mHeader_aticle = mRlArticle;

		mCoCount_aticle = (TextView) mHeader_aticle
				.findViewById(R.id.tv_article_detail_comment_count);

		// Uses the same id as the weibo page, so both are handled by the btn_detail_comment_more
		// case in onClick.
		mBtn_aticle = (Button) mRlArticle.findViewById(R.id.btn_detail_comment_more);

		mBtn_aticle.setOnClickListener(this);

	}

	private void initWeiboPage() {

		mRlWeibo = (FrameLayout) inflater.inflate(R.layout.detail4v, mGlobLayout, false);

		mProgress_weibo = (RelativeLayout) mRlWeibo
				.findViewById(R.id.show_detail4v_progress_bar);

		mProgress_weibo.setVisibility(View.VISIBLE);

		mWeiboList = (LinearLayout) mRlWeibo.findViewById(R.id.lv_detail4v_listview);

		mHeader_weibo = mRlWeibo;

		mName_weibo = (TextView) mHeader_weibo
				.findViewById(R.id.tv_detail_header_name);

		mIvPic_weibo = (ImageView) mHeader_weibo
				.findViewById(R.id.iv_detail_header_pic);

		mContent_weibo = (TextView) mHeader_weibo
				.findViewById(R.id.tv_detail_header_content);
		mTime_weibo = (TextView) mHeader_weibo
				.findViewById(R.id.tv_detail_header_date);
		mCocount_weibo = (TextView) mHeader_weibo
				.findViewById(R.id.tv_detail_header_comment);

		mBtn_weibo = (Button) mRlWeibo.findViewById(R.id.btn_detail_comment_more);

		mBtn_weibo.setOnClickListener(this);

		// 字体
		mContentSize = Integer.parseInt(mSp.getString("content_size",
				"16"));
		// Row text steps down by 2 from the stored content size; the default "16" gives 16 for the
		// name and content, 14 for items and 12 for the bottom row. The stored value must parse as
		// an integer.
		mItemSize = mContentSize - 2;
		mBottomSize = mItemSize - 2;

		mName_weibo.setTextSize(mContentSize);
		mContent_weibo.setTextSize(mContentSize);
		mCocount_weibo.setTextSize(mItemSize);
		mTime_weibo.setTextSize(mItemSize);

	}

	/**
	 * Fills a comment list, a LinearLayout as in the readers' layouts, with the adapter's rows.
	 */
	private void setAdapter(LinearLayout list, BaseAdapter adapter) {
		// Every row is built at once and convertView is always null, so each getView call inflates
		// a new row. An adapter with 0 rows simply leaves the list empty.
		list.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			list.addView(adapter.getView(i, null, list));
		}
	}

	class ArticleDetailAdapter extends BaseAdapter {

		private List<Comment2V> mData;
		private LayoutInflater mInflater;

		public ArticleDetailAdapter(List<Comment2V> Data, LayoutInflater inflater) {
			this.mData = Data;
			mInflater = inflater;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as 0 rows, so getView is never reached with a null
			// mData.
			return (mData != null && mData.size() > 0) ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the comment; callers get the data only
			// through getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ArticleHodler mHodler;

			// A fresh row caches its views in a holder set as the view tag; a reused row reads the
			// holder back and only has its text sizes reapplied.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.detail_listview, null);

				mHodler = new ArticleHodler();

				mHodler.mAuthor = (TextView) convertView
						.findViewById(R.id.tv_detaillistview_name);
				mHodler.mContent = (TextView) convertView
						.findViewById(R.id.tv_detaillistview_content);
				mHodler.mCreateAt = (TextView) convertView
						.findViewById(R.id.tv_detaillistview_time);
				mHodler.mUpCount = (TextView) convertView
						.findViewById(R.id.tv_detail_listview_up);
				mHodler.mIvIcon = (ImageView) convertView
						.findViewById(R.id.iv_detaillistview_icon);

				// 根据内容大小设置字体
				mHodler.mContent.setTextSize(mItemSize);
				mHodler.mAuthor.setTextSize(mBottomSize);
				mHodler.mCreateAt.setTextSize(mBottomSize);
				mHodler.mUpCount.setTextSize(mBottomSize);

				convertView.setTag(mHodler);

			} else {
				mHodler = (ArticleHodler) convertView.getTag();
				mHodler.mContent.setTextSize(mItemSize);
				mHodler.mAuthor.setTextSize(mBottomSize);
				mHodler.mCreateAt.setTextSize(mBottomSize);
				mHodler.mUpCount.setTextSize(mBottomSize);
			}

			Comment2V mComment2v = mData.get(position);

			String content = mComment2v.getmContent();

			String name = mComment2v.getmName();

			String upcount = mComment2v.getmUp();

			String time = mComment2v.getmTime();

			// The "!30x30" suffix is part of the key used both for the cache lookup and for the
			// download, so both refer to the same entry.
			String icon = mComment2v.getmIcon() + "!30x30";

			mHodler.mAuthor.setText(name);
			mHodler.mContent.setText(content);
			mHodler.mCreateAt.setText(UtilFuncs.getTime(time));
			mHodler.mUpCount.setText(upcount);

			// A cached bitmap is used only if it has not been recycled; otherwise a load task is
			// queued that fills the icon later.
			Bitmap source = mBitmapManager.queryBitmap(icon);

			/**
			 * 下载图片
			 */
			if ((source != null) && (!(source.isRecycled())))
				mHodler.mIvIcon.setImageBitmap(source);
			else {
				HandlerImageCallBack mHandlerImageCallBack = new HandlerImageCallBack(
						icon, mHodler.mIvIcon, mBitmapManager, mHandler,
						mRelationManager);

				LoadTask task = new LoadTask(mHandlerImageCallBack, mHandler);

				mThreadPoolManager.executeTask(task, false);
			}
			return convertView;
		}

	}

	/**
	 * Per-row view cache for ArticleDetailAdapter, stored as the row's tag.
	 */
	class ArticleHodler {

		public TextView mAuthor;

		public TextView mContent;

		public TextView mCreateAt;

		public TextView mUpCount;

		public ImageView mIvIcon;

	}

	/**
	 * Per-row view cache for DetailAdapter; ivUp is declared but never filled by getView.
	 */
	class WeiboHolder {

		TextView tvName;
		ImageView ivPic;
		ImageView ivUp;
		TextView tvContent;
		TextView tvDate;
		TextView tvUp;
	}

	class DetailAdapter extends BaseAdapter {

		private List<Comment2V> mDataSource;

		public DetailAdapter(List<Comment2V> data) {

			mDataSource = data;

		}

		@Override
		public int getCount() {
			// A null or empty source gives 0 rows, as UtilFuncs.arrayIsNullOrEmpty decides.
			return UtilFuncs.arrayIsNullOrEmpty(mDataSource) ? 0
					: mDataSource.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			WeiboHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.detail_listview, null);
				holder = new WeiboHolder();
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
				// 根据内容大小设置字体

				holder.tvContent.setTextSize(mItemSize);
				holder.tvName.setTextSize(mBottomSize);
				holder.tvDate.setTextSize(mBottomSize);
				holder.tvUp.setTextSize(mBottomSize);

				convertView.setTag(holder);
			} else {
				holder = (WeiboHolder) convertView.getTag();
				holder.tvContent.setTextSize(mItemSize);
				holder.tvName.setTextSize(mBottomSize);
				holder.tvDate.setTextSize(mBottomSize);
				holder.tvUp.setTextSize(mBottomSize);
			}

			Comment2V comment = mDataSource.get(position);

			String name = comment.getmName();
			String contents = comment.getmContent();
			// 评论内容
			holder.tvContent.setText(contents);

			holder.tvDate.setText(UtilFuncs.getTime(comment.getmTime()));

			holder.tvName.setText(name);

			holder.tvUp.setText(comment.getmUp());

			String url = comment.getmIcon() + "!30x30";

			// The icon is looked up or downloaded only when the suffixed URL passes
			// UtilFuncs.isEmptyOrNull.
			if (!UtilFuncs.isEmptyOrNull(url)) {
				Bitmap source = mBitmapManager.queryBitmap(url);

				/**
				 * 下载图片
				 */
				if ((source != null) && (!(source.isRecycled())))
					holder.ivPic.setImageBitmap(source);
				else {
					HandlerImageCallBack mHandlerImageCallBack = new HandlerImageCallBack(
							url, holder.ivPic, mBitmapManager, mHandler,
							mRelationManager);

					LoadTask task = new LoadTask(mHandlerImageCallBack,
							mHandler);

					mThreadPoolManager.executeTask(task, false);
				}
			}

			return convertView;
		}

	}

	private void creatPopupWindow() {

		// Registers the share panel under the key "10013", the key that onClick and showPopWin use
		// to open and close it. Each entry's click is routed to this activity's onClick, where the
		// switch on the view id picks the share path.
		mPopupWindowManager.createWindow(this, new IPopupwindowUtil() {

			@Override
			public void initContentView(View content) {
				mIvWeichat = (LinearLayout) content
						.findViewById(R.id.iv_detail_share_weichat);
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

				mIvWeichat.setOnClickListener(NotificationActivity.this);
				mIvEmail.setOnClickListener(NotificationActivity.this);
				mIvMessage.setOnClickListener(NotificationActivity.this);
				mIvSina.setOnClickListener(NotificationActivity.this);
				mIvTencent.setOnClickListener(NotificationActivity.this);
				mIvDouban.setOnClickListener(NotificationActivity.this);

			}
		}, R.layout.detail_activity_share, "10013", 347, 209);

	}

	private void creatPopTips() {

		// Registers the tip window under the key "mc10001"; showPopWin sets its text and shows it.
		mPopTips.createWindow(this, new IPopupwindowUtil() {

			@Override
			public void initContentView(View content) {
				Log.v("creatPopTips.success", "message");
			}

		}, R.layout.pop_tips, "mc10001", 200, 60);
	}

	private void createShareDialog(String text, final int plat) {

		// Builds a two-button dialog under DialogUtil.DIALOG_BIND and shows it; the first button's
		// listener does nothing and the second dismisses the dialog.
		mDialogUtil.createDialog("提示", text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, DialogUtil.DIALOG_BIND);

		mDialogUtil.show(DialogUtil.DIALOG_BIND);
	}
}
