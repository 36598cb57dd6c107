/*
 * Shows one feed item at a time in a three-page ViewFlipper, and lets the user swipe or tap
 * through a list copied from the application at start, fetching more items at either end. The
 * three pages are reused in rotation. Each flip picks the slot after or before the current child
 * id and starts a comment load for the new item. The Handler then fills that slot with the item's
 * text, picture and comments when message 101 returns with the slot index in arg1. mListData,
 * mListWid, mIndex and mWid together mark the current item; they change on flips and when batches
 * arrive as messages 0 and 1. The bottom bar toggles a local favorite, opens comments or a share
 * popup, and share results come back through the same Handler, which also closes the timed tip
 * popup.
 */
package com.weltavan.jdxw.activity.detail;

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
import android.widget.Button;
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
import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.callback.LoadCommentCallBack;
import com.weltavan.jdxw.callback.LoadWeiboCallBack;
import com.weltavan.jdxw.callback.ShareSDKCallBack;
import com.weltavan.jdxw.global.Constants;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.FunctionFavorite;
import com.weltavan.jdxw.utils.IPopupwindowUtil;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.MoImg;
import com.weltavan.jdxw.utils.PopupWindowManager;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the gesture, click and touch listener interfaces itself, so this one instance handles
 * swipes, every bottom-bar and share-popup tap, and touches forwarded from the pages.
 */
public class WeiBoDetailActivity extends BaseActivity implements  GestureDetector.OnGestureListener,View.OnClickListener,View.OnTouchListener{
	//左滑动时,显示下一页
	Animation[] animations = new Animation[4];
	//拖动最小距离
	static final int FLIP_DISTANCE = (Constants.WSCREEN) / 3;
	public static final int FAVORITE = 4101;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信
	private View scrollview1,scrollview2,scrollview3;
	private View layout1,layout2,layout3;
	private ViewFlipper mFliper;
	/**
	 * Items in display order. mListWid holds the wid of each item at the same index, and both
	 * lists are trimmed and extended together when batches arrive.
	 */
	private List<WeiboBean> mListData;
	/**
	 * Position of the shown item in both mListData and mListWid.
	 */
	private int mIndex;
	private LoadWeiboCallBack mRefreshCallBack;
	private LoadWeiboCallBack mLoadMoreCallBack;
	private ImageView mIvPic_1,mIvPic_2,mIvPic_3;
	private ImageView mIvHome,mIvFav,mIvComment,mIvShare,mIvNext;
	private TextView mContent_1,mContent_2,mContent_3;
	private TextView mName_1,mName_2,mName_3;
	private TextView mTime_1,mTime_2,mTime_3;
	private TextView mCocount_1,mCocount_2,mCocount_3;
	private LinearLayout mList_1,mList_2,mList_3;
	private LinearLayout mHeader_1,mHeader_2,mHeader_3;
	/**
	 * Wid of the shown item; it keys comment loads, the favorite record and the share links.
	 */
	private String mWid;
	/**
	 * Paging cursors passed to LoadWeiboCallBack for the next loads; updated by messages 10000 and
	 * 10001 and, for pp, after an append.
	 */
	private String np;
	private String pp;
	/**
	 * Direction of the last LoadListData call, true for a load before the first item; the handler
	 * reads it to decide which cursor to take.
	 */
	private boolean mIsLeft;
	private boolean mIsFav;
	private String mContents;
	/**
	 * Last computed picture size, shared by the three LoadXxxPage methods.
	 */
	private int mWidht;
	private int mHeight;
	private RelationManager mRelationManager;
	private String TAG="[WeiBoDetailActivity]";
	private BitmapManager mBitmapManager;
	private View mOneChild;
	private View mTwoChild;
	private View mTHreeChild;
	private GestureDetector detector;
	private RelativeLayout mProgress_1,mProgress_2,mProgress_3;
	private Button mBtn_1,mBtn_2,mBtn_3;
	private Button mNoCommText_1,mNoCommText_2,mNoCommText_3;
	private LoadCommentCallBack mLoadCommentCallBack;
	private IcallBack mSinaIcallBack,mTencentCIcallBack,mDoubanCIcallBack;
	private WeiboUserBean mSinaUserBean,mTencentUserBean,mDoubanUserBean;
	private ThreadPoolManager mThreadPoolManager;
	private FunctionFavorite mFavorite;
	private LinearLayout mIvSina,mIvTencent,mIvDouban,mIvWeichat,mIvWeichatFriends,mIvEmail,mIvMessage;
	protected PopupWindowManager mPopTips;
	public static final int HANDLER_POP_TIPS=20001;
	private FavoriteBean mDataFavorite;
	private DialogUtil mDialogUtil;
	private ArrayList<MoImg> mImageArray = new ArrayList<MoImg>();
	private List<String> mListWid=new ArrayList<String>();
	private String tag;
	private String mPicUrl;
	/**
	 * Id (1, 2 or 3) of the flipper child that was visible when the last flip began; the batch
	 * cases in the handler use it to choose the slot to fill.
	 */
	private int pageId=0;
	private int refreshId=0;
	/**
	 * False from the moment refreshView starts a load until a LoadXxxPage fills that page; comment
	 * and favorite taps are refused in between.
	 */
	private boolean loadSuccess = false;
	private String mPath;
	 public static final int OPERATE_FAV = 124;
     public static final int OPERATE_COMMENT = 125;
	@Override
	public void setBody() {
		// Creates the flipper, gesture detector, animations, image cache, thread pool and both
		// popup managers; initView and the page builders use these, so this must run first.
		setContentView(R.layout.test_fliper);
		mFliper = (ViewFlipper) findViewById(R.id.fp_test_fliper);
		detector = new GestureDetector(this);
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		animations[1] = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		animations[2] = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		animations[3] = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		mRelationManager=new RelationManager();
		mBitmapManager=new BitmapManager(this);
		mThreadPoolManager=ThreadPoolManager.getInstance();
		mPopupWindowManager=new PopupWindowManager();
		mDialogUtil=new DialogUtil(this);
		mPopTips=new PopupWindowManager();
	}

