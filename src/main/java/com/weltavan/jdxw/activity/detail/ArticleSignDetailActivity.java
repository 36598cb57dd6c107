/*
 * Shows one news article and lets the reader favorite it, comment on it, share it or go home, with
 * a ViewFlipper holding a single page built by initOnePage. RefreshView runs ArticleDetailCallBack
 * on the thread pool, and its result comes back to the Handler from buildHandler as message 101.
 * LoadOnePage then renders the HTML into the WebView, fills the comment rows and refreshes the
 * favorite icon. Other message codes carry id lists, favorite JSON, share results and the timed
 * closing of the tip popup. Sharing by email, SMS or WeChat is refused until WeiboWebViewClient
 * sets webViewFinished to 1. initView needs mPopTips and the managers from setBody, and initData's
 * checkFav needs mBottomFavorite from initView, so the three must run in that order.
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

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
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

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字型新闻展示界面，可前后浏览
 */
public class ArticleSignDetailActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, GestureDetector.OnGestureListener {
	
	public static final String	APP_ID	= "YOUR_WECHAT_APP_ID";

	/**
	 * Message code whose obj is a JSON string; the handler parses it into mDataFavorite.
	 */
	public static final int FAVORITE = 4101;
	
	private String				TAG		= "[ArticleSignDetailActivity]";

	private final String		mType	= "text/html";
	private final String		encoding= "utf-8";
	
	private String	 			mPath	= null;
	
	private String				mDpi;

	private String				tag;
	
	private LinearLayout		mHeader_1;

	/**
	 * Position of mWid within mListWid; handler cases 0 and 1 set it after they splice new ids
	 * into the list.
	 */
	private int					mIndex;

	/**
	 * Chooses which id message is kept: message 10000 stores np only when this is true, and 10001
	 * stores pp only when it is false.
	 */
	private boolean				mIsLeft;
	
	/**
	 * Mirrors the favorite icon; checkFav sets it from the database and the favorite button flips
	 * it.
	 */
	private boolean				mIsFav;

	private int mWXFriend;
	
	/**
	 * 1 once the WebView reports that the article page finished loading, 0 while a page is being
	 * loaded. Email, SMS and WeChat sharing check it.
	 */
	private int webViewFinished = 0;
	
	/**
	 * Summary text of the loaded article; showShare does nothing while it is null, that is, before
	 * the first detail arrives.
	 */
	private String				mSt;

	private String				mUrl;

	private String				np;

	private String				pp;

	private DialogUtil			mDialogUtil;

	private ImageView			mBottomBack,mBottomFavorite, mBottomComment, mBottomShare, mBottomNext;
	
	private String				mWid;
	
	private int					pageId;
	
	/**
	 * Ordered article ids the reader can move through; initData replaces it with the application's
	 * list, and handler cases 0 and 1 rebuild it.
	 */
	private List<String>		mListWid		= new ArrayList<String>();

	private ArticleDetailCallBack mIcDetailCallBack;

	private ArticleListCallBack mRefreshCallBack;

	private ThreadPoolManager	mThreadPoolManager;

	private BitmapManager		mBitmapManager;

	private RelationManager		mRelationManager;

	private WeiboWebViewClient	mWeiboWebViewClient_1;

	private WeiboWebViewClient	mWeiboWebViewClient_2;

	private ViewFlipper			mFlipper;

	private FrameLayout			mChild_1;

	private WebView				mWebView_1;

	private LinearLayout		mList_1;

	private RelativeLayout		mProgress_1;

	private TextView			mCoCount_1;

	private Button				mBtn_1, mNoCommText_1;

	/**
	 * Fixed once at class load from Constants.WSCREEN, so it is a third of the width stored there
	 * at that moment.
	 */
	static final int			FLIP_DISTANCE	= Constants.WSCREEN / 3;

	private GestureDetector		detector;

	private View				layout1;

	/**
	 * Index 0 is slide-left-in, 1 slide-left-out, 2 slide-right-in and 3 slide-right-out, as
	 * loaded in initView.
	 */
	Animation[]					animations		= new Animation[4];

	/**
	 * Static handle to the running instance, assigned in setBody.
	 */
	public static ArticleSignDetailActivity	mArticleSignDetailActivity;

