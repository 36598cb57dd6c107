/*
 * Shows news articles one at a time in a two-page ViewFlipper, and the reader swipes or taps to
 * move through a list of article ids, fetching more ids at either end when the list runs out. Each
 * move flips to the page that is not on screen and starts an ArticleDetailCallBack task. Its
 * result returns through mHandler as message 101 and is drawn into that page's WebView and comment
 * list by LoadOnePage or LoadTwoPage. List loads return as messages 0 and 1, which splice the new
 * ids into mListWid and reset mIndex before flipping. Share, comment and favorite actions wait on
 * webViewFinished, which the shared WebViewClient sets once a page finishes loading.
 */
package com.weltavan.jdxw.activity.detail;

import android.content.DialogInterface;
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
import android.webkit.CacheManager;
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
import com.weltavan.jdxw.bean.ArticleBean;
import com.weltavan.jdxw.bean.ArticleDetailBean;
import com.weltavan.jdxw.bean.Comment2V;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.ArticleDetailCallBack;
import com.weltavan.jdxw.callback.ArticleListCallBack;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, touch and gesture listener, so onClick dispatches by view id for
 * the bottom bar, both pages' comment buttons and the share popup entries.
 */
public class ArticleDetailActivity extends BaseActivity implements
		View.OnClickListener,View.OnTouchListener,GestureDetector.OnGestureListener {

	private BitmapManager mBitmapManager;
	private String mWid;
	private ArticleDetailCallBack mIcDetailCallBack;
	private String mDpi;

	private DialogUtil mDialogUtil;

	private FunctionFavorite mFavorite;
	private boolean mIsFav;

	private ImageView mBottomBack, mBottomFavorite, mBottomComment, mBottomShare,
			mBottomNext;

	/**
	 * Article ids the reader can page through; mIndex points into this list and mWid holds the id
	 * at mIndex.
	 */
	private List<String> mListWid = new ArrayList<String>();

	private FavoriteBean mDataFavorite;
	/**
	 * Set to the running instance in setBody so other classes can reach it statically.
	 */
	public static ArticleDetailActivity mArticleDetailActivity;
	/**
	 * Flip animations: indexes 0 and 1 are the in/out pair used by showNext, 2 and 3 the pair used
	 * by showPrevious.
	 */
	Animation[] animations = new Animation[4];
	private GestureDetector detector;
	private IcallBack mDoubanCIcallBack, mSinaIcallBack, mTencentCIcallBack;
	private WeiboUserBean mDoubanUserBean, mSinaUserBean, mTencentUserBean;
	private RelationManager mRelationManager;
	private ThreadPoolManager mThreadPoolManager;
	/**
	 * Minimum horizontal fling distance, a third of the screen width; with a width of 720 a fling
	 * must travel more than 240 pixels.
	 */
	static final int FLIP_DISTANCE = Constants.WSCREEN / 3;

	private ViewFlipper mFlipper;
	private View layout1,layout2;
	private FrameLayout mChild_1,mChild_2;
	private WeiboWebViewClient mWeiboWebViewClient_1,mWeiboWebViewClient_2;
	private TextView mCoCount_1,mCoCount_2;
	private Button mBtn_1,mBtn_2;
	private Button mNoCommText_1,mNoCommText_2;
	private WebView mWebView_1,mWebView_2;
	private LinearLayout mList_1,mList_2;
	private RelativeLayout mProgress_1;
	private RelativeLayout mProgress_2;
	private int mIndex;
	private LinearLayout mHeader_1;
	private LinearLayout mHeader_2;
	/**
	 * Cursors handed to ArticleListCallBack for fetching later and earlier ids; messages 10000 and
	 * 10001 replace them after a list load.
	 */
	private String np;
	private String pp;
	private String tag;
	private String TAG = "[ArticleDetailActivity]";
	/**
	 * Id (1 or 2) of the page on screen when the last move started; the list cases in the handler
	 * read it to choose which page to refresh.
	 */
	private int pageId;
	/**
	 * True while the last list load went backward; decides which cursor the handler updates.
	 */
	private boolean mIsLeft;
	private final String mType = "text/html";
	private final String encoding = "utf-8";
	private String mUrl;
	private String mPath = null;
	private ArticleListCallBack mRefreshCallBack;
	private ArticleListCallBack mLoadMoreCallBack;
	private String mPicUrl;
	Bitmap currentBmp = null;
	public static final int HANDLER_POP_TIPS = 20001;
	public static final int FAVORITE = 4101;

	
	private LinearLayout mIvWeichat,mIvWeichatFriends,mIvEmail,mIvMessage,mIvSina,mIvTencent,mIvDouban;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private String mLink;
	private String mTitle;
	private int mWXFriend = 0;
	/**
	 * 0 while an article page loads, 1 after onPageFinished; share, comment and favorite actions
	 * act only on 1.
	 */
	private int webViewFinished = 0;
	/**
	 * Summary text of the last loaded article; showShare does nothing while it is null, so sharing
	 * waits for the first detail load.
	 */
	private String mSt;
	protected PopupWindowManager mPopTips;


	@Override
	public void setBody() {
		setContentView(R.layout.test_fliper);
		mThreadPoolManager = ThreadPoolManager.getInstance();
		mBitmapManager = new BitmapManager(this);
		mRelationManager = new RelationManager();
		mDialogUtil = new DialogUtil(this);
		mPopTips = new PopupWindowManager();
		mArticleDetailActivity = this;
	}

	@Override
	public void initView() {
		super.initView();
		// mFlipper must be found before initOnePage and initTwoPage run, because they add their
		// pages to it.
		mFlipper = (ViewFlipper) findViewById(R.id.fp_test_fliper);
		mBottomBack = (ImageView) findViewById(R.id.iv_glob_bottom_home);
		mBottomFavorite = (ImageView) findViewById(R.id.iv_glob_bottom_favorite);
		mBottomComment = (ImageView) findViewById(R.id.iv_glob_bottom_comment);
		mBottomShare = (ImageView) findViewById(R.id.iv_glob_bottom_share);
		mBottomNext = (ImageView) findViewById(R.id.iv_glob_bottom_next);
		// Only onFling acts on gestures; the other listener callbacks return false or do nothing.
		detector = new GestureDetector(this, this);
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		animations[1] = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		animations[2] = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		animations[3] = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		initOnePage();
		initTwoPage();
		// Page 1 is the first child and so the first shown; its spinner stays until the first
		// detail load reaches LoadOnePage.
		mProgress_1.setVisibility(View.VISIBLE);
		creatPopupWindow();
		creatPopTips();
		ShareSDK.initSDK(this);
		
	}

	

	@Override
	public void initData() {
		// The id list comes from the application object; the "index" extra picks the starting
		// article and defaults to 0.
		mListWid = mApplication.getmArticleId();
		Intent intent = getIntent();
		tag= intent.getStringExtra("tag");
		np = intent.getStringExtra("np");
		pp = intent.getStringExtra("pp");
		mIndex = intent.getIntExtra("index", 0);
		mWid = mListWid.get(mIndex);
		mDpi = UtilFuncs.getScreenDpi(this) + "";
		// The first article goes to page index 0, the first flipper child, which is the one on
		// screen.
		RefreshView(0);
		
	}

	/**
	 * Favorites are keyed by "article" plus the id, the same key the favorite button clears. Both
	 * page loaders call this so the icon matches the article just loaded.
	 */
	private void checkFav() {
		mFavorite = new FunctionFavorite("favorite", mDbAdapter,
				"article" + mWid);
		mIsFav = mFavorite.checkIsFav();
		if (mIsFav) {
			mBottomFavorite.setImageResource(R.drawable.fav_selected);
		} else {
			mBottomFavorite.setImageResource(R.drawable.fav);
		}
	}


	@Override
	public void initListener() {
		mBottomFavorite.setOnClickListener(this);
		mBottomComment.setOnClickListener(this);
		mBottomBack.setOnClickListener(this);
		mBottomShare.setOnClickListener(this);
		mBottomNext.setOnClickListener(this);
		
	}

	@Override
	public void initCallBack() {
		
	}

	@Override
	public void buildHandler() {
		// Every background result in this activity arrives here; msg.what chooses the action and,
		// for detail loads, arg1 names the page.
		this.mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				int PageIndex = msg.arg1;

				switch (msg.what) {
				case 1999:
					showToast("无更多数据");
					mProgress_1.setVisibility(View.INVISIBLE);
					break;
				// articles before the current list were loaded
				case 0:
					if (obj != null) {
						List<ArticleBean> tempList = (List<ArticleBean>) obj;
						if (tempList.size() > 0) {
							List<String> id_list = new ArrayList<String>();
							for (int i = 0; i < tempList.size(); i++) {
								id_list.add(tempList.get(i).getmAid());
							}
							// Trace: 3 earlier ids with 25 held gives the 3 new ones followed by
							// the first 20 old ones, 23 in all; mIndex becomes 2, the article just
							// before the old first one.
							id_list.addAll(mListWid.subList(0, Math.min(20, mListWid.size())));
							mListWid = id_list;
							mIndex = tempList.size() - 1;
							mWid = mListWid.get(mIndex);
							// pageId is the page on screen before the move, so the other page is
							// refreshed and then brought in by showPrevious.
							if (pageId == 1){
							mWebView_2.destroyDrawingCache();
							RefreshView(1);
							}
							else if (pageId == 2){
							mWebView_1.destroyDrawingCache();
							RefreshView(0);
							}
							mFlipper.showPrevious();
						} else {
							showToast("无更多数据");
						}
					} else {
						showToast("无更多数据");
					} 
					break;
				// articles after the current list were loaded
				case 1:
					if (obj != null) {
						List<ArticleBean> tempList = (List<ArticleBean>) obj;
						if (tempList.size() > 0) {
							List<String> id_list = new ArrayList<String>();
							for (int i = 0; i < tempList.size(); i++) {
								id_list.add(tempList.get(i).getmAid());
							}
							// Trace: 25 held ids and 5 new ones keep only the last 20 old ids,
							// then the append brings the list back to 25 with mIndex 20.
							if (mListWid.size() >= 20)
							{
								mListWid = mListWid.subList(mListWid.size()-20, mListWid.size());
							}
							mListWid.addAll(id_list);
							
							// The first appended id: index 20 after the trim above, the old size
							// otherwise.
							mIndex = mListWid.size() - id_list.size();
							mWid = mListWid.get(mIndex);

							// Flips first, then loads the new article into the page now shown.
							mFlipper.showNext();
							if (pageId == 1){
								RefreshView(1);
							}
							else if (pageId == 2){
							RefreshView(0);
							}
						} else {
							showToast("无更多数据");
						}
					} else {
						showToast("无更多数据");
					}
					break;
				// article detail loaded, arg1 tells the target page
				case 101:
					if (obj != null) {
						ArticleDetailBean detail = (ArticleDetailBean) obj;
						Logger.e(TAG, "deload==index=="+mIndex);
						if (PageIndex == 0) {
							LoadOnePage(detail);
						}
						else if (PageIndex == 1){
							LoadTwoPage(detail);
						}
					} else {
						showToast("无评论数据");
					}
					break;
				case 601:
					// Sent after a thumbnail download; re-reading the cache lets showShare attach
					// the local image file.
					currentBmp = mBitmapManager.queryBitmap(mPicUrl);
					Log.v(TAG, "LOAD_IMAGE_SUCCESS");
					break;
				case 110:
					// The message names a weibo platform as a string and routes to its share
					// method; any other string is ignored.
					String plant = (String) msg.obj;
					if (plant.equals("sina")) {
						shareToSina();
					} else if (plant.equals("tencent")) {
						shareToTencent();
					} else if (plant.equals("douban")) {
						shareToDouban();
					}
					break;
				// Results of the weibo shares: each pair of cases shows a success tip, then a
				// failure tip, for one platform.
				case 3001:
					showPopWin("已转发至新浪");
					break;
				case 3002:
					showPopWin("新浪转发失败");
					break;
				case 3003:
					showPopWin("已转发至腾讯");
					break;
				case 3004:
					showPopWin("腾讯转发失败");
					break;
				case 3007:
					showPopWin("已转发至豆瓣");
					break;
				case 3008:
					showPopWin("豆瓣转发失败");
					break;
				// np is taken only when the last list load went forward, and pp below only when it
				// went backward (mIsLeft), so the next load at either end asks past the ids held.
				case 10000:
					if (!mIsLeft)
						np= (String) msg.obj;
					break;
				case 10001:
					if (mIsLeft)
						pp= (String) msg.obj;
					break;
				case HANDLER_POP_TIPS:
					Log.v(TAG, "HANDLER_POP_TIPS");
					// Posted by showPopWin's timer two seconds after a tip opens.
					mPopTips.closePopWin("mc10001");
					break;
				case 8580009:
					// arg1 of 0 reports a failed share; other values show nothing.
					int platform = msg.arg1;
					if (platform == 0) {
						showPopWin("转发失败");
					}
					break;
				case 8580010:
					String retMsg = msg.obj.toString();
					showPopWin(retMsg);
					break;
				case 8580011:
					// Re-enables the share button that iv_glob_bottom_share disables while the
					// share sheet is open.
					mBottomShare.setClickable(true);
					break;			
				// Keeps the parsed favorite record that the favorite button stores and the comment
				// screen receives; a JSON error leaves the previous record in place. The case
				// falls through into default, which only breaks.
				case FAVORITE:
					if (obj != null) {
						try {
							String dataString = (String) obj;
							JSONObject json = new JSONObject(dataString);
							mDataFavorite = new FavoriteBean(json, "article");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				default:
					break;
				}
			}
		};
	}

	/**
	 * Closes the share popup, then shows the tip anchored to the share button, centred at the
	 * bottom with a 75-pixel offset. A new one-shot Timer posts HANDLER_POP_TIPS after 2000 ms, so
	 * the close runs through mHandler and not on the timer's own thread.
	 */
	public void showPopWin(String msg){
		mPopupWindowManager.closePopWin("10013");	
		mPopTips.setMessage("mc10001", msg);
		mPopTips.showOrCancle("mc10001", mBottomShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 75);
		Timer timer = new Timer();		
		TimerTask task = new TimerTask() {// closes the tip through the handler
			public void run() { 
			Message message = new Message();
			message.what = HANDLER_POP_TIPS;
			mHandler.sendMessage(message);
			}
			};
		timer.schedule(task, 2000);
	}
	
	/**
	 * Builds a share request for the current article: the title, a link built from mWid, and the
	 * text from makeSendStr(2). It attaches the cached image file when currentBmp exists and
	 * otherwise passes an empty path with only the image URL. silent and a non-null platform go
	 * straight to OnekeyShare, and results reach ShareSDKCallBack's inner classes through
	 * mHandler.
	 */
	protected void showShare(boolean silent, String platform) {
		if (mSt != null) {
			OnekeyShare  oks= new OnekeyShare(mHandler);
			oks.setNotification(R.drawable.ic_launcher, "焦点新闻");
			oks.setAddress("");
			oks.setTitle(mTitle);
			oks.setTitleUrl("http://news-site.example/xinwen/" + mWid);
			oks.setText(makeSendStr(2));
			
			oks.setImagePath(currentBmp != null ? UtilFuncs.urlToName(String.valueOf(mPicUrl.hashCode()), this): "");
			oks.setImageUrl(mPicUrl);

			
			oks.setUrl("http://news-site.example/xinwen/" + mWid);
			oks.setSite("焦点新闻");
		    oks.setSiteUrl("http://www.news-site.example");

			oks.setSilent(silent);
			if (platform != null) {
				oks.setPlatform(platform);
			}
			
			ShareSDKCallBack ssdkcb = new ShareSDKCallBack();
			oks.setCallback(ssdkcb.new OneKeyShareCallback(mHandler));
			oks.setShareContentCustomizeCallback(ssdkcb.new WeiboShareContentCustomize(mTitle,makeSendStr(2),mHandler));

			oks.show(this);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_detail_comment_more:
			mBottomShare.setClickable(true);
			Intent intent = new Intent(ArticleDetailActivity.this,
					CommentListActivity.class);
			intent.putExtra("type", "article");
			intent.putExtra("aid", mWid);
			intent.putExtra("contents", mTitle);
			intent.putExtra("url", mLink);
			// mPicUrl ends with the 7-character suffix "!120x90" that the page loaders append, so
			// dropping 7 characters yields the bare picture URL; the length check skips the extra
			// for shorter values.
			if (mPicUrl != null && mPicUrl.length()>7){
				intent.putExtra("pic", mPicUrl.substring(0, mPicUrl.length()-7));
			}
			startActivity(intent);
			break;
		case R.id.iv_detail_share_weichat:
			Log.v("wechat","message");
			// The share targets here act only after the article's WebView has finished; otherwise
			// a loading tip is shown.
			if (webViewFinished == 1){
				sendWX();
			}else
			showPopWin("文章加载中");
			break;
		case R.id.iv_detail_share_weichat_friends:
			Log.v("wechat","message");
			if (webViewFinished == 1){
				sendWXFriends();
			}else
			showPopWin("文章加载中");
			break;
		case R.id.iv_detail_share_email:
			Log.v("iv_detail_share_email","message");
			if (webViewFinished == 1){
			final Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			i.putExtra(Intent.EXTRA_SUBJECT, "分享自《焦点新闻》的精彩内容");
			i.putExtra(Intent.EXTRA_TEXT, makeSendStr(1));
			startActivity(Intent.createChooser(i, "选择您的邮箱"));
			}else
			showPopWin("文章加载中");
			break;
		case R.id.iv_detail_share_message:
			Log.v("iv_detail_share_message","message");
			if (webViewFinished == 1){
			// "smsto:" with no number opens the messaging app with only the body filled in; the
			// result comes back under request code 1002.
			Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            sendIntent.putExtra("sms_body", makeSendStr(1));
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivityForResult(sendIntent, 1002);
			}else
			showPopWin("文章加载中");
			break;
		case R.id.iv_detail_share_sina:
			Log.v("iv_detail_share_sina","message");
			shareToSina();
			break;
		case R.id.iv_detail_share_tencent:
			Log.v("iv_detail_share_tencent","message");
			shareToTencent();
			break;
		case R.id.iv_detail_share_douban:
			Log.v("iv_detail_share_douban","message");
			shareToDouban();
			break;
		case R.id.iv_glob_bottom_home:
			mBottomShare.setClickable(true);
			ArticleDetailActivity.this.finish();
			break;
		case R.id.iv_glob_bottom_comment:
			mBottomShare.setClickable(true);
			if (webViewFinished == 1){
			Intent in = new Intent(this, ComActivity.class);
			in.putExtra("type", "article");
			in.putExtra("aid", mWid);
			in.putExtra("contents", mTitle);
			in.putExtra("url", mLink);
			// Strips the same 7-character suffix as the comment-more button.
			in.putExtra("pic", mPicUrl.substring(0, mPicUrl.length()-7));
			// Passes the favorite record to the comment screen through the application object.
			mApplication.setmFavBean(mDataFavorite);
			startActivity(in);
			}
			else
			showPopWin("文章加载中");
			break;
		case R.id.iv_glob_bottom_favorite:
			mBottomShare.setClickable(true);
			if (webViewFinished == 1){
			// Toggles the local flag and icon first; clearing uses the "article" plus mWid key,
			// while storing uses mDataFavorite from the FAVORITE message.
			if (mIsFav) {
				mIsFav = false;
				mBottomFavorite.setImageResource(R.drawable.fav);
				mDbAdapter.mFavDb.clearFav("article" + mWid);
			} else {
				mIsFav = true;
				mBottomFavorite.setImageResource(R.drawable.fav_selected);
				mDbAdapter.mFavDb.storeFav(mDataFavorite);
			}
			}
			else
			showPopWin("文章加载中");
			break;
		case R.id.iv_glob_bottom_share:
			// Stays disabled until message 8580011 or another bottom-bar action re-enables it, so
			// further taps do nothing while the sheet is up.
			mBottomShare.setClickable(false);
			ShareSDK.initSDK(this);
			showShare(true, null);
			break;
		case R.id.iv_glob_bottom_next:
			mBottomShare.setClickable(true);
			showNext();
			break;
		default:
			break;
		}
	}

	public void shareToSina() {
	}

	public void shareToTencent() {
	}

	public void shareToDouban() {
	}

	public void sendWX(){

	}
	
	public void sendWXFriends(){

	}

	private void goToLogin(int plat) {
	}

	/**
	 * Shows a bind dialog through DialogUtil; the second button dismisses it, and the first has an
	 * empty handler.
	 */
	private void createShareDialog(String text, int plat) {
		mDialogUtil.createDialog("提示", text,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, DialogUtil.DIALOG_BIND);
		mDialogUtil.show(DialogUtil.DIALOG_BIND);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only near-horizontal flings count, so vertical travel must stay within 100 pixels either
	 * way. Trace with width 720: from x 600 to x 300 is 300 > 240, so showNext runs; the reverse
	 * direction runs showPrevious. Null events return false.
	 */
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		boolean result = false;

		if (event1 != null && event2 != null) {
		if (!(event1.getY() - event2.getY() > 100 || event1.getY()
				- event2.getY() < -100)) {
			if (event1.getX() - event2.getX() > FLIP_DISTANCE) {
				showNext();
				result = true;
			} else if (event2.getX() - event1.getX() > FLIP_DISTANCE) {
				showPrevious();
				result = true;
			}
		}
		}
		return result;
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

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds every touch to the detector before normal dispatch and ignores its answer, so
		// flings are caught even over the WebView while the child views still receive the event.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Attached to both pages' scroll views, so touches there also reach the detector.
		return detector.onTouchEvent(event);
	}

	/**
	 * left true asks for ids before the list (handler case 0), false for ids after it (case 1).
	 * Both carry np, pp and tag. A "首页" tag becomes empty and stays empty for later calls; tag
	 * must be non-null. mIsLeft records the direction for messages 10000 and 10001.
	 */
	private void LoadListData(boolean left) {
		mIsLeft = left;
		if (tag.equals("首页"))
			tag = "";
		if (left) {
			mRefreshCallBack = new ArticleListCallBack(mApplication,
					mHandler, np,pp,true,tag);
			mThreadPoolManager.executeTask(new LoadTask(mRefreshCallBack,
					mHandler), false);
		} else {
			mLoadMoreCallBack = new ArticleListCallBack(mApplication,
					mHandler, np,pp,false,tag);
			mThreadPoolManager.executeTask(new LoadTask(mLoadMoreCallBack,
					mHandler), true);
		}
	}

	/**
	 * Starts the detail load for mWid as it stands at call time, so callers set mWid first; index
	 * 0 or 1 picks the page loader in case 101.
	 */
	private void RefreshView(int index) {
		mIcDetailCallBack = new ArticleDetailCallBack(ArticleDetailActivity.this,
				mHandler, mWid, "", mDpi, index);
		mThreadPoolManager.executeTask(new LoadTask(mIcDetailCallBack, mHandler),
				true);
	}


	/**
	 * Row views kept as each comment row's tag; ivUp is never assigned here.
	 */
	class Holder {
		ImageView ivPic;
		TextView tvName;
		TextView tvDate;
		TextView tvContent;
		TextView tvUp;
		ImageView ivUp;
	}

	/**
	 * Inflates a fresh row on every call, with no view reuse; text sizes come from mItemSize and
	 * mBottomSize.
	 */
	public View creatComListView(Comment2V comment) {
		final View convertView = inflater.inflate(R.layout.detail_listview, null);
		final Holder holder = new Holder();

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

		String name = comment.getmName();
		String contents = comment.getmContent();
		holder.tvContent.setText(contents);
		holder.tvDate.setText(UtilFuncs.getTime(comment.getmTime()));
		holder.tvName.setText(name);
		holder.tvUp.setText(comment.getmUp());

		// The avatar URL gets "!30x30" appended. A cached, unrecycled bitmap is shown at once;
		// otherwise HandlerImageCallBack loads the image into the row's ImageView in the
		// background.
		String url = comment.getmIcon()+"!30x30";

		if (!UtilFuncs.isEmptyOrNull(url)) {
			Bitmap source = mBitmapManager.queryBitmap(url);
			if (source != null&&!source.isRecycled()) {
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
	 * Removes existing rows before adding, so an empty list simply clears the container, which is
	 * how the paging methods wipe the page being left.
	 */
	private void createListView(LinearLayout myListView,
			List<Comment2V> tempList) {
		myListView.removeAllViews();
		for (int i = 0; i < tempList.size(); i++) {
			View mlistItem = creatComListView(tempList.get(i));
			myListView.addView(mlistItem);
		}

	}

	/**
	 * Draws a detail into page 1 and makes it the current article: mPicUrl, mLink, mTitle and mSt
	 * then describe it for the share, comment and favorite actions. When the thumbnail is not
	 * cached, a background fetch with no target view fills the cache, and message 601 later
	 * updates currentBmp.
	 */
	private void LoadOnePage(ArticleDetailBean aDetailBean) 
	{
		// Reset so the gated actions wait for this page's WebView to finish.
		webViewFinished = 0;
		Logger.i(TAG, "webViewFinished=" + webViewFinished);
		final String mFrom = aDetailBean.getmFrom();
		final String mTime = aDetailBean.getmCreateAt();
		final String date = UtilFuncs.getTime(mTime);
		final String mContent = aDetailBean.getmContent();
		final String url = aDetailBean.getmSouceUrl();
		final String picurl = aDetailBean.getmMiniPic();
		mPicUrl = picurl+"!120x90";
		Logger.i(TAG, "mPicUrl=" + mPicUrl);
		
		currentBmp = mBitmapManager.queryBitmap(mPicUrl);
		
		if (currentBmp == null) {
			HandlerImageCallBack imageCallBack = new HandlerImageCallBack(
					mPicUrl, null, mBitmapManager, mHandler,mRelationManager);
			mThreadPoolManager.executeTask(
					new LoadTask(imageCallBack, mHandler), false);
		}
		

		mUrl = url;
		mLink = "http://news-site.example/xinwen/" + mWid;
		final String Title = aDetailBean.getmTi();
		mTitle = Title;
		final String st = aDetailBean.getmSt();
		mSt = st;
		// WebUtil builds the HTML, which is loaded with an empty base URL as text/html in utf-8.
		String mHtml =  WebUtil.getHtmlHead(mFrom, date, mContent, Title);
		mCoCount_1.setText(aDetailBean.getmCommentCount());
		List<Comment2V> mComents = aDetailBean.getmComments();
		if (mComents != null && mComents.size() > 0) {
			createListView(mList_1, mComents);
			mBtn_1.setVisibility(View.VISIBLE);
			mNoCommText_1.setVisibility(View.GONE);
		} else {
			mBtn_1.setVisibility(View.GONE);
			mNoCommText_1.setVisibility(View.VISIBLE);
		}
		checkFav();
		mWebView_1.loadDataWithBaseURL("", mHtml, mType, encoding, null);
		mProgress_1.setVisibility(View.INVISIBLE);
		layout1.scrollTo(0, 0);
		// Blanks page 2 after page 1 is filled, so the off-screen page shows nothing until its
		// next load.
		mWebView_2.loadDataWithBaseURL("", "", mType, encoding, null);
	}

	/**
	 * Mirror of LoadOnePage for page 2; a change to either needs the same change in the other.
	 */
	private void LoadTwoPage(ArticleDetailBean aDetailBean) {
		webViewFinished = 0;
		Logger.i(TAG, "webViewFinished=" + webViewFinished);
		final String mFrom = aDetailBean.getmFrom();
		final String mTime = aDetailBean.getmCreateAt();
		final String date = UtilFuncs.getTime(mTime);
		final String mContent = aDetailBean.getmContent();
		final String url = aDetailBean.getmSouceUrl();
		final String picurl = aDetailBean.getmMiniPic();
		mPicUrl = picurl+"!120x90";
		Logger.i(TAG, "mPicUrl=" + mPicUrl);
		
		currentBmp = mBitmapManager.queryBitmap(mPicUrl);
		
		if (currentBmp == null) {
			HandlerImageCallBack imageCallBack = new HandlerImageCallBack(
					mPicUrl, null, mBitmapManager, mHandler,mRelationManager);
			mThreadPoolManager.executeTask(
					new LoadTask(imageCallBack, mHandler), false);
		}	
		
		mUrl = url;
		mLink = "http://news-site.example/xinwen/" + mWid;
		final String Title = aDetailBean.getmTi();
		mTitle = Title;
		final String st = aDetailBean.getmSt();
		mSt = st;
		
		String mHtml =  WebUtil.getHtmlHead(mFrom, date, mContent, Title);
		mCoCount_2.setText(aDetailBean.getmCommentCount());
		List<Comment2V> mComents = aDetailBean.getmComments();
		if (mComents != null && mComents.size() > 0) {
			createListView(mList_2, mComents);
			mBtn_2.setVisibility(View.VISIBLE);
			mNoCommText_2.setVisibility(View.GONE);
		} else {
			mBtn_2.setVisibility(View.GONE);
			mNoCommText_2.setVisibility(View.VISIBLE);
		}

		checkFav();
		mWebView_2.loadDataWithBaseURL("", mHtml, mType, encoding, null);
		mProgress_2.setVisibility(View.INVISIBLE);

		layout2.scrollTo(0, 0);
		mWebView_1.loadDataWithBaseURL("", "", mType, encoding, null);

	}

	/**
	 * Inflates an article_detail page and gives it id 1, which the paging methods read to tell
	 * which page is current, then adds it as the flipper's first child. The WebView is made
	 * unfocusable, and its scroll view passes touches to the gesture detector.
	 */
	private void initOnePage() {
		mChild_1 = (FrameLayout) inflater.inflate(R.layout.article_detail,
				null);
		layout1 = mChild_1.findViewById(R.id.scrollview);
		mChild_1.setId(1);
		mList_1 = (LinearLayout) mChild_1
				.findViewById(R.id.lv_detail4v_listview);
		mProgress_1 = (RelativeLayout) mChild_1
		.findViewById(R.id.show_article_detail_progress_bar);
		mWebView_1 = (WebView) mChild_1
				.findViewById(R.id.wv_article_detail_content);
		
		mWebView_1.setFocusableInTouchMode(false);
		mWebView_1.setFocusable(false);
		layout1.setOnTouchListener(this);
		mCoCount_1 = (TextView) mChild_1.findViewById(R.id.tv_article_detail_comment_count);
		mBtn_1 = (Button) mChild_1.findViewById(R.id.btn_detail_comment_more);
		mNoCommText_1 = (Button) mChild_1.findViewById(R.id.text_detail_comment_none);
		mBtn_1.setOnClickListener(this);
		mFlipper.addView(mChild_1);
		mWeiboWebViewClient_1 = new WeiboWebViewClient();
		mWebView_1.setWebViewClient(mWeiboWebViewClient_1);
	}

	/**
	 * Same layout as page 1 but with id 2, added as the flipper's second child.
	 */
	private void initTwoPage() {
		mChild_2 = (FrameLayout) inflater.inflate(
				R.layout.article_detail, null);
		layout2 = mChild_2.findViewById(R.id.scrollview);
		mChild_2.setId(2);
		mList_2 = (LinearLayout) mChild_2
				.findViewById(R.id.lv_detail4v_listview);
		mProgress_2 = (RelativeLayout) mChild_2
				.findViewById(R.id.show_article_detail_progress_bar);
		mWebView_2 = (WebView) mChild_2
				.findViewById(R.id.wv_article_detail_content);
		
		mWebView_2.setFocusableInTouchMode(false);
		mWebView_2.setFocusable(false);
		layout2.setOnTouchListener(this);
		mCoCount_2 = (TextView) mChild_2.findViewById(R.id.tv_article_detail_comment_count);
		mBtn_2 = (Button) mChild_2.findViewById(R.id.btn_detail_comment_more);
		mNoCommText_2 = (Button) mChild_2.findViewById(R.id.text_detail_comment_none);
		mBtn_2.setOnClickListener(this);
		mFlipper.addView(mChild_2);
		mWeiboWebViewClient_2 = new WeiboWebViewClient();
		mWebView_2.setWebViewClient(mWeiboWebViewClient_2);
	}

	/**
	 * At index 0 or below, or past the end, it fetches earlier ids, and handler case 0 performs
	 * the flip. Otherwise it steps back, flips, clears the WebView cache, empties the page being
	 * left and loads the new id into the page now shown. Trace: mIndex 3 on page 1 becomes 2, the
	 * flipper shows page 2, and RefreshView(1) runs.
	 */
	public void showPrevious(){

			mFlipper.setInAnimation(animations[2]);
			mFlipper.setOutAnimation(animations[3]);
			pageId = mFlipper.getCurrentView().getId();
			if (mIndex <= 0 || mIndex > mListWid.size() - 1) {
				if (pageId == 1){
				mProgress_1.setVisibility(View.VISIBLE);
				}
				else if (pageId == 2){
				mProgress_1.setVisibility(View.VISIBLE);
				}
				LoadListData(true);
			} else {
				mIndex--;
                Logger.e(TAG, "pre==mIndex"+mIndex);
				if (mIndex <= mListWid.size() - 1 && mIndex >= 0) {
					mFlipper.showPrevious();
					mWid = mListWid.get(mIndex);
					clearCache();

					if (pageId == 1){
						mProgress_2.setVisibility(View.VISIBLE);
						createListView(mList_1, new ArrayList<Comment2V>());
						RefreshView(1);
					}
					else if (pageId == 2){
						mProgress_1.setVisibility(View.VISIBLE);
						createListView(mList_2, new ArrayList<Comment2V>());
						RefreshView(0);
					}

				}
			}

	}

	/**
	 * Trace: with 25 ids, mIndex 24 starts a list load; mIndex 10 on page 2 becomes 11, the
	 * flipper shows page 1, and RefreshView(0) loads it while page 2's comments are cleared.
	 */
	public void showNext(){

			mFlipper.setInAnimation(animations[0]);
			mFlipper.setOutAnimation(animations[1]);
			pageId = mFlipper.getCurrentView().getId();
			// Stepping past the last index fetches later ids. The handler's case 1 flips and loads
			// the first of them.
			if (mIndex >= mListWid.size() - 1 || mIndex < 0) {
				if (pageId == 1){
				mProgress_2.setVisibility(View.VISIBLE);
				createListView(mList_1, new ArrayList<Comment2V>());
				}
				else if (pageId == 2){
				mProgress_1.setVisibility(View.VISIBLE);
				createListView(mList_2, new ArrayList<Comment2V>());
				}
				LoadListData(false);
			} else {
				mIndex++;
	            Logger.e(TAG, "next==mIndex"+mIndex);
				if (mIndex >= 0 && mIndex <= mListWid.size() - 1) {
					mFlipper.showNext();
					mWid = mListWid.get(mIndex);
					clearCache();

					if (pageId == 1){			
						RefreshView(1);
						createListView(mList_1, new ArrayList<Comment2V>());						
					}
					else if (pageId == 2){
						mProgress_1.setVisibility(View.VISIBLE);
						RefreshView(0);
						createListView(mList_2, new ArrayList<Comment2V>());
					}

				}
			}

	}

	
	/**
	 * Shared by both WebViews; it keeps webViewFinished up to date, and its other overrides only
	 * call WebViewClient.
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
			// A load starting in either WebView resets the single shared flag.
			webViewFinished = 0;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
        	Logger.i(TAG, "url="+url);
			if (url != ""){
				webViewFinished = 1;
				Logger.i(TAG, "onPageFinished="+webViewFinished);
			}
		}

	}

	/**
	 * Registers the share popup under key "10013" at 375 by 240 from detail_activity_share; its
	 * seven entries route clicks to onClick, and showPopWin closes it by the same key.
	 */
	private void creatPopupWindow() {
		mPopupWindowManager.createWindow(ArticleDetailActivity.this, new IPopupwindowUtil() {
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
				mIvWeichat.setOnClickListener(ArticleDetailActivity.this);
				mIvWeichatFriends.setOnClickListener(ArticleDetailActivity.this);
				mIvEmail.setOnClickListener(ArticleDetailActivity.this);
				mIvMessage.setOnClickListener(ArticleDetailActivity.this);
				mIvSina.setOnClickListener(ArticleDetailActivity.this);
				mIvTencent.setOnClickListener(ArticleDetailActivity.this);
				mIvDouban.setOnClickListener(ArticleDetailActivity.this);
			}
		}, R.layout.detail_activity_share, "10013", 375, 240);

	}
	
	/**
	 * Tip window under key "mc10001", 240 by 60; showPopWin fills and shows it, and
	 * HANDLER_POP_TIPS and onDestroy close it.
	 */
	private void creatPopTips() {
		mPopTips.createWindow(ArticleDetailActivity.this,
				new IPopupwindowUtil() {
					@Override
					public void initContentView(View content) {
						Log.v("creatPopTips.success", "message");
					}
				}, R.layout.pop_tips, "mc10001",
				240, 60);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the tip in case the timer's close message has not run yet.
		mPopTips.closePopWin("mc10001");
	}
	/**
	 * Mode 1 gives the bracketed title, the full summary, "..." and the link, used for email and
	 * SMS. Mode 2 gives the trimmed text used by showShare, and any other value gives only title
	 * and summary. lastCount is the rule length of the title plus 21.
	 */
	private String makeSendStr(int plant) {
		String sendStr;
		int lastCount = getLengthByRules(mTitle)+21;
		
		switch (plant){
		case 1:
			sendStr = "【"+mTitle+"】"+mSt+"...（"+"原文链接>>>"+mLink+"）";
			break;
		case 2:
			String mSt0 = mSt;
			// Trace: a title with rule length 20 gives lastCount 41, so a summary whose rule
			// length is over 106 is cut to its first 86 characters plus "...".
			if (getLengthByRules(mSt)>106)
				mSt0 = mSt.substring(0, 127-lastCount)+"...";
			sendStr = "【"+mTitle+"】"+mSt0+"（"+"原文链接>>>"+mLink+"）";
			break;
		default:
			sendStr = "【"+mTitle+"】"+mSt;
			break;
		}
		
		return sendStr;
	}
	
	/**
	 * Deletes the files in WebView's cache folder, then the folder, then the webview.db and
	 * webviewCache.db databases; it runs on every in-list page move before the next load. A thrown
	 * exception is only logged, with a fixed message, so paging continues.
	 */
	private void clearCache()
	{
		try {
			File file = CacheManager.getCacheFileBaseDir();
		    if (file != null && file.exists() && file.isDirectory()) {  
		        for (File item : file.listFiles()) {	           
		            item.delete();	          
		        }
		        file.delete();
		    }
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        Logger.i(TAG, "deleteDatabase(webviewCache.db)");
		} catch (Exception e) {
		    Logger.e(TAG, "android.database.sqlite.SQLiteDiskIOException: error code 10: disk I/O error");
		}

	}
}