	@Override
	public void initView() {
		super.initView();
		mIvHome=(ImageView) findViewById(R.id.iv_glob_bottom_home);
		mIvFav=(ImageView) findViewById(R.id.iv_glob_bottom_favorite);
		mIvComment=(ImageView) findViewById(R.id.iv_glob_bottom_comment);
		mIvShare=(ImageView) findViewById(R.id.iv_glob_bottom_share);
		mIvNext=(ImageView) findViewById(R.id.iv_glob_bottom_next);
		// Each call inflates a page, gives it id 1, 2 or 3 and appends it to the flipper, so child
		// index i always holds the page with id i+1.
		initOnePage();
		initTwoPage();
		initThreePage();
		Logger.i(TAG, "fliper.size==" + mFliper.getChildCount());
		creatPopupWindow();
		creatPopTips();
		ShareSDK.initSDK(this);
	}

	@Override
	public void initData() {
		Intent intent=getIntent();
		mIndex=intent.getIntExtra("index", 0);
		np=intent.getStringExtra("np");
		pp=intent.getStringExtra("pp");
		tag=intent.getStringExtra("tag");
		// A new list copy, so trimming and extending mListData here does not alter the
		// application's list object.
		mListData = new ArrayList<WeiboBean>(mApplication.getmWeiboList());
		mApplication.setmHandler(mHandler);
		for(int i=0;i<mListData.size();i++){
			mListWid.add(mListData.get(i).getmWid());
		}
		// The start item comes from the intent's index extra, 0 if absent.
		mWid=mListWid.get(mIndex);
		// Slot 0 is the flipper's first child and the one visible at start, so the first comment
		// load targets it.
		refreshView(0);
		checkFavorite();
	}
	
	private void checkFavorite() {
		try{
		 	// Favorites are keyed by "weibo" plus the wid; the favorite toggle clears rows by the
		 	// same key.
		 	mFavorite=new FunctionFavorite("favorite",mDbAdapter,"weibo"+mWid);
		 	mIsFav=mFavorite.checkIsFav();
			if(mIsFav)
				mIvFav.setImageResource(R.drawable.fav_selected);
			else
				mIvFav.setImageResource(R.drawable.fav);
		}catch (Exception e) {
			Logger.e(e);
		}
	}