	/**
	 * Posted by showPopWin's timer; the handler then closes the "mc10001" tip.
	 */
	public static final int									HANDLER_POP_TIPS		= 20001;

	protected PopupWindowManager		mPopTips;

	private IcallBack			mSinaIcallBack;
	
	private WeiboUserBean mSinaUserBean;
	
	private IcallBack			mTencentCIcallBack;

	private WeiboUserBean mTencentUserBean;
	
	private IcallBack			mDoubanCIcallBack;

	private WeiboUserBean mDoubanUserBean;
	
	private LinearLayout mIvWeichat, mIvWeichatFriends, mIvEmail, mIvMessage, mIvSina, mIvTencent, mIvDouban;
	
	/**
	 * 收藏详细内容bean
	 */
	private FavoriteBean mDataFavorite;
	
	/**
	 * Public page link built from the article id in LoadOnePage and used in shares and comment
	 * screens.
	 */
	private String mLink;
	
	private String mTitle;
	
	/**
	 * Mini picture url with the "!120x90" size suffix; it is also the cache key queried again when
	 * message 601 arrives.
	 */
	private String mPicUrl;
	
	private FunctionFavorite mFavorite;
	
	@Override
	public void setBody() {
		// Creates the layout and the helpers that initView and the handler use, so it must run
		// before them.
		setContentView(R.layout.test_fliper);
		mThreadPoolManager = ThreadPoolManager.getInstance();
		mBitmapManager = new BitmapManager(this);
		mRelationManager = new RelationManager();
		mDialogUtil = new DialogUtil(this);
		mPopTips = new PopupWindowManager();
		mArticleSignDetailActivity = this;
		
		// Fills screen metrics before any popup or layout size is worked out.
		UtilFuncs.getScreenInfo(this);
	}

	@Override
	public void initView() {
		super.initView();
		mFlipper = (ViewFlipper) findViewById(R.id.fp_test_fliper);
		mBottomBack = (ImageView) findViewById(R.id.iv_glob_bottom_home);
		mBottomFavorite = (ImageView) findViewById(R.id.iv_glob_bottom_favorite);
		mBottomComment = (ImageView) findViewById(R.id.iv_glob_bottom_comment);
		mBottomShare = (ImageView) findViewById(R.id.iv_glob_bottom_share);
		mBottomNext = (ImageView) findViewById(R.id.iv_glob_bottom_next);
		
		// The activity itself is the gesture listener; every gesture callback here returns false,
		// so no gesture is consumed.
		detector = new GestureDetector(this);
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		animations[1] = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		animations[2] = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		animations[3] = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		
		// Needs mFlipper, which is found just above, because the page is added to it.
		initOnePage();
		// Stays visible until LoadOnePage hides it; without an "aid" extra it is never hidden.
		mProgress_1.setVisibility(View.VISIBLE);
		creatPopupWindow();
		creatPopTips();
	}

	@Override
	public void initData() {
		mWid =  getIntent().getStringExtra("aid");
		Logger.i(TAG,"aid="+mWid);
		// The list from the application replaces the field's initial empty list.
		mListWid = mApplication.getmArticleId();
		
		mDpi = ""+UtilFuncs.getScreenDpi(this);
		// Without an article id nothing is requested and the favorite state is not checked.
		if (mWid != null) {
			RefreshView(0);
			checkFav();
		}
		
	}

