/*
 * Shows the detail page of one weibo entry, whose id comes from the "wid" intent extra. initData
 * passes mHandler to the application and runs a WeiboDetailCallBack task on the thread pool.
 * Background results come back as messages to mHandler, which runs on the main thread: message 101
 * renders the entry through LoadOnePage, and other codes show share results or keep paging
 * cursors. The favorite and comment buttons work only once loadSuccess is set at the end of
 * LoadOnePage. The bottom share button opens a panel whose entries all go through the same onClick
 * and end in OnekeyShare, an email chooser or an SMS intent. Each result is shown in a small tip
 * window that a Timer closes after two seconds.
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

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.bean.Comment2V;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.bean.WeiboDetailBean;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.callback.LoadCommentCallBack;
import com.weltavan.jdxw.callback.LoadWeiboCallBack;
import com.weltavan.jdxw.callback.ShareSDKCallBack;
import com.weltavan.jdxw.callback.WeiboDetailCallBack;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own gestures, clicks and touches. Touches on the scroll view and
 * the comment list go to the GestureDetector. Clicks from the bottom bar, the share panel, the
 * header picture and the more-comments button all arrive in the single onClick.
 */
public class WeiBoSignDetailActivity extends BaseActivity implements
		android.view.GestureDetector.OnGestureListener,
		android.view.View.OnClickListener, android.view.View.OnTouchListener {
	/**
	 * Index 0 holds slide_left_in, 1 slide_left_out, 2 slide_right_in and 3 slide_right_out, as
	 * loaded in setBody; code that picks an animation by index depends on this order.
	 */
	Animation[] animations = new Animation[4];

	private String TAG = "[WeiBoSignDetailActivity]";

	private List<String> mListWid = new ArrayList<String>();

	private ViewFlipper mFliper; 

	private GestureDetector detector; // 手势检测器

	private View layout1;

	private View mTwoChild;

	private View mTHreeChild;

	private View mOneChild;

	/**
	 * Computed once, when the class is first initialised, as a third of Constants.WSCREEN (720
	 * gives 240), so later changes to WSCREEN do not reach it.
	 */
	static final int FLIP_DISTANCE = Constants.WSCREEN/3;// 在此用来判断滑动的距离

	private BitmapManager mBitmapManager;

	private RelationManager mRelationManager;

	private ThreadPoolManager mThreadPoolManager;

	/**
	 * Built from the JSON carried by a FAVORITE message. It is stored to the favorites table and
	 * handed to the application before ComActivity opens, and it stays at its previous value if
	 * the JSON fails to parse.
	 */
	private FavoriteBean mDataFavorite;
	
//	控制滑动的参数
	private int pageId = 0; // 标志当前的页面
	
//	用来描述翻动的方向
	private boolean mIsLeft;
	
//	控制上下滑动数据获取的参数
	private int refreshId = 0;
	
	/**
	 * Mirrors the database state read in checkFavorite and is flipped by the favorite button; it
	 * decides which icon is shown.
	 */
	private boolean mIsFav;
	
	/**
	 * The entry id from the intent. It builds the favorites key "weibo" + mWid, the share links,
	 * and the "aid" extra for the comment screens.
	 */
	private String mWid;
	
//	微博的评论与内容
	private String mContents;
	
	private FunctionFavorite mFavorite;
	
	// 微博详情回调函数
	private WeiboDetailCallBack mWeiboDetailCallBack;
	
//	加载评论的回调函数
	private LoadCommentCallBack mLoadCommentCallBack;

	private LoadWeiboCallBack mRefreshCallBack;

	private LoadWeiboCallBack mLoadMoreCallBack;

	private WeiboUserBean mSinaUserBean;

	private WeiboUserBean mTencentUserBean;

	private WeiboUserBean mDoubanUserBean;

	private IcallBack mSinaIcallBack;

	private IcallBack mTencentCIcallBack;

	private IcallBack mDoubanCIcallBack;

//	First Page Objects
	private ImageView mIvPic_1;

	private TextView mContent_1;

	private TextView mName_1;

	private TextView mTime_1;

	private TextView mCocount_1;

	private LinearLayout mList_1;

	private Button mNoCommText_1;

	private Button mBtn_1;

	private RelativeLayout mProgress_1;

	private LinearLayout mHeader_1;

	private int mWidht;
	
	private int mHeight;
	
	/**
	 * Kept from message 10000, and only while mIsLeft is true.
	 */
	private String np;// 存储下一页
	
	/**
	 * Kept from message 10001, and only while mIsLeft is false.
	 */
	private String pp;// 存储前一页
	
	/**
	 * Null or empty when the entry has no picture; the header picture click and the share image
	 * pass it on as it is.
	 */
	private String mPicUrl;

	private View scrollview1;

	/**
	 * A local name derived from the hash code of mPicUrl; it is set only when mPicUrl is non-null
	 * and is used as the share image path.
	 */
	private String mPath;
	
	private ImageView mIvHome;

	private ImageView mIvFav;

	private ImageView mIvComment;

	private ImageView mIvShare;

	private ImageView mIvNext;

	protected PopupWindowManager mPopTips;

	/**
	 * False from refresWeiboView until LoadOnePage finishes. The comment and favorite buttons only
	 * show a loading tip while it is false.
	 */
	private boolean loadSuccess = false;

//	New pop window
	private LinearLayout mIvWeichat;

	private LinearLayout mIvWeichatFriends;

	private LinearLayout mIvEmail;

	private LinearLayout mIvMessage;

	private LinearLayout mIvSina;

	private LinearLayout mIvTencent;

	private LinearLayout mIvDouban;

	private DialogUtil mDialogUtil;

	/**
	 * Posted by the timer in showPopWin two seconds after a tip is shown, so that the handler
	 * closes the tip on the main thread.
	 */
	public static final int HANDLER_POP_TIPS =20001;

	public static final int OPERATE_FAV = 124;

	public static final int OPERATE_COMMENT = 125;

	// fav handler operators
	public static final int FAVORITE = 4101;

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Creates the flipper, the gesture detector, the animations, the managers and both popup
	 * managers. initView uses mFliper, mPopupWindowManager and mPopTips, so this must run first.
	 */
	@Override
	public void setBody() {
		setContentView(R.layout.test_fliper);

		mFliper = (ViewFlipper) findViewById(R.id.fp_test_fliper);
		detector = new GestureDetector(this);
		animations[0] = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);
		animations[1] = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_out);
		animations[2] = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		animations[3] = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		mRelationManager = new RelationManager();
		mBitmapManager = new BitmapManager(this);
		mThreadPoolManager = ThreadPoolManager.getInstance();

		mPopupWindowManager = new PopupWindowManager();
		mDialogUtil = new DialogUtil(this);
		mPopTips = new PopupWindowManager();
		UtilFuncs.getScreenInfo(this);
	}
	/**
	 * Finds the bottom bar icons and builds the single detail page. It then creates the share
	 * panel and the tip window, whose child views onClick relies on.
	 */
	@Override
	public void initView() {
		super.initView();
		mIvHome = (ImageView) findViewById(R.id.iv_glob_bottom_home);
		mIvFav = (ImageView) findViewById(R.id.iv_glob_bottom_favorite);
		mIvComment = (ImageView) findViewById(R.id.iv_glob_bottom_comment);
		mIvShare = (ImageView) findViewById(R.id.iv_glob_bottom_share);
		mIvNext = (ImageView) findViewById(R.id.iv_glob_bottom_next);

		initOnePage();
		Logger.i(TAG, "fliper.size==" + mFliper.getChildCount());

		creatPopupWindow();
		creatPopTips();
	}
	/**
	 * mHandler must already be built here, because it is handed to the application and used by the
	 * load task's callback.
	 */
	@Override
	public void initData() {
		mWid = getIntent().getStringExtra("wid");
		mApplication.setmHandler(mHandler);
		refresWeiboView(mWid);
	}
	/**
	 * Looks up the key "weibo" + mWid in the favorites table and sets the icon to match. It is
	 * called at the end of LoadOnePage, so mWid is known by then.
	 */
	private void checkFavorite() {
		mFavorite = new FunctionFavorite(
				"favorite", mDbAdapter,
				"weibo" + mWid);
		mIsFav = mFavorite.checkIsFav();
		if (mIsFav) {
			mIvFav.setImageResource(R.drawable.fav_selected);
		} else {
			mIvFav.setImageResource(R.drawable.fav);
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
	 * Every background result reaches the UI through this handler, which dispatches on msg.what
	 * and reads the payload from msg.obj.
	 */
	@Override
	public void buildHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				int arg1 = msg.arg1;
				switch (msg.what) {

				// 平台登录成功
				case 110:
					// The payload is the platform name. "sina", "tencent" and "douban" each
					// restart the matching share, and any other name is ignored.
					String plant = (String) obj;
					Logger.i(TAG, "PLANT_LOGIN_SUCCESS " + plant);
					if (plant.equals("sina")) {
//						直接调用分享的方法
						shareToSina();
					} else if (plant.equals("tencent")) {
						shareToTencent();
					} else if (plant.equals("douban")) {
						shareToDouban();
					}
					break;
				case 1999:
					showToast("无更多数据");
					break;
//				加载页面的方法
				case 101:
					// Renders the detail bean, and this is what finally sets loadSuccess.
					WeiboDetailBean mWeibo = (WeiboDetailBean) obj;
					LoadOnePage(mWeibo);
					break;
				// Codes 3001 to 3008 each map a share success or failure for one platform to a
				// fixed tip text.
				case 3001:
					Log.v(TAG, "SINA_SUCCESS");
					showPopWin("已转发至新浪");

					break;
				case 3002:
					Log.v(TAG, "SINA_FAIL");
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
				case 8580009:
					// Only arg1 equal to 0 shows the failure tip; any other value passes silently.
					if (msg.arg1 == 0) {
						showPopWin("转发失败");
					}
					break;
				case 8580010:
					// Shows the payload text as it is, so obj must be non-null here.
					showPopWin(msg.obj.toString());
					break;
				case 10000:

					// The same mIsLeft flag decides which cursor is kept: 10000 is stored only
					// when it is true and 10001 only when it is false.
					if (mIsLeft) {
						np = (String) obj;
					}

					break;
				case 10001:
					if (!mIsLeft) {
						pp = (String) obj;
					}

					break;
				case HANDLER_POP_TIPS:
					Log.v("HANDLER_POP_TIPS", "message");
					// Closes the tip that showPopWin opened two seconds earlier.
					mPopTips.closePopWin("mc10001");
					break;

				case FAVORITE:

					try {
						// The payload is a JSON string. On a parse error the stack trace is
						// printed and mDataFavorite is left unchanged.
						String result = (String) obj;
						JSONObject json = new JSONObject(result);
						mDataFavorite = new FavoriteBean(json,
								"weibo");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				}

			}

		};

	}

	/**
	 * Closes the share panel "10013" first, so the tip never shows on top of it. It then shows the
	 * text in tip "mc10001", anchored at the bottom centre of mIvShare with a y offset of 75. The
	 * close is posted through mHandler because TimerTask runs on the timer's own thread, not the
	 * UI thread.
	 */
	public void showPopWin(String msg) {

		mPopupWindowManager.closePopWin("10013");
		mPopTips.setMessage("mc10001", msg);
		mPopTips.showOrCancle("mc10001", mIvShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 75);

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

		// Opens the full comment list for this entry. It passes the type "weibo", the id and the
		// text that LoadOnePage stored.
		case R.id.btn_detail_comment_more:

			Intent morein = new Intent(WeiBoSignDetailActivity.this,CommentListActivity.class);
			morein.putExtra("type", "weibo");

			morein.putExtra("aid", mWid);
			morein.putExtra("contents", mContents);
			startActivity(morein);
			
			break;

		case R.id.iv_detail_share_weichat:
			
			Log.v("wechat", "message");
			showShare("Wechat");
			break;

		case R.id.iv_detail_share_weichat_friends:
			
			
			Log.v("wechat", "message");
			showShare("WechatMoments");
			break;

		// 打开邮箱 

		case R.id.iv_detail_share_email:
			Log.v("iv_detail_share_email","message");
			// The "message/rfc822" type limits the chooser to mail apps. The body is the full text
			// plus the original link, from makeSendStr(1).
			Intent i = new Intent(android.content.Intent.ACTION_SEND);

			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{ ""});
			i.putExtra(Intent.EXTRA_SUBJECT, "分享自《焦点新闻》的精彩内容");
			i.putExtra(Intent.EXTRA_TEXT, makeSendStr(1));
			startActivity(Intent.createChooser(i, "选择您的邮箱"));
			break;

		// 打开短信客户端 

		case R.id.iv_detail_share_message:
			Log.v("iv_detail_share_message","message");
			//发送短信 
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			sendIntent.putExtra("sms_body", makeSendStr(1));
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivityForResult(sendIntent, 1002);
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

		case R.id.iv_detail_header_pic:
			// Opens PhotoDetail with the picture URL kept by LoadOnePage.
			Intent intent = new Intent(WeiBoSignDetailActivity.this,
					PhotoDetail.class);
			intent.putExtra(PhotoDetail.URL_KEY, mPicUrl);
			startActivity(intent);
			break;

		case R.id.iv_glob_bottom_home:
			// Finishes this activity after starting the menu screen, so back does not return here.
			Intent sin = new Intent(WeiBoSignDetailActivity.this,SlidingMenuActivity.class);
			startActivity(sin);
			finish();
			break;

		case R.id.iv_glob_bottom_comment:
			// Only after a load does it pass the id, text and picture URL to ComActivity. It also
			// stores the favorite bean on the application before starting it.
			if (loadSuccess) {

				Intent in = new Intent(WeiBoSignDetailActivity.this,
						ComActivity.class);
				in.putExtra("type", "weibo");
				in.putExtra("aid", mWid);
				in.putExtra("contents", mContents);
				in.putExtra("pic", mPicUrl);
				mApplication.setmFavBean(mDataFavorite);
				startActivity(in);
			} else {
				showPopWin("内容加载中");
			}
			break;

		case R.id.iv_glob_bottom_favorite:

			// Flips mIsFav and the icon together. Clearing uses the key "weibo" + mWid, and
			// storing saves mDataFavorite, which is null if no FAVORITE message has arrived yet.
			if (loadSuccess) {

				// 取消fav 
				if (mIsFav) {
					mIsFav = false;
					mIvFav.setImageResource(R.drawable.fav);
					mDbAdapter.mFavDb.clearFav("weibo" + mWid);
				} else {
					mIsFav = true;
					mIvFav.setImageResource(R.drawable.fav_selected);
					mDbAdapter.mFavDb.storeFav(mDataFavorite);
				}
			} else {
				showPopWin("内容加载中");
			}
			break;

		case R.id.iv_glob_bottom_share:
			// Screens wider than 480 get a panel 90% of the width, and narrower ones get the full
			// width. The height is 3/5 of that width. For 720 this gives 648 by 388, with an x
			// offset of -(648/3*2 - 72) = -360; for 480 it gives 480 by 288 with an offset of
			// -(320 - 48) = -272.
			float screenWidth = Constants.WSCREEN;
			float panelWidth;
			if (screenWidth > 480) {
				panelWidth = 9 * screenWidth / 10;
			// 处理老式屏幕 
			} else {
				panelWidth = screenWidth;
			}

			float panelHeight = panelWidth * 3 / 5;

			mPopupWindowManager.showAsDropDownCancle("10013", mIvShare,(int) panelWidth, (int) panelHeight,-(int) (((panelWidth/3*2)-Constants.WSCREEN/10)),0);

			break;

		default:
			break;
		}

	}

	/**
	 * Same path as the WeChat entries, only with the platform key changed; shareToTencent and
	 * shareToDouban below do the same.
	 */
	private void shareToSina() {
		showShare("SinaWeibo");
	}

	/** Shares the weibo on the platform through OnekeyShare, as the readers' showShare does. */
	private void showShare(String platform) {
		if (mContents != null) {
			OnekeyShare oks = new OnekeyShare(mHandler);
			oks.setTitle("");
			oks.setTitleUrl("http://news-site.example/weibo/" + mWid);
			oks.setText(makeSendStr(2));
			oks.setImagePath(mPath);
			oks.setImageUrl(mPicUrl);
			oks.setUrl("http://news-site.example/weibo/" + mWid);
			oks.setSilent(true);
			oks.setPlatform(platform);
			ShareSDKCallBack ssdkcb = new ShareSDKCallBack();
			oks.setCallback(ssdkcb.new OneKeyShareCallback(mHandler));
			oks.setShareContentCustomizeCallback(ssdkcb.new WeiboShareContentCustomize(makeSendStr(2), "分享自《焦点新闻》", mHandler));
			oks.show(this);
		}
	}

	// 获得自定的字符串 

	private String makeSendStr(int plant) {
		String sendStr;
		switch (plant) {
		// 完整内容加原文链接

		case 1:
			sendStr = mContents + "（原文链接>>>http://news-site.example/weibo/" + mWid + "）";
			break;
		// 需要有字数限制的字符串

		case 2:
			String mContents0 = mContents;
			// When getLengthByRules reports more than 119, the first 119 characters are kept and
			// "..." is added, so at most 122 characters come before the link.
			if (getLengthByRules(mContents) > 119) {
				mContents0 = mContents.substring(0, 119) + "...";
			}
			sendStr = mContents0 + "（原文链接>>>http://news-site.example/weibo/" + mWid + "）";
			break;
		// 默认只有内容 

		default:
			sendStr = mContents;
			break;
		}

		return sendStr;

	}

	private void shareToTencent() {
		showShare("TencentWeibo");
	}

	private void shareToDouban() {
		showShare("Douban");
	}

	private void goToLogin(int plat) {
	}

	/**
	 * 加载页面各种参数的方法 
	 * 
	 * @param weibo 
	 */
	private void LoadOnePage(WeiboDetailBean weibo) {
		String contents = weibo.getmContent();
		mName_1.setText("@"+ weibo.getmNickName());
		mContent_1.setText(contents);
		mTime_1.setText(UtilFuncs.getTime(weibo.getmDate()));
		mCocount_1.setText("评论:"+ weibo.getmCommentsCount());

		// 需要调整零和正无穷 

		int mw = weibo.getPictureUrlWidth();
		int mh = weibo.getPictureUrlHeigth();
		// If either reported dimension is 0, the picture's layout size is left as it was.
		if(Float.isNaN(mw)||Float.isNaN(mh)||mw==0||mh==0){
			
		}
		else{
			
		//控制图片的尺寸
		 mWidht = Constants.WSCREEN - 20;
		// 对宽度小的就不缩放 
		if (mw > mWidht) {
			float ratio = (float) mWidht / mw;
			float scaledHeight = ratio * mh;
			mHeight = (int) scaledHeight;
		} else {
			mWidht = mw;
			mHeight = mh;
		}
		
		mIvPic_1.getLayoutParams().width = mWidht;
		mIvPic_1.getLayoutParams().height = mHeight;
		
		}

		String PicUrl = weibo.getmPictureUrl();
		// Clearing the picture first keeps an earlier image from showing when this entry has no
		// picture or its picture is still loading.
		mIvPic_1.setImageDrawable(null);
		if (!UtilFuncs.isEmptyOrNull(PicUrl)) {
			// The cache key adds "!" + screen width + "x" to the URL, e.g. "…!720x". On a miss, or
			// when the cached bitmap has been recycled, a background task loads the image into
			// mIvPic_1.
			Bitmap source = mBitmapManager
					.queryBitmap(PicUrl + "!" + Constants.WSCREEN+ "x");
			Logger.i(TAG, "PicUrl=" + PicUrl + "!" + Constants.WSCREEN + "x");
			if (source != null && !source.isRecycled()) {
				mIvPic_1.setImageBitmap(source);
			} else {
				HandlerImageCallBack mHandlerImageCallBack = new HandlerImageCallBack(
						PicUrl, mIvPic_1, mBitmapManager, mHandler,
						mRelationManager);
				LoadTask task = new LoadTask(mHandlerImageCallBack, mHandler);
				mThreadPoolManager.executeTask(task, false);
			}
		}

		// These values are set only after rendering, which is why showShare and makeSendStr see
		// null text before the first load completes.
		mContents = contents;
		// 有些页面没有图 
		mPicUrl = PicUrl;

		if (mPicUrl != null) {
			mPath = UtilFuncs.urlToName(String.valueOf(mPicUrl.hashCode()),
					this);
		}

		layout1.setVisibility(View.VISIBLE);
		// 创建评论列表 
		List<Comment2V> comtempList = weibo.getmComments();

		// With comments, it shows them and the more button; without comments, it hides the button
		// and shows the no-comment button.
		if (comtempList != null && comtempList.size() > 0) {
			createListView(mList_1, comtempList);

			mBtn_1.setVisibility(View.VISIBLE);
			mNoCommText_1.setVisibility(View.GONE);
		} else {
			mBtn_1.setVisibility(View.GONE);
			mNoCommText_1.setVisibility(View.VISIBLE);
		}
		checkFavorite();

		loadSuccess = true;


	}

	/**
	 * 加载微博详情 
	 */
	private void refresWeiboView(String wid) {
		// The flag is cleared before the task is queued, so the gated buttons wait until the new
		// result has been rendered.
		loadSuccess = false;
		mWeiboDetailCallBack = new WeiboDetailCallBack(mHandler, this, mWid);
		LoadTask loadtask = new LoadTask(mWeiboDetailCallBack, mHandler);
		mThreadPoolManager.executeTask(loadtask, true);
	}

	/**
	 * 上下滑动状态下请求刷新页面 
	 * 
	 * @param index 
	 */
	private void refreshView(int index) {
		// Queues a comment load for page index of the current mWid, with results reported through
		// mHandler.
		mLoadCommentCallBack = new LoadCommentCallBack(mHandler, this, mWid,
				index);
		LoadTask loadtask = new LoadTask(mLoadCommentCallBack, mHandler);
		mThreadPoolManager.executeTask(loadtask, true);
	}

	/**
	 * 创建一条评论的视图 
	 * 
	 * @param comment 
	 * @return 
	 */
	public View creatComListView(Comment2V comment) {
		// Inflates a new row for every comment. The text sizes come from mItemSize and
		// mBottomSize, which initOnePage sets, so rows built before that would use the defaults.
		Holder holder;
		View convertView = inflater.inflate(R.layout.detail_listview, null);
		holder = new Holder();
		holder.ivPic = (ImageView) convertView
				.findViewById(R.id.iv_detaillistview_icon);
		holder.tvContent = (TextView) convertView
				.findViewById(R.id.tv_detaillistview_content);
		holder.tvDate = (TextView) convertView
				.findViewById(R.id.tv_detaillistview_time);
		holder.tvName = (TextView) convertView
				.findViewById(R.id.tv_detaillistview_name);
    holder.tvUp = (TextView) convertView .findViewById(R.id.tv_detail_listview_up);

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
		// 设置评论图片 
		String url = comment.getmIcon() + "!30x30";
		if (!UtilFuncs.isEmptyOrNull(url)) {
			Bitmap source = mBitmapManager.queryBitmap(url);
			if (source != null && !source.isRecycled()) {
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

	private void createListView(LinearLayout myListView,List<Comment2V> tempList) {
		// Removes the old rows before adding the new ones, so an empty list just clears the
		// container.
		myListView.removeAllViews();
//		根据父容器来设置他的孩子，
		for (int i = 0; i < tempList.size(); i++) {
			View mlistItem = creatComListView(tempList.get(i));
			myListView.addView(mlistItem);
		}
	}

	/**
	 * Kept as the row's tag, so the row's views can be found again without another findViewById.
	 */
	public class Holder {
		TextView tvName;

		TextView tvContent;

		TextView tvDate;
//		转发
		TextView tvUp;
		ImageView ivUp;
		ImageView ivPic;
	}

	// Init details pages 
	private void initOnePage() {
		// Builds the one page the flipper holds and gives its root id 1. Touches on the scroll
		// view and the comment list are sent to the gesture detector.
		mOneChild = inflater.inflate(R.layout.detail4v, null);

		layout1 = mOneChild.findViewById(R.id.scrollview);
		layout1.setOnTouchListener(this);
		
		mIvPic_1 = (ImageView) mOneChild
				.findViewById(R.id.iv_detail_header_pic);
		mContent_1 = (TextView) mOneChild
				.findViewById(R.id.tv_detail_header_content);
		mName_1 = (TextView) mOneChild.findViewById(R.id.tv_detail_header_name);
		mTime_1 = (TextView) mOneChild.findViewById(R.id.tv_detail_header_date);
		mCocount_1 = (TextView) mOneChild.findViewById(R.id.tv_detail_header_comment);
		mList_1 = (LinearLayout) mOneChild.findViewById(R.id.lv_detail4v_listview);
		mBtn_1 = (Button) mOneChild.findViewById(R.id.btn_detail_comment_more);
		mNoCommText_1 = (Button) mOneChild.findViewById(R.id.text_detail_comment_none);
		mOneChild.setId(1);// 设置id为1 

		mProgress_1 = (RelativeLayout) mOneChild.findViewById(R.id.show_detail4v_progress_bar);

		createListView(mList_1, new ArrayList<Comment2V>());
		mBtn_1.setOnClickListener(this);
		mIvPic_1.setOnClickListener(this);
		// The text size comes from the "content_size" preference, default "16". Item text is 2
		// smaller and footer text 4 smaller, so 16 gives 14 and 12. A value that is not a number
		// makes parseInt throw.
		mContentSize = Integer.parseInt(mSp.getString( 
						"content_size","16"));// 读取preference的值,动态地加载 
		mItemSize = mContentSize - 2;
		mBottomSize = mItemSize - 2;

		// 为了排版蹦出来的数据 
		mName_1.setTextSize(mContentSize);
		mCocount_1.setTextSize(mContentSize);
		mTime_1.setTextSize(mItemSize);
		mList_1.setOnTouchListener(this);
//		添加到filp中
		mFliper.addView(mOneChild);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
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
	public boolean onTouchEvent(MotionEvent event) {
		// Both screen touches and touches from the registered views go through the same detector.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private void creatPopupWindow() {
		// Registers the share panel under key "10013" at 347 by 209. It then binds its seven
		// entries to this activity's onClick.
		mPopupWindowManager.createWindow(
		WeiBoSignDetailActivity.this, new IPopupwindowUtil() {
			@Override
			public void initContentView(View content) {
				mIvWeichat = (LinearLayout) content .findViewById(R.id.iv_detail_share_weichat);
				mIvWeichatFriends = (LinearLayout) content .findViewById(R.id.iv_detail_share_weichat_friends);
				mIvEmail = (LinearLayout) content.findViewById(R.id.iv_detail_share_email);
				mIvMessage = (LinearLayout) content .findViewById(R.id.iv_detail_share_message);
				mIvSina = (LinearLayout) content .findViewById(R.id.iv_detail_share_sina);
				mIvTencent = (LinearLayout) content .findViewById(R.id.iv_detail_share_tencent);
				mIvDouban = (LinearLayout) content .findViewById(R.id.iv_detail_share_douban);
				mIvWeichat.setOnClickListener(WeiBoSignDetailActivity.this);
				mIvWeichatFriends.setOnClickListener(WeiBoSignDetailActivity.this);
				mIvEmail.setOnClickListener(WeiBoSignDetailActivity.this);
				mIvMessage.setOnClickListener(WeiBoSignDetailActivity.this);
				mIvSina.setOnClickListener(WeiBoSignDetailActivity.this);
				mIvTencent.setOnClickListener(WeiBoSignDetailActivity.this);
				mIvDouban.setOnClickListener(WeiBoSignDetailActivity.this);

			}
		}, R.layout.detail_activity_share, "10013", 347,209);
	}

	private void creatPopTips() {
		// Registers the tip window under key "mc10001" at 230 by 60; showPopWin sets its text
		// before each show.
		mPopTips.createWindow(WeiBoSignDetailActivity.this, new IPopupwindowUtil() {
					@Override
					public void initContentView(View content) {
						Log.v("creatPopTips.success", "message");

					}
				}, R.layout.pop_tips, "mc10001", 230, 60);
	}

// 根据页面和动画种类而重置页面的内容

	private void resetView(int i) {
		// Case 0 hides the page and clears its comment rows; any other value changes nothing.
		switch (i) {

		// 清空各种参数 
		case 0:
			layout1.setVisibility(View.GONE);// 先设为gone 
			createListView(mList_1, new ArrayList<Comment2V>());// 将评论清空 
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the tip window so it is not left open when the activity goes away.
		mPopTips.closePopWin("mc10001");

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returns false, so a fling is reported as not handled.
		return false;
	}

}