	/***
	 * 生成控件监听事件
	 */
	@Override
	public void initListener() {
		
		// Only the bottom bar is wired here; the page buttons and the share entries get this
		// listener in the page builders and in creatPopupWindow.
		mIvHome.setOnClickListener(this);
		mIvFav.setOnClickListener(this);
		mIvComment.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mIvNext.setOnClickListener(this);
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
				// For comment results (101) arg1 carries the slot index 0 to 2; message 8580009
				// reads arg1 as a status instead.
				int PageIndex=msg.arg1;
				switch (msg.what) {
				case 110: // 平台登录成功
					// The platform name sent with a login result picks which share routine runs.
					String plant=(String) obj;
					Logger.i(TAG, "PLANT_LOGIN_SUCCESS "+plant);
					if(plant.equals("sina"))
						shareToSina();
					else if(plant.equals("tencent"))
						shareToTencent();
					else if(plant.equals("douban"))
						shareToDouban();
					break;
				/** ---------------------------------------------微博终端的信息start------------- ---*/
				case 10000:
					// np is taken only after a rightward load and pp only after a leftward one. A
					// result for the other direction leaves the value unchanged.
					if(!mIsLeft)
						np=(String) obj;
					break;
				case 10001:
					if(mIsLeft)
						pp=(String) obj;
					break;
				// Prepended items. The new batch comes first, followed by at most the first 20 old
				// entries, and the shown index becomes the last entry of the new batch. The
				// flip target follows the showPrevious wrap: page id 1 goes to slot 2, 2 to slot
				// 0, and 3 to slot 1.
				case 0: // 向前加载的数据
					if(obj != null){
						List<WeiboBean> tempList=(List<WeiboBean>) obj;
						if(tempList.size()>0){
							mIndex=tempList.size()-1;
							// The old entries follow the new batch, so tempList becomes the whole
							// new list. Example: a batch of 5 gives mIndex 4, and up to 20 old
							// items follow it at indices 5 and on.
							tempList.addAll(mListData.subList(0, Math.min(20, mListData.size())));
							if(mListWid.size()>20){
								mListWid = mListWid.subList(0, 20);
							}
							// Wids of the new batch are inserted at the front from last to first,
							// so they end up in the batch's own order ahead of the kept old wids.
							for(int i=mIndex;i>=0;i--){
								mListWid.add(0, tempList.get(i).getmWid());
							}
							mListData = tempList;
							mWid = mListWid.get(mIndex);
							mFliper.showPrevious();
							if(pageId==1){
								LoadThreePage(mListData.get(mIndex));
								refreshView(2);
							}else if(pageId==2){
								LoadOnePage(mListData.get(mIndex));
								refreshView(0);
							}else if(pageId==3){
								LoadTwoPage(mListData.get(mIndex));
								refreshView(1);
							}
						}else{
							showToast("无更多数据");
						}
						
					}else{
						showToast("无更多数据");
					}
					break;
				// Appended items. When the old list has more than 20 entries, only its last 20 are
				// kept, so index 20 is the first new item. Example: 35 old entries keep 15..34 as
				// indices 0..19, 10 new ones become 20..29, and index 20 is shown; after 15 old
				// entries index 15 is. The wid list is trimmed and extended the same way.
				case 1: // 向后加载的数据
					if(obj != null){
						List<WeiboBean> tempList=(List<WeiboBean>) obj;
						if(tempList.size()>0){
							if(mListData.size()>20){
								mListData = mListData.subList(mListData.size()-20,mListData.size());
							}
							mListData.addAll(tempList);
							// After trimming, pp becomes the id of the first remaining item, so a
							// later backward load starts from there.
							pp = mListData.get(0).getmId();
							if(mListWid.size()>20){
								mListWid = mListWid.subList(mListWid.size()-20, mListWid.size());
							}
							for(int i=0;i<tempList.size();i++){
								mListWid.add(tempList.get(i).getmWid());
							}
							mIndex=mListData.size()-tempList.size();
							mWid = mListWid.get(mIndex);
							mFliper.showNext();
							if(pageId==1){
								LoadTwoPage(mListData.get(mIndex));
								refreshView(1);
							}else if(pageId==2){
								LoadThreePage(mListData.get(mIndex));
								refreshView(2);
							}else if(pageId==3){
								LoadOnePage(mListData.get(mIndex));
								refreshView(0);
							}
						}else{
							showToast("无更多数据");
						}
					}else{
						showToast("无更多数据");
					}
					break;
				case 1999:
					showToast("无更多数据");
					break;
				/** ---------------------------------------------微博终端的信息end--------------------*/ 
				/**---------------------------加载评论相关的start--------------------*/
				case 101:
					// Both branches first refill the slot with the current item, so a page's text
					// and picture appear only once its comment load has finished.
					List<Comment2V> comtempList=(List<Comment2V>) obj;
					if(comtempList != null && comtempList.size() > 0){
						 if(PageIndex==0){
							LoadOnePage(mListData.get(mIndex));
							 createListView(mList_1,comtempList);
							 mBtn_1.setVisibility(View.VISIBLE);
							 mNoCommText_1.setVisibility(View.GONE);
							 mProgress_1.setVisibility(View.GONE);
							 // Scrolls back to the top so the new item starts at its header rather
							 // than at the previous item's scroll position.
							 layout1.scrollTo(0,0);
						}else if(PageIndex==1){
							LoadTwoPage(mListData.get(mIndex));
							 createListView(mList_2,comtempList);
							 mBtn_2.setVisibility(View.VISIBLE);
							 mNoCommText_2.setVisibility(View.GONE);
							 mProgress_2.setVisibility(View.GONE);
							 layout2.scrollTo(0,0);
						}else if(PageIndex==2){
							LoadThreePage(mListData.get(mIndex));
							 createListView(mList_3,comtempList);
							 mBtn_3.setVisibility(View.VISIBLE);
							 mNoCommText_3.setVisibility(View.GONE);
							 mProgress_3.setVisibility(View.GONE);
							 layout3.scrollTo(0,0);
						}
					}else{
						if(PageIndex==0){
							LoadOnePage(mListData.get(mIndex));
							// With no comments the rows are removed, the more button is hidden and
							// the empty-state button is shown.
							mList_1.removeAllViews();
							mBtn_1.setVisibility(View.GONE);
							mNoCommText_1.setVisibility(View.VISIBLE);
							mProgress_1.setVisibility(View.GONE);
						}else if(PageIndex==1){
							LoadTwoPage(mListData.get(mIndex));
							mList_2.removeAllViews();
							mBtn_2.setVisibility(View.GONE);
							mNoCommText_2.setVisibility(View.VISIBLE);
							mProgress_2.setVisibility(View.GONE);
						}else if(PageIndex==2){
							LoadThreePage(mListData.get(mIndex));
							mList_3.removeAllViews();
							mBtn_3.setVisibility(View.GONE);
							mNoCommText_3.setVisibility(View.VISIBLE);
							mProgress_3.setVisibility(View.GONE);
						}
					}
					
					break;
					/**---------------------------加载评论相关的end--------------------*/
					 /**---------------------------收藏流程方法start--------------------*/
				case OPERATE_FAV:
					try{
						// Builds the favorite record that the favorite toggle stores and the
						// comment button hands to the application; a JSON error leaves the
						// previous record in place.
						String result=(String) obj;
						JSONObject json= new JSONObject(result);
						mDataFavorite=new FavoriteBean(json,"weibo");
						
					}catch(JSONException e){
						e.printStackTrace();
					}
					break;
					
					
					/**---------------------------分享到新浪微博相关的start--------------------*/
				case 3001:
					// Codes 3001 to 3008 come in success and failure pairs for each platform and
					// only show a tip.
					Log.v(TAG, "SINA_SUCCESS");
					showPopWin("已转发至新浪");
					break;
				case 3002:
					Log.v(TAG, "SINA_FAIL");
					showPopWin("新浪转发失败");
					break;
					/**---------------------------分享到新浪微博相关的end--------------------*/
										
					/**---------------------------分享到腾讯微博相关的start--------------------*/
				case 3003:
					showPopWin("已转发至腾讯");
					break;
				case 3004:
					showPopWin("腾讯转发失败");
					break;
					/**---------------------------分享到腾讯微博相关的end--------------------*/
					
					/**---------------------------分享到豆瓣相关的start--------------------*/
				case 3007:
					showPopWin("已转发至豆瓣");
					break;
				case 3008:
					showPopWin("豆瓣转发失败");
					break;
					/**---------------------------分享到豆瓣相关的end--------------------*/
				case HANDLER_POP_TIPS:
					Log.v("HANDLER_POP_TIPS","message");
					// Closes the tip that showPopWin opened two seconds earlier.
					mPopTips.closePopWin("mc10001");
					break;
				case 8580011:
					// Re-enables the share icon that was made unclickable when the share sheet was
					// opened.
					mIvShare.setClickable(true);
					break;
				case 8580009:
					if(msg.arg1==0){
						showPopWin("转发失败");
					}
					break;
				case 8580010:
					showPopWin(msg.obj.toString());
					break;
				default:
					break;
				}
			}
		};
		
	}
	
	/**
	 * Closes the share popup and shows msg in the tip popup anchored to the share icon at the
	 * bottom centre, with offsets 0 and 75.
	 */
	public void showPopWin(String msg) {
		mPopupWindowManager.closePopWin("10013");
		mPopTips.setMessage("mc10001",msg);
		mPopTips.showOrCancle("mc10001", mIvShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 75);
		// A one-shot Timer posts HANDLER_POP_TIPS after 2000 ms, so the popup is closed on the
		// Handler's thread and not on the timer thread.
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				Message message = new Message();      
				message.what = HANDLER_POP_TIPS;    
				mHandler.sendMessage(message);
			}        
		};   
		timer.schedule(task, 2000);
	}
	/**
	 * Opens the ShareSDK share sheet for the current item; silent and platform are passed straight
	 * to OnekeyShare, and setPlatform is skipped when platform is null.
	 */
	protected void showShare(boolean silent, String platform) {
		// Does nothing until a page has been filled, because mContents is set only by the
		// LoadXxxPage methods.
		if(mContents!=null){
			final OnekeyShare oks = new OnekeyShare(mHandler);  
		     // 通知栏图标和标题
		     oks.setNotification(R.drawable.ic_launcher, "焦点新闻");  
		     oks.setAddress("");  
		     oks.setTitle("");  
		     // The title URL and the page URL both end with the current wid.
		     oks.setTitleUrl("http://app.example/weibo/"+mWid);  
		     // The share text is the form of makeSendStr that is cut at 119 characters.
		     oks.setText(makeSendStr(2));  
		     oks.setImagePath(mPath);  
		     oks.setImageUrl(mPicUrl);  
		     oks.setUrl("http://app.example/weibo/"+mWid);  
		     oks.setSite("焦点新闻");  
		     oks.setSiteUrl("http://www.app.example");  
		     oks.setSilent(silent);
		     if(platform != null){  
		          oks.setPlatform(platform);  
		     }  
		     
		     ShareSDKCallBack ssdkcb = new ShareSDKCallBack();
		     // Both callbacks are given mHandler, the same Handler whose cases show the share
		     // result tips and unlock the share icon.
		     oks.setCallback(ssdkcb.new OneKeyShareCallback(mHandler));
		     oks.setShareContentCustomizeCallback(ssdkcb.new WeiboShareContentCustomize(makeSendStr(2),"分享自《焦点新闻》",mHandler));
		     oks.show(this); 
		}
	 }
	@Override
	public void onClick(View v) {
		// Most branches re-enable the share icon first, undoing the lock that the share button
		// sets.
		switch (v.getId()) {
		case R.id.btn_detail_comment_more:
			mIvShare.setClickable(true);
			// Opens the full comment list for the shown item, passing its wid, text and picture
			// URL.
			Intent morein=new Intent(this, CommentListActivity.class);
			morein.putExtra("type", "weibo");
			morein.putExtra("aid",mWid);
			morein.putExtra("contents",mContents);
			morein.putExtra("pic",mPicUrl);
			startActivity(morein);
			break;
		case R.id.iv_detail_share_weichat_friends:
			Log.v("wechat","message");
			break;
		case R.id.iv_detail_share_email:
			Log.v("iv_detail_share_email","message");
			// Mail chooser with subject and body filled in; the recipient list holds a single
			// empty address.
			Intent i = new Intent(Intent.ACTION_SEND);    
			i.setType("message/rfc822") ; // 设置邮件格式    
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{""}); // 接收人    
			i.putExtra(Intent.EXTRA_SUBJECT, "分享自《焦点新闻》的精彩内容"); // 主题    
			i.putExtra(Intent.EXTRA_TEXT,makeSendStr(1)); // 正文    
			startActivity(Intent.createChooser(i, "选择您的邮箱"));
			break;
		case R.id.iv_detail_share_message:
			Log.v("iv_detail_share_message","message");
			// SMS composer prefilled with the item text and link, started for a result with
			// request code 1002.
			Uri smsToUri = Uri.parse("smsto:");
		    Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		    sendIntent.putExtra("sms_body", makeSendStr(1));
		    sendIntent.setType("vnd.android-dir/mms-sms");
		    startActivityForResult(sendIntent, 1002);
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
		case R.id.iv_detail_header_pic:
			mIvShare.setClickable(true);
			Intent intent=new Intent(this, PhotoDetail.class);
			startActivity(intent);
			break;
		case R.id.iv_glob_bottom_home:
			mIvShare.setClickable(true);
			finish();
			break;
		case R.id.iv_glob_bottom_comment:
			mIvShare.setClickable(true);
			// Refused while loadSuccess is false, that is between a flip and the arrival of that
			// page's comments.
			if (loadSuccess){
				Intent in = new Intent(this, ComActivity.class);
				in.putExtra("type", "weibo");
				in.putExtra("aid", mWid);
				in.putExtra("contents", mContents);
				in.putExtra("pic", mPicUrl);
				mApplication.setmFavBean(mDataFavorite);
				startActivity(in);
			}else {
				showPopWin("内容加载中");
			}
			break;
		case R.id.iv_glob_bottom_next:
			mIvShare.setClickable(true);
			showNext();
			break;
		case R.id.iv_glob_bottom_favorite:
			mIvShare.setClickable(true);
			if (loadSuccess){
				// Local flag, icon and database row are changed together. The stored record is the
				// one last built by the OPERATE_FAV case.
				if(mIsFav){
					mIsFav=false;
					mIvFav.setImageResource(R.drawable.fav);
					mDbAdapter.mFavDb.clearFav("weibo"+mWid);
				}else{
					
					mIsFav=true;
					mIvFav.setImageResource(R.drawable.fav_selected);
					mDbAdapter.mFavDb.storeFav(mDataFavorite);
				}
			}else {
				showPopWin("内容加载中");
			}
			break;
		case R.id.iv_glob_bottom_share:
			// Locked until message 8580011 or another bar tap re-enables it, so repeated taps do
			// not open several share sheets.
			mIvShare.setClickable(false);
			ShareSDK.initSDK(this);
			showShare(true,null);
			
			break;
		default:
			break;
		}
		
	}

	private void shareToSina() {

	}
	
	private void shareToTencent() {	
	}
	
	private void shareToDouban() {
	}
	
	private void goToLogin(int plat) {
	}
	
	/**
	 * Fills slot 0 with the item and makes it the current item for sharing, favorites and the
	 * image viewer by setting mContents, mPicUrl and mPath, rechecking the favorite and setting
	 * loadSuccess. The handler calls it when this slot's comment load finishes.
	 */
	private void LoadOnePage(WeiboBean weibo) {
		String contents=weibo.getmContent();
		mName_1.setText("@"+weibo.getmNickName());
		mContent_1.setText(contents);
		mTime_1.setText(UtilFuncs.getTime(weibo.getmDate()));
		mCocount_1.setText("评论:"+weibo.getmCommentsCount());
		int mw=weibo.getPictureUrlWidth();
		int mh=weibo.getPictureUrlHeigth();
		// Pictures wider than the screen width minus 20 are scaled to that width with the aspect
		// ratio kept, and narrower ones keep their size. Example: screen 720 and picture 1400 x
		// 1000 give a ratio of 700/1400 = 0.5 and a view of 700 x 500, while a 400 x 300 picture
		// stays 400 x 300. A zero width or height leaves the view's previous size.
		if(!Float.isNaN(mw) && !Float.isNaN(mh) && mw!=0 && mh!=0){
			mWidht=Constants.WSCREEN-20;
			if(mw > mWidht){
				float ratio = (float)mWidht/mw;
				float scaledHeight = ratio * mh;
				mHeight=(int) scaledHeight;
			}else{
				mWidht=mw;
				mHeight=mh;
			}
			mIvPic_1.getLayoutParams().width=mWidht;
			mIvPic_1.getLayoutParams().height=mHeight;
		}
		String PicUrl=weibo.getmPictureUrl();
		// Cleared first, so the previous item's picture is not shown while the new one loads.
		mIvPic_1.setImageDrawable(null);
		if(!UtilFuncs.isEmptyOrNull(PicUrl)){
			// The cache is queried with the URL followed by "!", the screen width and "x", for
			// example "!720x".
			Bitmap source=mBitmapManager.queryBitmap(PicUrl+"!"+Constants.WSCREEN+(mw>0?("x"):"x"));
			Logger.i(TAG, "PicUrl="+PicUrl+"!"+Constants.WSCREEN+(mw>0?("x"):"x"));
			if (source!=null&&!source.isRecycled()) {
				mIvPic_1.setImageBitmap(source);
			}else{
				// On a cache miss the picture is fetched on the thread pool; HandlerImageCallBack
				// is given the target view and mHandler.
				HandlerImageCallBack imageCallBack=new HandlerImageCallBack(PicUrl, mIvPic_1, mBitmapManager, mHandler, mRelationManager);
				mThreadPoolManager.executeTask(new LoadTask(imageCallBack,mHandler),false);
			}
		}
		mContents=contents;
		mPicUrl=PicUrl;
		// mPath is a local file name derived from the URL's hashCode, null for an item without a
		// picture. It is passed as the image path when sharing.
		mPath=null;
		if(mPicUrl!=null)
			mPath=UtilFuncs.urlToName(String.valueOf(mPicUrl.hashCode()), this);
		// Undoes the GONE that resetView set before the flip.
		layout1.setVisibility(View.VISIBLE);
		checkFavorite();
		loadSuccess=true;
		// The viewer list is rebuilt to hold only this picture, with its URL and size under u, w
		// and h; the tap listener below opens it at position 0.
		JSONObject imageJson = new JSONObject();
		try {
			mImageArray.clear();
			imageJson.put("u", mPicUrl);
			imageJson.put("w", mw);
			imageJson.put("h", mh);
			MoImg imageObj = new MoImg(imageJson); 
			mImageArray.add(imageObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIvPic_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImagesDetail(mImageArray, 0);
			}
		});
	}	
	
	/**
	 * Same steps as LoadOnePage for slot 1, except that the cache is queried with the plain URL.
	 */
	private void LoadTwoPage(WeiboBean weibo) {
		String contents=weibo.getmContent();
		mName_2.setText("@"+weibo.getmNickName());
		mContent_2.setText(contents);
		mTime_2.setText(UtilFuncs.getTime(weibo.getmDate()));
		mCocount_2.setText("评论:"+weibo.getmCommentsCount());
		int mw=weibo.getPictureUrlWidth();
		int mh=weibo.getPictureUrlHeigth();
		if(!Float.isNaN(mw) && !Float.isNaN(mh) && mw!=0 && mh!=0){
			mWidht=Constants.WSCREEN-20;
			if(mw > mWidht){
				float ratio = (float)mWidht/mw;
				float scaledHeight = ratio * mh;
				mHeight=(int) scaledHeight;
			}else{
				mWidht=mw;
				mHeight=mh;
			}
			mIvPic_2.getLayoutParams().width=mWidht;
			mIvPic_2.getLayoutParams().height=mHeight;
		}
		String PicUrl=weibo.getmPictureUrl();
		mIvPic_2.setImageDrawable(null);
		if(!UtilFuncs.isEmptyOrNull(PicUrl)){
			Bitmap source=mBitmapManager.queryBitmap(PicUrl);
			if (source!=null&&!source.isRecycled()) {
				mIvPic_2.setImageBitmap(source);
			}else{
				HandlerImageCallBack imageCallBack=new HandlerImageCallBack(PicUrl, mIvPic_2, mBitmapManager, mHandler, mRelationManager);
				mThreadPoolManager.executeTask(new LoadTask(imageCallBack,mHandler),false);
			}
		}
		mContents=contents;
		mPicUrl=PicUrl;
		mPath=null;
		if(mPicUrl!=null)
			mPath=UtilFuncs.urlToName(String.valueOf(mPicUrl.hashCode()), this);
		layout2.setVisibility(View.VISIBLE);
		checkFavorite();
		loadSuccess=true;
		JSONObject imageJson = new JSONObject();
		try {
			mImageArray.clear();
			imageJson.put("u", mPicUrl);
			imageJson.put("w", mw);
			imageJson.put("h", mh);
			MoImg imageObj = new MoImg(imageJson); 
			mImageArray.add(imageObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIvPic_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImagesDetail(mImageArray, 0);
			}
		});
	}	
	
	/**
	 * Same steps for slot 2. Here the size check only tests for zero, and mPath stays null for an
	 * empty URL as well as a null one.
	 */
	private void LoadThreePage(WeiboBean weibo) {
		String contents=weibo.getmContent();
		mName_3.setText("@"+weibo.getmNickName());
		mContent_3.setText(contents);
		mTime_3.setText(UtilFuncs.getTime(weibo.getmDate()));
		mCocount_3.setText("评论:"+weibo.getmCommentsCount());
		int mw=weibo.getPictureUrlWidth();
		int mh=weibo.getPictureUrlHeigth();
		if(mw!=0 && mh!=0){
			mWidht=Constants.WSCREEN-20;
			if(mw > mWidht){
				float ratio = (float)mWidht/mw;
				float scaledHeight = ratio * mh;
				mHeight=(int) scaledHeight;
			}else{
				mWidht=mw;
				mHeight=mh;
			}
			mIvPic_3.getLayoutParams().width=mWidht;
			mIvPic_3.getLayoutParams().height=mHeight;
		}
		String PicUrl=weibo.getmPictureUrl();
		mIvPic_3.setImageDrawable(null);
		if(!UtilFuncs.isEmptyOrNull(PicUrl)){
			Bitmap source=mBitmapManager.queryBitmap(PicUrl);
			if (source!=null&&!source.isRecycled()) {
				mIvPic_3.setImageBitmap(source);
			}else{
				HandlerImageCallBack imageCallBack=new HandlerImageCallBack(PicUrl, mIvPic_3, mBitmapManager, mHandler, mRelationManager);
				mThreadPoolManager.executeTask(new LoadTask(imageCallBack,mHandler),false);
			}
		}
		mContents=contents;
		mPicUrl=PicUrl;
		mPath=null;
		if(mPicUrl!=null && mPicUrl.length()>0)
			mPath=UtilFuncs.urlToName(String.valueOf(mPicUrl.hashCode()), this);
		layout3.setVisibility(View.VISIBLE);
		checkFavorite();
		loadSuccess=true;
		JSONObject imageJson = new JSONObject();
		try {
			mImageArray.clear();
			imageJson.put("u", mPicUrl);
			imageJson.put("w", mw);
			imageJson.put("h", mh);
			MoImg imageObj = new MoImg(imageJson); 
			mImageArray.add(imageObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIvPic_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImagesDetail(mImageArray, 0);
			}
		});
	}	
	
	/**
	 * Starts the comment load for mWid with the slot index; its result is handled as message 101
	 * with that index in arg1, and that case fills the slot and sets loadSuccess again.
	 */
	private void refreshView(int index){
		loadSuccess=false;
		mLoadCommentCallBack = new LoadCommentCallBack(mHandler,this, mWid, index);
		mThreadPoolManager.executeTask(new LoadTask(mLoadCommentCallBack,mHandler),true);
	}
	
	/**
	 * Requests a batch before the list (left true) or after it, using the np and pp cursors and
	 * the tag. The tag 首页 is replaced by an empty string, and the replacement stays for later
	 * loads. The handler treats message 0 as a batch to prepend and message 1 as a batch to
	 * append.
	 */
	private void LoadListData(boolean left) {
		mIsLeft=left;
		if(tag.equals("首页"))
			tag="";
		if(left){
			mRefreshCallBack = new LoadWeiboCallBack(mApplication, mHandler, true,np,pp,tag);
			mThreadPoolManager.executeTask(new LoadTask(mRefreshCallBack,mHandler),false);
		}else{
			mLoadMoreCallBack = new LoadWeiboCallBack(mApplication, mHandler, false,np,pp,tag);
			mThreadPoolManager.executeTask(new LoadTask(mLoadMoreCallBack,mHandler),true);
		}
	}
	
	/**
	 * Inflates and fills one comment row. Text sizes come from mItemSize and mBottomSize, which
	 * the page builders set, so rows must be built after them.
	 */
	public View creatComListView(Comment2V comment) {
		View convertView=inflater.inflate(R.layout.detail_listview, null);
		Holder holder = new Holder();
		holder.ivPic=(ImageView) convertView.findViewById(R.id.iv_detaillistview_icon);
		holder.tvContent=(TextView) convertView.findViewById(R.id.tv_detaillistview_content);
		holder.tvDate=(TextView) convertView.findViewById(R.id.tv_detaillistview_time);
		holder.tvName=(TextView) convertView.findViewById(R.id.tv_detaillistview_name);
		holder.tvUp=(TextView) convertView.findViewById(R.id.tv_detail_listview_up);
		//字体大小控制
		holder.tvContent.setTextSize(mItemSize);
		holder.tvName.setTextSize(mBottomSize);
		holder.tvDate.setTextSize(mBottomSize);
		holder.tvUp.setTextSize(mBottomSize);
		convertView.setTag(holder);
		String name =comment.getmName();
		String contents=comment.getmContent();
		holder.tvContent.setText(contents);
		holder.tvDate.setText(UtilFuncs.getTime(comment.getmTime()));
		holder.tvName.setText(name);
		holder.tvUp.setText(comment.getmUp());
		
		// Avatars are requested at the 30x30 variant of the icon URL, which serves as both the
		// cache key and the load URL.
		String url=comment.getmIcon()+"!30x30";

			
			if(!UtilFuncs.isEmptyOrNull(url)){
				Bitmap source=mBitmapManager.queryBitmap(url);
				if (source!=null&&!source.isRecycled()) {
					holder.ivPic.setImageBitmap(source);
				}else{
					HandlerImageCallBack mHandlerImageCallBack=new HandlerImageCallBack(url,holder.ivPic ,mBitmapManager,mHandler,mRelationManager);
					LoadTask task=new LoadTask(mHandlerImageCallBack, mHandler);
					mThreadPoolManager.executeTask(task, false);
				}
			}
			
		
		return convertView;
	}
	
	/**
	 * Replaces every row of the layout; an empty list only clears it, which is how resetView and
	 * the page builders blank a page.
	 */
	private void createListView(LinearLayout myListView,List<Comment2V> tempList){
		myListView.removeAllViews();
		for(int i=0;i<tempList.size();i++){
			View mlistItem=creatComListView(tempList.get(i));
			myListView.addView(mlistItem);
		}
	}

	private void initOnePage(){
		mOneChild=inflater.inflate(R.layout.detail4v, null);
		layout1=mOneChild.findViewById(R.id.scrollview);
		layout1.setOnTouchListener(this);
		mIvPic_1=(ImageView) mOneChild.findViewById(R.id.iv_detail_header_pic);
		mContent_1=(TextView) mOneChild.findViewById(R.id.tv_detail_header_content);
		mName_1=(TextView) mOneChild.findViewById(R.id.tv_detail_header_name);
		mTime_1=(TextView) mOneChild.findViewById(R.id.tv_detail_header_date);
		mCocount_1=(TextView) mOneChild.findViewById(R.id.tv_detail_header_comment);
		mList_1=(LinearLayout) mOneChild.findViewById(R.id.lv_detail4v_listview);
		mBtn_1=(Button) mOneChild.findViewById(R.id.btn_detail_comment_more);
		mNoCommText_1=(Button) mOneChild.findViewById(R.id.text_detail_comment_none);
		// showNext, showPrevious and onFling read these ids 1, 2 and 3 back as pageId.
		mOneChild.setId(1);
		mProgress_1=(RelativeLayout) mOneChild.findViewById(R.id.show_detail4v_progress_bar);
		createListView(mList_1, new ArrayList<Comment2V>());
		mBtn_1.setOnClickListener(this);
		
		// Font sizes come from the content_size preference, default 16, giving 14 for item text
		// and 12 for names, dates and up counts.
		mContentSize=Integer.parseInt(mSp.getString("content_size", "16"));
		mItemSize=mContentSize-2;
		mBottomSize=mItemSize-2;
		mName_1.setTextSize(mContentSize);
		mCocount_1.setTextSize(mContentSize);
		mTime_1.setTextSize(mItemSize);
		// The scroll view and the comment list both forward touches to the gesture detector, so
		// swipes over them flip pages.
		mList_1.setOnTouchListener(this);
		// Added first, so this page is child index 0 with id 1.
		mFliper.addView(mOneChild);
	}
	/**
	 * Same as initOnePage for child index 1 with id 2.
	 */
	private void initTwoPage(){
		mTwoChild=inflater.inflate(R.layout.detail4v, null);
		layout2=mTwoChild.findViewById(R.id.scrollview);
		layout2.setOnTouchListener(this);
		mIvPic_2=(ImageView) mTwoChild.findViewById(R.id.iv_detail_header_pic);
		mContent_2=(TextView) mTwoChild.findViewById(R.id.tv_detail_header_content);
		mName_2=(TextView) mTwoChild.findViewById(R.id.tv_detail_header_name);
		mTime_2=(TextView) mTwoChild.findViewById(R.id.tv_detail_header_date);
		mCocount_2=(TextView) mTwoChild.findViewById(R.id.tv_detail_header_comment);
		mBtn_2=(Button) mTwoChild.findViewById(R.id.btn_detail_comment_more);
		mNoCommText_2=(Button) mTwoChild.findViewById(R.id.text_detail_comment_none);
		mTwoChild.setId(2);
		mProgress_2=(RelativeLayout) mTwoChild.findViewById(R.id.show_detail4v_progress_bar);
		mList_2=(LinearLayout) mTwoChild.findViewById(R.id.lv_detail4v_listview);
		createListView(mList_2, new ArrayList<Comment2V>());
		mBtn_2.setOnClickListener(this);
		
		mContentSize=Integer.parseInt(mSp.getString("content_size", "16"));
		mItemSize=mContentSize-2;
		mBottomSize=mItemSize-2;
		mName_2.setTextSize(mContentSize);
		mCocount_2.setTextSize(mContentSize);
		mTime_2.setTextSize(mItemSize);
		mList_2.setOnTouchListener(this);
		mFliper.addView(mTwoChild);
	}
	/**
	 * Same for child index 2 with id 3.
	 */
	private void initThreePage(){
		mTHreeChild=inflater.inflate(R.layout.detail4v, null);
		layout3=mTHreeChild.findViewById(R.id.scrollview);
		layout3.setOnTouchListener(this);
		mIvPic_3=(ImageView) mTHreeChild.findViewById(R.id.iv_detail_header_pic);
		mContent_3=(TextView) mTHreeChild.findViewById(R.id.tv_detail_header_content);
		mName_3=(TextView) mTHreeChild.findViewById(R.id.tv_detail_header_name);
		mTime_3=(TextView) mTHreeChild.findViewById(R.id.tv_detail_header_date);
		mCocount_3=(TextView) mTHreeChild.findViewById(R.id.tv_detail_header_comment);
		mBtn_3=(Button) mTHreeChild.findViewById(R.id.btn_detail_comment_more);
		mNoCommText_3=(Button) mTHreeChild.findViewById(R.id.text_detail_comment_none);
		mTHreeChild.setId(3);
		mProgress_3=(RelativeLayout) mTHreeChild.findViewById(R.id.show_detail4v_progress_bar);
		mList_3=(LinearLayout) mTHreeChild.findViewById(R.id.lv_detail4v_listview);
		createListView(mList_3, new ArrayList<Comment2V>());
		mBtn_3.setOnClickListener(this);
		
		mContentSize=Integer.parseInt(mSp.getString("content_size", "16"));
		mItemSize=mContentSize-2;
		mBottomSize=mItemSize-2;
		mName_3.setTextSize(mContentSize);
		mCocount_3.setTextSize(mContentSize);
		mTime_3.setTextSize(mItemSize);
		mList_3.setOnTouchListener(this);
		mFliper.addView(mTHreeChild);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A leftward swipe longer than FLIP_DISTANCE moves forward and a rightward one moves back. The
	 * backward branch follows showPrevious but does not call resetView, so the target page keeps
	 * its old content until the new comments arrive.
	 */
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		boolean isSwiped=false;
		try {
			// With FLIP_DISTANCE 240, a swipe from x 600 to x 300 (300 pixels) flips forward,
			// while one from 600 to 450 does nothing.
			if (event1.getX() - event2.getX() > FLIP_DISTANCE) {
				showNext();
				isSwiped=true;
			} else if (event2.getX() - event1.getX() > FLIP_DISTANCE) {
				mFliper.setInAnimation(animations[2]);
				mFliper.setOutAnimation(animations[3]);
				pageId=mFliper.getCurrentView().getId();
				// Steps back only from a non-first index; at index 0 the target slot shows its
				// progress bar and an earlier batch is requested.
				if(mIndex>0 && mIndex<=mListData.size()-1){
					mIndex-- ;
					Logger.e(TAG, "pre==mIndex"+mIndex);
					if(mIndex<=mListData.size()-1 && mIndex>=0){
						mFliper.showPrevious();
						mWid=mListWid.get(mIndex);
						if(pageId==1){
							mProgress_3.setVisibility(View.VISIBLE);
							refreshView(2);
						}else if(pageId==2){
							mProgress_1.setVisibility(View.VISIBLE);
							refreshView(0);
						}else if(pageId==3){
							mProgress_2.setVisibility(View.VISIBLE);
							refreshView(1);
						}
					}
				}else{
					if(pageId==1){
						mProgress_3.setVisibility(View.VISIBLE);
					}else if(pageId==2){
						mProgress_1.setVisibility(View.VISIBLE);
					}else if(pageId==3){
						mProgress_2.setVisibility(View.VISIBLE);
					}
					LoadListData(true);
				}
				isSwiped=true;
			}
		} catch (Exception e) {
			
		}
		// An exception inside the block is swallowed, and the result is whatever isSwiped held
		// when it was thrown.
		return isSwiped;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity itself go to the gesture detector, whose onFling does the
		// flipping.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
	
	/*悬浮框分享*/
	private void creatPopupWindow() {
		// Builds the share popup under key 10013 at 347 x 209 from detail_activity_share and
		// routes its seven entries to onClick; showPopWin closes it by that key.
		mPopupWindowManager.createWindow(this, new IPopupwindowUtil() {
			@Override
			public void initContentView(View content) {
				mIvWeichat=(LinearLayout) content.findViewById(R.id.iv_detail_share_weichat);
				mIvWeichatFriends=(LinearLayout) content.findViewById(R.id.iv_detail_share_weichat_friends);
				mIvEmail=(LinearLayout) content.findViewById(R.id.iv_detail_share_email);
				mIvMessage=(LinearLayout) content.findViewById(R.id.iv_detail_share_message);
				mIvSina=(LinearLayout) content.findViewById(R.id.iv_detail_share_sina);
				mIvTencent=(LinearLayout) content.findViewById(R.id.iv_detail_share_tencent);
				mIvDouban=(LinearLayout) content.findViewById(R.id.iv_detail_share_douban);
				mIvWeichat.setOnClickListener(WeiBoDetailActivity.this);
				mIvWeichatFriends.setOnClickListener(WeiBoDetailActivity.this);
				mIvEmail.setOnClickListener(WeiBoDetailActivity.this);
				mIvMessage.setOnClickListener(WeiBoDetailActivity.this);
				mIvSina.setOnClickListener(WeiBoDetailActivity.this);
				mIvTencent.setOnClickListener(WeiBoDetailActivity.this);
				mIvDouban.setOnClickListener(WeiBoDetailActivity.this);
			}
		}, R.layout.detail_activity_share, "10013", 347, 209);
	}
	
	private void creatPopTips() {
		// Tip popup under key mc10001 at 240 x 60; showPopWin sets its text on each call.
		mPopTips.createWindow(this, new IPopupwindowUtil() {
			@Override
			public void initContentView(View content) {
				Log.v("creatPopTips.success","message");
			}
		}, R.layout.pop_tips, "mc10001", 240, 60);

	}
	/**
	 * Moves back one item and reuses the slot before the current child: page id 1 goes to slot 2,
	 * 2 to slot 0 and 3 to slot 1. The target slot is hidden and emptied, then refilled by its
	 * comment load. At index 0 it instead shows that slot's progress bar and requests an earlier
	 * batch.
	 */
	@SuppressWarnings("unused")
	private void showPrevious(){
		mFliper.setInAnimation(animations[2]);
		mFliper.setOutAnimation(animations[3]);
		pageId=mFliper.getCurrentView().getId();
		// Example: in a list of 10, mIndex 3 becomes 2 and the wid at index 2 is loaded.
		if(mIndex>0 && mIndex<=mListData.size()-1){
			mIndex-- ;
			Logger.e(TAG, "pre==mIndex"+mIndex);
			if(mIndex<=mListData.size()-1 && mIndex>=0){
				mFliper.showPrevious();
				mWid=mListWid.get(mIndex);
				if(pageId==1){
					mProgress_3.setVisibility(View.VISIBLE);
					resetView(2);
					refreshView(2);
				}else if(pageId==2){
					mProgress_1.setVisibility(View.VISIBLE);
					resetView(0);
					refreshView(0);
				}else if(pageId==3){
					mProgress_2.setVisibility(View.VISIBLE);
					resetView(1);
					refreshView(1);
				}
			}
		}else{
			if(pageId==1){
				mProgress_3.setVisibility(View.VISIBLE);
			}else if(pageId==2){
				mProgress_1.setVisibility(View.VISIBLE);
			}else if(pageId==3){
				mProgress_2.setVisibility(View.VISIBLE);
			}
			LoadListData(true);
		}
	}
	/**
	 * Forward counterpart of showPrevious: page id 1 goes to slot 1, 2 to slot 2 and 3 to slot 0.
	 * At the last index nothing flips; the next slot's progress bar appears and a later batch is
	 * requested, and the append case then does the flip.
	 */
	private void showNext(){
		mFliper.setInAnimation(animations[0]);
		mFliper.setOutAnimation(animations[1]);
		pageId=mFliper.getCurrentView().getId();
		// Example: in a list of 10, indices 0 to 8 advance, and at 9 the else branch loads more.
		if(mIndex<mListData.size()-1 && mIndex>=0){
			mIndex++;
			Logger.e(TAG, "next==mIndex"+mIndex);
			if(mIndex>=0 && mIndex<=mListData.size()-1){
				mFliper.showNext();
				mWid=mListWid.get(mIndex);
				if(pageId==1){
					mProgress_2.setVisibility(View.VISIBLE);
					resetView(1);
					refreshView(1);
				}else if(pageId==2){
					mProgress_3.setVisibility(View.VISIBLE);
					resetView(2);
					refreshView(2);
				}else if(pageId==3){
					mProgress_1.setVisibility(View.VISIBLE);
					resetView(0);
					refreshView(0);
				}
			}
		}else{
			if(pageId==1){
				mProgress_2.setVisibility(View.VISIBLE);
			}else if(pageId==2){
				mProgress_3.setVisibility(View.VISIBLE);
			}else if(pageId==3){
				mProgress_1.setVisibility(View.VISIBLE);
			}
			LoadListData(false);
		}	
	}

	/**
	 * Hides a slot and clears its comment rows before reuse; the LoadXxxPage for that slot makes
	 * it visible again.
	 */
	private void resetView(int i){
		switch (i) {
		case 0:
			layout1.setVisibility(View.GONE);
			createListView(mList_1, new ArrayList<Comment2V>());
			break;
		case 1:
			layout2.setVisibility(View.GONE);
			createListView(mList_2, new ArrayList<Comment2V>());
			break;
		case 2:
			layout3.setVisibility(View.GONE);
			createListView(mList_3, new ArrayList<Comment2V>());
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the tip popup so it is not left open after the activity is gone.
		mPopTips.closePopWin("mc10001");
		
	}
	
	/** 生成发送文本；1为内容加原文链接（邮件、短信），2为超过119字时截断的内容加原文链接（分享），其他为原内容 */
	private String makeSendStr(int plant) {
		String sendStr = "";
		switch (plant) {
		case 1:
			sendStr = mContents + "（原文链接>>>http://app.example/weibo/"+mWid+"）";
			break;
		case 2:
			String mContents0 = mContents;
			// The cut is decided by getLengthByRules and made at character index 119. Example: a
			// measured length of 150 keeps the first 119 characters plus "...", then the link
			// suffix.
			if (getLengthByRules(mContents0) > 119) {
				mContents0 = mContents.substring(0, 119) + "...";
			}
			sendStr = mContents0 + "（原文链接>>>http://app.example/weibo/"+mWid+"）";
			break;
		default:
			sendStr = mContents;
			break;
		}
		return sendStr;
	}
	
	/** 点击图片，查看全屏大图 */
	public void showImagesDetail(ArrayList<MoImg> images, int index){
		// The viewer gets the image list as a parcelable extra along with the start position;
		// LoadXxxPage passes its one-picture list with position 0.
		Intent morein=new Intent(this, ImagesDetailActivity.class);
		morein.putExtra("position", index);
		morein.putParcelableArrayListExtra("images", images);
		startActivity(morein);
	}
	
	/**
	 * View references for one comment row, stored as the row's tag by creatComListView.
	 */
	public class Holder {
		ImageView ivPic,ivUp;
		TextView tvName,tvContent,tvDate,tvUp;
	}
}