	private void checkFav() {
		// The key "article" plus the id is the same key the favorite button clears, so both refer
		// to the same record.
		mFavorite = new FunctionFavorite("favorite", mDbAdapter, "article" + mWid);
		mIsFav = mFavorite.checkIsFav();
		if(mIsFav){
			mBottomFavorite.setImageResource(R.drawable.fav_selected);
		}else{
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
		// Every background task posts its result here, so all view updates run on the handler's
		// thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Object obj = msg.obj;
				List<ArticleBean> tempList;
				List<String> id_list;
				switch (msg.what) {
				// Case 0 holds earlier articles: their ids go in front and the flipper steps back.
				case 0:
					if (obj != null) {
						tempList = (List<ArticleBean>) obj;
						if (tempList.size() > 0) {
							id_list = new ArrayList<String>();
							for (int i = 0; i < tempList.size(); i++) {
								id_list.add(tempList.get(i).getmAid());
							}
							// Newly loaded ids go in front of at most the first 20 held ids, so mIndex =
							// tempList.size() - 1 is the last new id, the one just before the old
							// start. For example, 5 new ids give a 25-entry list with mIndex 4.
							id_list.addAll(mListWid.subList(0, Math.min(20, mListWid.size())));
							mListWid = id_list;
							mIndex = tempList.size() - 1;
							mWid = mListWid.get(mIndex);
							RefreshView(1);
							mFlipper.showPrevious();
						} else {
							showToast("无更多数据");
						}
					} else {
						showToast("无更多数据");
					}
					break;
				// Case 1 holds later articles: their ids are appended and the flipper steps
				// forward.
				case 1:
					if (obj != null) {
						tempList = (List<ArticleBean>) obj;
						if (tempList.size() > 0) {
							id_list = new ArrayList<String>();
							for (int i = 0; i < tempList.size(); i++) {
								id_list.add(tempList.get(i).getmAid());
							}
							// Only the last 20 held ids are kept, and the new ids are appended
							// after them, so index 20 is the first new id. For example, 30 held
							// ids keep entries 10..29 at positions 0..19, and the first new id
							// lands at 20; after 15 held ids it lands at 15.
							if (mListWid.size() >= 20) {
								mListWid = mListWid.subList(mListWid.size() - 20, mListWid.size());
							}
							mListWid.addAll(id_list);
							// mIndex is the first appended id: with 20 kept ids and 5 new ones the
							// size is 25, so mIndex is 25 - 5 = 20.
							mIndex = mListWid.size() - id_list.size();
							mWid = mListWid.get(mIndex);
							mFlipper.showNext();
							RefreshView(1);
						} else {
							showToast("无更多数据");
						}
					} else {
						showToast("无更多数据");
					}
					break;
				case 1999:
					showToast("无更多数据");
					break;
				// Detail result from RefreshView; a null obj shows a "no comment data" toast and
				// leaves the page as it is.
				case 101:
					if(obj != null){
						ArticleDetailBean detail = (ArticleDetailBean) obj;
						LoadOnePage(detail);
					}else {
						showToast("无评论数据");
					}
					break;
				// If the JSON cannot be parsed, mDataFavorite keeps its earlier value.
				case FAVORITE:
					try {
						String dataString = (String) obj;
						JSONObject json = new JSONObject(dataString);
						mDataFavorite = new FavoriteBean(json, "article");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 10000:
					
					if(mIsLeft){
						np = (String) obj;
					}
					break;
				
				case 10001:
					if(!mIsLeft){
						pp = (String) obj;
					}
					break;
				// obj names a share service; any other name is ignored.
				case 110:
					String plant = (String) obj;
					if (plant.equals("sina")) {
						shareToSina();
					}
					else if (plant.equals("tencent")) {
						shareToTencent();
					}
					else if (plant.equals("douban")) {
						shareToDouban();
					}
					break;
				// Share results 3001 to 3008 only show a tip: odd codes report success, even codes
				// failure.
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
				// Shows a failure tip only when arg1 is 0; other arg1 values are ignored.
				case 8580009:
					if (msg.arg1 == 0) {
						showPopWin("转发失败");
					}
					break;
				case 8580010:
					showPopWin(msg.obj.toString());
					break;
				case HANDLER_POP_TIPS:
					Log.v("HANDLER_POP_TIPS", "message");
					mPopTips.closePopWin("mc10001");
					break;	
				// Sent by the image task that LoadOnePage starts; the bitmap is read again from
				// the cache that the task filled.
				case 601:
					currentBmp = mBitmapManager.queryBitmap(mPicUrl);
					Log.v(TAG, "LOAD_IMAGE_SUCCESS");
					break;
				default:
					break;
				}
			}
		};
	}

	// 分享弹出提示，两秒后关闭
	public void showPopWin(String msg) {	
		// Closes the share panel "10013" first, so the tip does not show over it.
		mPopupWindowManager.closePopWin("10013");	
		mPopTips.setMessage("mc10001", msg);	
		mPopTips.showOrCancle(
				"mc10001",
				mBottomShare,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 75);

		// Each call makes a new Timer; the task posts HANDLER_POP_TIPS after 2000 ms, so the tip
		// is closed on the handler's thread and not on the timer's.
		Timer timer = new Timer();
	    TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = HANDLER_POP_TIPS;
				mHandler.sendMessage(message);
			}
		};
	    timer.schedule(task, 2000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail_comment_more:
			// Opens the full comment list for the current article, passing its id, title and link.
			Intent intent = new Intent(this, CommentListActivity.class);
			intent.putExtra("type", "article");
			intent.putExtra("aid", mWid);
			intent.putExtra("contents", mTitle);
			intent.putExtra("url", mLink);
			startActivity(intent);
			break;
		case R.id.iv_glob_bottom_home:
			
			// Starts the main menu screen and finishes this one, so Back does not return here.
			Intent sin = new Intent(this,SlidingMenuActivity.class);
			startActivity(sin);
			finish();
			break;
		case R.id.iv_glob_bottom_comment:
			Intent in = new Intent(this, ComActivity.class);
			in.putExtra("type", "article");
			in.putExtra("aid", mWid);
			in.putExtra("contents", mTitle);
			in.putExtra("url", mLink);
			// The favorite bean reaches ComActivity through the application object, not the
			// intent.
			mApplication.setmFavBean(mDataFavorite);
			startActivity(in);
			break;
		case R.id.iv_glob_bottom_favorite:
			// Flips the state, icon and database row together. Removing uses the "article" plus id
			// key; storing saves whatever mDataFavorite holds, which only the FAVORITE message
			// sets.
			if(mIsFav){
				mIsFav = false;
				mBottomFavorite.setImageResource(R.drawable.fav);
				mDbAdapter.mFavDb.clearFav("article" + mWid);
			}else{
				mIsFav = true;
				mBottomFavorite.setImageResource(R.drawable.fav_selected);
				mDbAdapter.mFavDb.storeFav(mDataFavorite);
			}
			break;
		case R.id.iv_glob_bottom_share:
			// Example: a width of 720 gives a panel 648 by 388, shifted left by 2*648/3 - 72 =
			// 360. A width of 480 or less uses the full width, so 480 gives 480 by 288 and an
			// offset of 320 - 48 = 272.
			float screenWidth = Constants.WSCREEN;
			float popupWidth;
			if(screenWidth>480){
				popupWidth = screenWidth*9/10;
			}else {
				popupWidth = screenWidth;
			}
			float popupHeight = popupWidth*3/5;
			mPopupWindowManager.showAsDropDownCancle("10013", mBottomShare, (int) popupWidth, (int) popupHeight,
					-(int) ((double) (2 * (popupWidth / 3)) - Constants.WSCREEN / 10), 0);
			break;
		case R.id.iv_detail_share_weichat:
			Log.v("wechat", "message");// share to wechat
			// WeChat sharing waits for the page load, because the text comes from the loaded
			// article's fields.
			if (webViewFinished == 1) {
				sendWX();
			} else {
				showPopWin("文章加载中");
			}
			break;
		case R.id.iv_detail_share_weichat_friends:
			Log.v("wechat", "message");// share to wechat
			if (webViewFinished == 1) {
				sendWXFriends();
			} else {
				showPopWin("文章加载中");
			}
			break;
		case R.id.iv_detail_share_email:
			Log.v("iv_detail_share_email", "message");// share email
			if (webViewFinished == 1) {
				// Opens a mail chooser with a fixed subject and the full text from makeSendStr(1).
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
				i.putExtra(Intent.EXTRA_SUBJECT, "分享自《焦点新闻》的精彩内容");
				i.putExtra(Intent.EXTRA_TEXT, makeSendStr(1));
				startActivity(Intent.createChooser(i, "选择您的邮箱"));
			} else {
				showPopWin("文章加载中");
			}
			break;
		case R.id.iv_detail_share_message:
			Log.v("iv_detail_share_message", "message");// share message
			if (webViewFinished == 1) {
				// Opens the SMS composer with the full text, using request code 1002.
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("sms_body", makeSendStr(1));
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(sendIntent, 1002);
			} else {
				showPopWin("文章加载中");
			}
			break;
		case R.id.iv_detail_share_sina:
			Log.v("iv_detail_share_sina", "message");
			
			shareToSina();
		
			break;
		case R.id.iv_detail_share_tencent:
			Log.v("iv_detail_share_tencent", "message");
			shareToTencent();
			
			break;

		case R.id.iv_detail_share_douban:
			Log.v("iv_detail_share_douban", "message");
			shareToDouban();
			
			break;
		default:
			break;
		}
	}
	
	public void shareToSina() {
		showShare("SinaWeibo");
	}
	
	public void shareToTencent() {
		showShare("TencentWeibo");
	}
	
	public void shareToDouban() {
		showShare("Douban");
	}
	
	public void sendWX() {
		showShare("Wechat");
	}

	public void sendWXFriends() {
		showShare("WechatMoments");
	}

	/** Shares the article on the platform through OnekeyShare, as the readers' showShare does. */
	private void showShare(String platform) {
		// Does nothing until an article's summary is loaded. Silent mode with a set platform
		// shares straight to that one service, and results come back through mHandler.
		if (mSt != null) {
			OnekeyShare oks = new OnekeyShare(mHandler);
			oks.setTitle(mTitle);
			oks.setTitleUrl(mLink);
			oks.setText(makeSendStr(2));
			oks.setImageUrl(mPicUrl);
			oks.setUrl(mLink);
			oks.setSilent(true);
			oks.setPlatform(platform);
			ShareSDKCallBack ssdkcb = new ShareSDKCallBack();
			oks.setCallback(ssdkcb.new OneKeyShareCallback(mHandler));
			oks.setShareContentCustomizeCallback(ssdkcb.new WeiboShareContentCustomize(mTitle, makeSendStr(2), mHandler));
			oks.show(this);
		}
	}

	private void goToLogin(int plat) {

	}

	/**
	 * Builds a bind dialog whose first button does nothing and whose second only dismisses it; the
	 * platform argument is not used.
	 */
	private void createShareDialog(String text, final int platform) {
		mDialogUtil.createDialog("提示", text, new DialogInterface.OnClickListener() {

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
	 * Deletes each file in the WebView cache directory, then the directory itself, then the two
	 * WebView databases. Any exception is only logged, so a disk error cannot crash the caller.
	 */
	private void clearCache() {
		try{
	        File file = CacheManager.getCacheFileBaseDir();
	        if (file != null && file.exists() && file.isDirectory()) {
	            for (File item : file.listFiles()) {
	                item.delete();
	            }
	            file.delete();
	        }
	        deleteDatabase("webview.db");
	        deleteDatabase("webviewCache.db");
	        Logger.i(TAG,"deleteDatabase(webviewCache.db)");
	    }catch(Exception e){
	    	Logger.e(TAG,"android.database.sqlite.SQLiteDiskIOException: error code 10: disk I/O error");
	    }
	}
	
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	Bitmap currentBmp=null;
	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;

	}

	/**
	 * Each event goes to the gesture detector and the scroll view before normal dispatch; the
	 * return value is still that of normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		layout1.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return detector.onTouchEvent(event);
	}

	/**
	 * 刷新页面数据
	 */
	private void RefreshView(int index) {
		
		// Each call makes a new callback that replaces the last one and runs on the thread pool
		// with the flag true, while image loads pass false. The index argument is passed through
		// to ArticleDetailCallBack.
		mIcDetailCallBack = new ArticleDetailCallBack(this, mHandler, mWid, "", mDpi, index);
		mThreadPoolManager.executeTask(new LoadTask(mIcDetailCallBack, mHandler), true);
		
	}

	
	/**
	 * Inflates a new row for each comment with no view reuse. The icon url gets a "!30x30" suffix;
	 * a cached, unrecycled bitmap is shown at once, otherwise a pool task loads it into the row's
	 * ImageView.
	 */
	public View creatComListView(Comment2V comment) {
	
		View convertView = inflater.inflate(R.layout.detail_listview, null);
		Holder holder = new Holder();
		holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_detaillistview_icon);
		holder.tvContent = (TextView) convertView.findViewById(R.id.tv_detaillistview_content);
		holder.tvDate = (TextView) convertView.findViewById(R.id.tv_detaillistview_time);
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_detaillistview_name);
		holder.tvUp = (TextView) convertView.findViewById(R.id.tv_detail_listview_up);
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
		String url = comment.getmIcon()+"!30x30";
		if (!UtilFuncs.isEmptyOrNull(url)) {
			Bitmap source = mBitmapManager.queryBitmap(url);
			if (source != null && !source.isRecycled()) {
				holder.ivPic.setImageBitmap(source);
			} else {
				HandlerImageCallBack mHandlerImageCallBack = new HandlerImageCallBack(url,
					holder.ivPic, mBitmapManager, mHandler, mRelationManager);
				LoadTask task = new LoadTask(mHandlerImageCallBack, mHandler);
				mThreadPoolManager.executeTask(task, false);
			}
		}
		return convertView;
	}

	/**
	 * Clears the container first so rows from an earlier article do not stay, then adds one row
	 * per comment in list order.
	 */
	private void createListView(LinearLayout myListView, List<Comment2V> tempList) {
		myListView.removeAllViews();
		for (int i = 0; i < tempList.size(); i++) {
			View mlistItem = creatComListView(tempList.get(i));
			myListView.addView(mlistItem);
		}
	}

	/**
	 * Resets the load flag before new content goes in, so sharing is refused until onPageFinished
	 * runs again for the new HTML.
	 */
	private void LoadOnePage(ArticleDetailBean aDetailBean) {

		webViewFinished = 0;
		Logger.i(TAG, "webViewFinished="+webViewFinished);
		String mFrom = aDetailBean.getmFrom();
		String mTime = aDetailBean.getmCreateAt();
		String date = UtilFuncs.getTime(mTime);
		String mContent = aDetailBean.getmContent();
		String url = aDetailBean.getmSouceUrl();
		String picurl = aDetailBean.getmMiniPic();
		mPicUrl = picurl+"!120x90";
		Logger.i(TAG, "mPicUrl="+mPicUrl);
		currentBmp = mBitmapManager.queryBitmap(mPicUrl);
		// On a cache miss the picture is loaded in the background with no target view, and message
		// 601 fills currentBmp later.
		if (currentBmp == null) {
			HandlerImageCallBack imageCallBack = new HandlerImageCallBack(mPicUrl, null, mBitmapManager, mHandler,
					mRelationManager);
			mThreadPoolManager.executeTask(new LoadTask(imageCallBack, mHandler), false);
		}
		mUrl = url;
		mLink = "http://news.example/xinwen/"+mWid;
		String Title = aDetailBean.getmTi();
		mTitle = Title;
		String st = aDetailBean.getmSt();
		mSt = st;
	
		String mHtml = WebUtil.getHtmlHead(mFrom, date, mContent, Title);
		
		// The comment list and "more" button show only when comments exist; otherwise the "no
		// comments" control shows.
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
		// Run again for each article because the favorite key depends on mWid.
		checkFav();
		// Loads the built HTML with an empty base URL; onPageStarted and onPageFinished of
		// WeiboWebViewClient then move webViewFinished from 0 to 1.
		mWebView_1.loadDataWithBaseURL("", mHtml, mType, encoding, null);
		mProgress_1.setVisibility(View.INVISIBLE);
		// Scrolls the page to y = 20 after the new content is set.
		layout1.scrollTo(0, 20);
	}

	/**
	 * Builds the single article page, gives it id 1 and adds it to the flipper. Touches on the
	 * scroll view go to onTouch and so to the gesture detector.
	 */
	private void initOnePage() {

		mChild_1 = (FrameLayout) inflater.inflate(R.layout.article_detail, null);
		layout1 = mChild_1.findViewById(R.id.scrollview);
		mChild_1.setId(1);
		mList_1 = (LinearLayout) mChild_1.findViewById(R.id.lv_detail4v_listview);
		mProgress_1 = (RelativeLayout) mChild_1.findViewById(R.id.show_article_detail_progress_bar);
		mWebView_1 = (WebView) mChild_1.findViewById(R.id.wv_article_detail_content);
		// The WebView cannot take focus, so it does not take focus from the page around it.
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
	 * Registers the share panel under key "10013" with size 375 by 240; each service button sends
	 * its click to onClick in this activity.
	 */
	private void creatPopupWindow() {
		mPopupWindowManager.createWindow(this, new IPopupwindowUtil() {

			@Override
			public void initContentView(View content) {
				mIvWeichat = (LinearLayout) content.findViewById(R.id.iv_detail_share_weichat);
				mIvWeichatFriends = (LinearLayout) content.findViewById(R.id.iv_detail_share_weichat_friends);
				mIvEmail = (LinearLayout) content.findViewById(R.id.iv_detail_share_email);
				mIvMessage = (LinearLayout) content.findViewById(R.id.iv_detail_share_message);
				mIvSina = (LinearLayout) content.findViewById(R.id.iv_detail_share_sina);
				mIvTencent = (LinearLayout) content.findViewById(R.id.iv_detail_share_tencent);
				mIvDouban = (LinearLayout) content.findViewById(R.id.iv_detail_share_douban);
			
				mIvWeichat.setOnClickListener(ArticleSignDetailActivity.this);
				mIvWeichatFriends.setOnClickListener(ArticleSignDetailActivity.this);
				mIvEmail.setOnClickListener(ArticleSignDetailActivity.this);
				mIvMessage.setOnClickListener(ArticleSignDetailActivity.this);
				mIvSina.setOnClickListener(ArticleSignDetailActivity.this);
				mIvTencent.setOnClickListener(ArticleSignDetailActivity.this);
				mIvDouban.setOnClickListener(ArticleSignDetailActivity.this);
				
			}
		}, R.layout.detail_activity_share, "10013", 375, 240);
	}

	/**
	 * Registers the small tip window under key "mc10001" with size 230 by 60, which showPopWin
	 * fills and the handler closes.
	 */
	private void creatPopTips() {
		mPopTips.createWindow(this, new IPopupwindowUtil() {

			@Override
			public void initContentView(View content) {
				Log.v("creatPopTips.success", "message");
			}
		}, R.layout.pop_tips, "mc10001", 230, 60);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the tip window when the activity is destroyed.
		mPopTips.closePopWin("mc10001");
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return false;
	}

	/**
	 * Mode 1 gives the full summary with "..." and the link. Mode 2 cuts the summary when
	 * getLengthByRules says it is over 106. Example: a title measuring 20 gives lastCount 41, so
	 * the first 127 - 41 = 86 characters are kept and "..." is added. Any other mode gives only
	 * the title and summary.
	 */
	private String makeSendStr(int plant){
		int lastCount = getLengthByRules(mTitle) + 21;
		String sendStr = "";
		
		switch (plant) {
		case 1:
			sendStr = "【" + mTitle + "】" + mSt + "...（原文链接>>>" + mLink + "）";
			break;

		case 2:
			String mSt0 = mSt;
			if (getLengthByRules(mSt)> 106) {
				mSt0 = mSt.substring(0, 127 - lastCount) + "...";
			}
			sendStr = "【" + mTitle + "】" + mSt0 + "（原文链接>>>" + mLink + "）";
			break;
		default:
			sendStr = "【" + mTitle + "】" + mSt;
			break;
		}
		return sendStr;
	}
	
	/**
	 * 内部类，记录网页加载状态的WebViewClient客户端
	 */
	private class WeiboWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Clears the flag as soon as a new load starts, so sharing cannot use text from a page
			// that is still loading.
			webViewFinished = 0;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger.i(TAG, "url="+url);
			// Setting the flag to 1 enables email, SMS and WeChat sharing for the loaded article.
			if (url != "") {
				webViewFinished = 1;
				Logger.i(TAG,"onPageFinished="+webViewFinished);
			}
		}
	}

	/**
	 * Views of one comment row, kept as the row's tag by creatComListView.
	 */
	class Holder {
		ImageView ivPic;
		ImageView ivUp;
		TextView tvContent;
		TextView tvDate;
		TextView tvName;
		TextView tvUp;
	}

}
