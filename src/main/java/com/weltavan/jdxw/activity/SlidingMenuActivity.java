/*
 * Hosts the app's main screen: a content area with four panes that a bottom menu bar switches
 * between, plus a sliding drawer on each side, one for a channel menu and one for platform login.
 * onCreate builds things in a fixed order: it lays out the screen and creates the fragments, then
 * finds the panes and wires the menu rows, then builds the main-thread Handler and starts the
 * update check. The menu rows, the shared mPageFlag and the static currentId together record which
 * pane is shown, and clicking the current row again refreshes its list. Every instance adds itself
 * to the application's activity list, which both exit paths walk to finish all activities before
 * ending the process.
 */
package com.weltavan.jdxw.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.actionbarsherlock.app.ActionBar;
import com.baidu.android.pushservice.PushManager;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.load.LoadActivity;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.ServiceCallBack;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.fragment.ArticleFragment;
import com.weltavan.jdxw.fragment.FavoriteFragment;
import com.weltavan.jdxw.fragment.MoreFragment;
import com.weltavan.jdxw.fragment.WeiboFragment;
import com.weltavan.jdxw.fragment.sliding.ChannelMenuFragment;
import com.weltavan.jdxw.fragment.sliding.OauthFragment;
import com.weltavan.jdxw.global.Constants;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.CacheUtil;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.Logger;
import com.weltavan.jdxw.utils.NotifcationUtil;
import com.weltavan.jdxw.utils.PopupWindowManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SlidingMenuActivity extends SlidingFragmentActivity implements  Thread.UncaughtExceptionHandler,
DialogInterface.OnClickListener, Animation.AnimationListener,View.OnTouchListener{

	/**
	 * Its mActivitys list is shared by every registered activity; this instance adds itself in
	 * onCreate and removes itself in onDestroy.
	 */
	public Vapplication mApplication;
	public LayoutInflater inflater;
	public SharedPreferences mSp;
	public SlidingMenu mSlidingMenu;

	public PopupWindowManager mPopupWindowManager;
	public DialogUtil mDialogUtil;


	/**
	 * These four tags are set on the four menu rows and compared with mPageFlag to decide which
	 * pane is selected and shown.
	 */
	public static final String TAG_WEIBO ="微博精选";
	public static final String TAG_ARTICLE ="热门文章";
	public static final String TAG_FAVORITE ="我的收藏";
	public static final String TAG_MORE ="更多";

	/**
	 * Created in initSlidingMenu and placed into fixed containers; switching panes changes the
	 * containers' visibility rather than running new fragment transactions.
	 */
	public WeiboFragment mWeiboFragment;
	public ArticleFragment mArticleFragment;
	public FavoriteFragment mFavoriteFragment;
	public MoreFragment mMoreFragment;
	public OauthFragment mOauthFragment;
	public ChannelMenuFragment mMenuFragment;

	protected ProgressDialog pd;
	protected AlertDialog.Builder adb;
	protected Handler mHandler;
	public DBAdapter mDbAdapter;
	/**
	 * True from onStop until the next onStart, onRestart or onNewIntent; creatNotify reads this
	 * flag on other activities.
	 */
	public boolean mIsStop;

	/**
	 * Text sizes in sp. onResume recomputes content, item and bottom from the content_size
	 * preference, while mini, info and title keep these starting values.
	 */
	protected int mMiniSize = 10;

	protected int mBottomSize = 11;

	protected int mInfoSize = 12;

	protected int mItemSize = 13;

	protected int mContentSize = 16;

	protected int mTitleSize = 16;

	/**
	 * Each bean is filled by getUserData and is null while that platform has no valid login.
	 */
	public WeiboUserBean mSinaUserBean;
	public WeiboUserBean mTencentUserBean;
	public WeiboUserBean mRenrenUserBean;
	public WeiboUserBean mDoubanUserBean;
	public WeiboUserBean mQzoneUserBean;
	public WeiboUserBean mKaiXinUserBean;


	/**
	 * Message codes for mHandler. MESSAGE, EXCEPTION and the three codes below show a toast;
	 * SUCCESS and FAIL reach the default branch and do nothing here.
	 */
	public static final int MESSAGE = 100;
	public static final int SUCCESS = 101;
	public static final int FAIL = 102;

	public static final int EXCEPTION = 105;

	private ThreadPoolManager mNetThread;

	protected RelativeLayout mRlOne;
	protected RelativeLayout mRlTwo;
	protected RelativeLayout mRlThr;
	protected RelativeLayout mRlFou;
	protected LinearLayout mMenu;
	private MenuListener mMenuListener;

	protected List<RelativeLayout> mViews;

	/**
	 * Cleared by existApp; creatNotify only counts stopped activities while it is true.
	 */
	private boolean mIsNotify = true;
	private String TAG = "BaseActivity";

	private LinearLayout mWeibo = null;
	private LinearLayout mArticle = null;
	private LinearLayout mFavorite = null;
	private LinearLayout mMore = null;

	/**
	 * Only changes the "no update" outcome of the update check; an available update shows its
	 * dialog either way.
	 */
	public boolean mIsManual = false;//是否是手动检测

	/**
	 * Name of the pane now visible, one of the TAG_ constants; initView starts it at TAG_WEIBO.
	 */
	public String mPageFlag;
	/**
	 * Id of the menu row clicked last. MenuListener treats a click on this same id as a refresh
	 * request rather than a pane switch.
	 */
	public static int currentId;

	/**
	 * One shared formatter writes the stamps in getCurTime and reads them back in compareTime, so
	 * both sides always use this pattern.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
	/**
	 * Kept static so the last refresh stamps survive a new instance of this activity within the
	 * same process.
	 */
	private static String mWeiboRefreshTime = "0";
	private static String mArticleRefreshTime = "0";
	/**
	 * Minimum gap in seconds between automatic tab refreshes.
	 */
	private static int mRefreshTriggerTime = 60;

	private TextView newCountTextView;
	private TextView newHotCountTextView;

	private boolean firstStart = true;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0L;
	private static final int SUCCESS2 = 2000;
	private static final int EXCEPTION2 = 5000;
	private static final int MESSAGE2 = 50001;


	/**
	 * Does nothing until buildHandler has run; the message is queued on the main-thread Handler.
	 */
	public void sendMsg(int what) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what);
			msg.sendToTarget();
		}
	}

	/**
	 * A null payload is dropped, since every handled case needs an object to show.
	 */
	public void sendMsg(Object obj, int what) {
		if (mHandler != null && obj != null) {
			Message msg = mHandler.obtainMessage(what, obj);
			msg.sendToTarget();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, and setContentView
		// runs later inside setBody.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mIsStop = false;
		inflater = LayoutInflater.from(this);
		mApplication = (Vapplication) getApplication();
		mSp = getSharedPreferences("com.co_preferences", MODE_PRIVATE);
		// The first activity to start creates the shared list; later ones reuse it.
		if (mApplication.mActivitys == null) {
			mApplication.mActivitys = new ArrayList<Activity>();
		}
		mApplication.mActivitys.add(this);

		mDbAdapter = DBAdapter.getInstance();

		mViews = new ArrayList<RelativeLayout>();

		mPopupWindowManager = new PopupWindowManager();
		mDialogUtil = new DialogUtil(this);

		// The progress dialog is made before the layout so showPD works from anywhere after
		// onCreate.
		createPD();

		// setBody must come first: initView looks up views that exist only once the content layout
		// is set.
		setBody();
		initView();
		buildHandler();
		initCallBack();
		initData();
		initListener();

		// The shortcut is made once: the FIRST_START flag is written false right after the first
		// creation and read back on every later start.
		SharedPreferences setting = getSharedPreferences("silent.preferences", MODE_PRIVATE);
		firstStart = setting.getBoolean("FIRST_START", true);
		if(firstStart)
		{
			createShortcut();
			SharedPreferences.Editor editor = setting.edit();
			editor.putBoolean("FIRST_START", false);
			editor.commit();
		}
		// Routes uncaught exceptions from any thread to this activity's uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);
		PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		ShareSDK.initSDK(this);
	}

	/**
	 * Badge counts are read from the application singleton, so whoever updates them there is shown
	 * on the next call.
	 */
	protected void showNewMessage() {
		showNewCount(Vapplication.getInstance().newCount);
		showHotNewCount(Vapplication.getInstance().newHotCount);
	}


	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
		// Removing the entry keeps the shared list to activities not yet destroyed, so the exit
		// paths do not finish this one again.
		mApplication.mActivitys.remove(this);
	}

	public void setBody() {
		mNetThread = ThreadPoolManager.getInstance();
		setContentView(R.layout.frame_content);
		initSlidingMenu();
	}

	public void initView() {
		// Every new instance starts on the first row, matching mPageFlag set just below.
		currentId = R.id.rl_global_menu_one;//默认被选中
		mPageFlag = TAG_WEIBO;
		mWeibo = (LinearLayout) findViewById(R.id.weibo);
		mArticle  = (LinearLayout) findViewById(R.id.article);
		mFavorite  = (LinearLayout) findViewById(R.id.favorite);
		mMore  = (LinearLayout) findViewById(R.id.more);
		initMenu();
	}

	public void initData() {
	}

	public void initListener() {
		// Auto popup is turned off so the listener below decides what to show for each result.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status 0 shows the update dialog; 1 shows a toast only for a manual check; any
				// other status is ignored.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SlidingMenuActivity.this, updateInfo);
					break;
				case 1: // has no update
					if (mIsManual) {
						showToast("没有更新");
					}
					break;
				default:
					break;
				}
			}
		});
	}

	public void initCallBack() {
	}

	public void buildHandler() {
		// Created on the main thread in onCreate, so it is bound to the main looper and may touch
		// views and show toasts.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				switch (msg.what) {
				case MESSAGE:
					if (obj != null) {
						String s = obj.toString();
						showToast(s);
					}
					break;
				case EXCEPTION:
				case SUCCESS2:
				case EXCEPTION2:
				case MESSAGE2:
					if (obj != null) {
						showToast(obj);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void initMenu() {
		mMenu = (LinearLayout) findViewById(R.id.frame_global_menu);
		// If the layout has no menu bar, the rows and badge views stay null; the badge methods
		// then only hide or do nothing.
		if (mMenu != null) {
			Logger.i(TAG, "creating... menu");
			mRlOne = (RelativeLayout) findViewById(R.id.rl_global_menu_one);
			newCountTextView = (TextView) findViewById(R.id.new_count_textview);
			mRlTwo = (RelativeLayout) findViewById(R.id.rl_global_menu_two);

			newHotCountTextView = (TextView) findViewById(R.id.new_hot_count_textview);

			mRlThr = (RelativeLayout) findViewById(R.id.rl_global_menu_three);
			mRlFou = (RelativeLayout) findViewById(R.id.rl_global_menu_four);

			mViews.add(mRlOne);
			mViews.add(mRlTwo);
			mViews.add(mRlThr);
			mViews.add(mRlFou);

			// Each row carries its pane's tag, which MenuListener compares with mPageFlag when
			// switching.
			mRlOne.setTag(TAG_WEIBO);
			mRlTwo.setTag(TAG_ARTICLE);
			mRlThr.setTag(TAG_FAVORITE);
			mRlFou.setTag(TAG_MORE);

			mMenuListener = new MenuListener();
			mRlOne.setOnClickListener(mMenuListener);
			mRlTwo.setOnClickListener(mMenuListener);
			mRlThr.setOnClickListener(mMenuListener);
			mRlFou.setOnClickListener(mMenuListener);
			// mPageFlag is already TAG_WEIBO from initView, so the first row starts out selected.
			setMenuState();
		}
	}

	/**
	 * All four rows are cleared, then one is selected; an unknown flag leaves none selected and a
	 * null flag leaves them as they were.
	 */
	public void setMenuState() {
		if (mPageFlag != null) {
			mRlOne.setSelected(false);
			mRlTwo.setSelected(false);
			mRlThr.setSelected(false);
			mRlFou.setSelected(false);
			if (mPageFlag.equals(TAG_WEIBO)) {
				mRlOne.setSelected(true);
			} else if (mPageFlag.equals(TAG_ARTICLE)) {
				mRlTwo.setSelected(true);
			} else if (mPageFlag.equals(TAG_FAVORITE)) {
				mRlThr.setSelected(true);
			} else if (mPageFlag.equals(TAG_MORE)) {
				mRlFou.setSelected(true);
			}
		}
	}

	private void createPD() {
		pd = new ProgressDialog(this);
		pd.setTitle("提示");
	}

	/**
	 * The message is replaced even while the dialog is already up, so repeated calls update the
	 * text without showing it twice.
	 */
	public void showPD() {
		pd.setMessage("正在处理，请稍候...");
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	public void showPD(String message) {
		pd.setMessage(message);
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	/**
	 * cancel is used instead of dismiss and only when visible; cancel also fires any cancel
	 * listener on the dialog.
	 */
	public void dismissPD() {
		if (pd.isShowing()) {
			pd.cancel();
		}
	}

	/**
	 * Shows only the message under the default title, with a single button that closes the dialog.
	 */
	public void alert(String message) {
		alert(null, message, null, null, null, null, null, false);
	}

	/**
	 * Same as the full form with one custom button and a negative button that only closes the
	 * dialog.
	 */
	public void alert(String title, String message, View view, String btn1Text, DialogInterface.OnClickListener listener1) {
		alert(title, message, view, btn1Text, listener1, null, null, true);
	}



	/**
	 * Each call builds a new dialog and stores its builder in adb. A null title or button text
	 * falls back to the defaults, and the positive button is always present.
	 */
	public void alert(String title, String message, View view, String btn1Text, DialogInterface.OnClickListener listener1,
			String btn2Text, DialogInterface.OnClickListener listener2, boolean withCancel) {

		adb = new AlertDialog.Builder(this);
		String s = title == null ? "提示" : title;
		adb.setTitle(s);
		if (message != null) {
			adb.setMessage(message);
		}
		if (view != null) {
			adb.setView(view);
		}
		btn1Text = btn1Text == null ? "确定" : btn1Text;
		if (listener1 != null) {
			adb.setPositiveButton(btn1Text, listener1);
		} else {
			adb.setPositiveButton(btn1Text, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		btn2Text = btn2Text == null ? "取消" : btn2Text;
		// The second listener goes on the negative button; without one, withCancel adds a negative
		// button that only dismisses the dialog.
		if (listener2 != null) {
			adb.setNegativeButton(btn2Text, listener2);
		} else if (withCancel) {
			adb.setNegativeButton(btn2Text, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		adb.create();
		adb.show();


	}

	/**
	 * Drops any queued message with the same code before posting, so only the latest request
	 * fires: two calls 500 ms apart with a 1000 ms delay deliver one message, 1000 ms after the
	 * second call.
	 */
	protected void sendMsg(int what, long time) {
		if (mHandler != null) {
			while (mHandler.hasMessages(what)) {
				mHandler.removeMessages(what);
			}
			Message message = new Message();
			message.what = what;
			mHandler.sendMessageDelayed(message, time);
		}
	}

	/**
	 * Null is ignored; any other object is shown as its toString text for a short time.
	 */
	public void showToast(Object obj) {
		if (obj != null) {
			Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cancels the update notification, stops creatNotify from counting, finishes every registered
	 * activity and then kills the process.
	 */
	public void existApp() {
		NotifcationUtil.cancleNotification(NotifcationUtil.NOTIFY_FLAG_UPDATE);
		mIsNotify = false;
		Iterator<Activity> iterator = mApplication.mActivitys.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			activity.finish();
		}
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.restartPackage(getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Shows a dialog from a new thread that prepares and runs its own Looper, since a dialog needs
	 * a looper thread to show and handle clicks. The error text is also handed to LoadTask with
	 * code 11, and the close button ends the app through existApp.
	 */
	public void uncaughtException(final Thread thread, final Throwable ex) {
		new Thread() {
			@Override
			public void run() {
				//捕获异步异常
				Looper.prepare();
				AlertDialog.Builder builder = new AlertDialog.Builder(SlidingMenuActivity.this);
				builder.setTitle("提示");
				builder.setMessage("抱歉！程序崩溃了");
				builder.setPositiveButton("关闭程序", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						existApp();
					}
				});
				builder.create().show();
				// Joins the message and localized message on two lines; either can read "null"
				// when the throwable has no message.
				String errorMsg = ex.getMessage()+"\n"+ex.getLocalizedMessage();
				Logger.e(TAG, "捕获一条异常："+errorMsg);
				ThreadPoolManager.getInstance().executeTask(
						new LoadTask(new ServiceCallBack(11, errorMsg),mHandler), true);
				Looper.loop();
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// With the default "16" this gives content 16, item 14 and bottom 12; a stored "18" gives
		// 18, 16 and 14.
		mContentSize = Integer.parseInt(mSp.getString("content_size", "16"));
		mItemSize = mContentSize - 2;
		mBottomSize = mItemSize - 2;

		// Badges are redrawn on every resume, so counts that changed while the screen was hidden
		// show up when it returns.
		showNewMessage();
	}


	@Override
	protected void onStart() {
		super.onStart();

		PushManager.activityStarted(this);

		// "both" updates the login state in the two login-related fragments each time the screen
		// becomes visible.
		setPlatState("both");
		mFavoriteFragment.reFershListView(true);
		mIsStop = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mIsStop = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mIsStop = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
		// The flag is set before creatNotify so this activity's stopped state is already in place
		// when the list is walked.
		mIsStop = true;
		creatNotify(0);
	}

	/**
	 * Starting from the given count, adds one for each registered BaseActivity or SetActivity that
	 * is stopped, then compares the total with the size of the list.
	 */
	private void creatNotify(int count) {
		if (!UtilFuncs.arrayIsNullOrEmpty(mApplication.mActivitys) && mIsNotify) {//不是退出状态
			Iterator<Activity> iterator = mApplication.mActivitys.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				if (activity instanceof BaseActivity) {
					if (((BaseActivity)activity).mIsStop) {
						count++;
					}
				}
				if (activity instanceof SetActivity) {
					if (((SetActivity)activity).mIsStop) {
						count++;
					}
				}
			}

			if (count==mApplication.mActivitys.size()) {
				mSp.getBoolean("key_info", true);
			}
		}
	}

	/**
	 * Returns whatever releaseAll reports for the popup windows it closed.
	 */
	public boolean dismissDialog() {
		return mPopupWindowManager.releaseAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Popups and dialogs are closed on every pause so none stays attached to a screen that is
		// leaving.
		mPopupWindowManager.releaseAll();
		mDialogUtil.releaseAll();
	}

	public void hideNewCount() {
		if (newCountTextView != null) {
			newCountTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts are capped at 50 for display: 73 shows "50" and 7 shows "7". Zero, a negative count
	 * or a missing view hides the badge.
	 */
	public void showNewCount(int newCount) {
		if (newCountTextView != null && newCount > 0) {
			newCountTextView.setVisibility(View.VISIBLE);
			int count = newCount > 50 ? 50 : newCount;
			newCountTextView.setText(count + "");
		} else {
			hideNewCount();
		}
	}

	public void hideHotNewCount() {
		if (newHotCountTextView != null) {
			newHotCountTextView.setVisibility(View.GONE);
		}
	}

	public void showHotNewCount(int newCount) {
		if (newHotCountTextView != null && newCount > 0) {
			newHotCountTextView.setVisibility(View.VISIBLE);
			int count = newCount > 50 ? 50 : newCount;
			newHotCountTextView.setText(count + "");
		} else {
			hideHotNewCount();
		}
	}

	/**
	 * Clears the cache, finishes every registered activity and then ends the process.
	 */
	protected void exitApp() {
		CacheUtil.resetCache();
		Iterator<Activity> iterator = mApplication.mActivitys.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			activity.finish();
		}
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

	/**
	 * Sets up both drawers and places all six fragments in one transaction.
	 */
	private void initSlidingMenu() {
		// customize the SlidingMenu
		float hidew = 100;
		// The uncovered strip is 100 px, or one third of the screen on screens wider than 550 px:
		// a width of 720 gives 240.
		if(Constants.WSCREEN>550 ){
			hidew = 1.0f * Constants.WSCREEN / 3;
		}

		mSlidingMenu = getSlidingMenu();
		//设置抽屉的方向，左右两边都有抽屉
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mSlidingMenu.setShadowWidth(50);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_right);
		mSlidingMenu.setBehindOffset((int)hidew);
		mSlidingMenu.setFadeDegree(0.35f);
		//设置手指触摸划出抽屉的方式
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// The containers R.id.menu and R.id.oauth come from the two drawer layouts, so those
		// layouts are set before the transaction is committed.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		setBehindContentView(R.layout.frame_tagmenu);
		mSlidingMenu.setSecondaryMenu(R.layout.frame_oauth);

		mMenuFragment = new ChannelMenuFragment();
		mWeiboFragment = new WeiboFragment();
		mArticleFragment = new ArticleFragment();
		mFavoriteFragment = new FavoriteFragment();
		mMoreFragment = new MoreFragment();
		mOauthFragment = new OauthFragment();

		fragmentTransaction.replace(R.id.menu, mMenuFragment);
		fragmentTransaction.replace(R.id.oauth, mOauthFragment);
		fragmentTransaction.replace(R.id.weibo, mWeiboFragment);
		fragmentTransaction.replace(R.id.article, mArticleFragment);
		fragmentTransaction.replace(R.id.favorite, mFavoriteFragment);
		fragmentTransaction.replace(R.id.more, mMoreFragment);

		fragmentTransaction.commit();

		//去掉actionbar
		ActionBar actionbar = getSupportActionBar();
		if (actionbar!=null) {
			actionbar.hide();
		}
	}

	/**
	 * Any key other than a back press goes to the default handling; a back press is always
	 * consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// A second back press within 2000 ms exits. Pressing at t and again at t+1500 exits, while
		// t+2500 only shows the toast again and restarts the window.
		if ((keyCode != KeyEvent.KEYCODE_BACK) || (event.getAction() != KeyEvent.ACTION_DOWN)) {
			handled = super.onKeyDown(keyCode, event);
		} else {
			if (System.currentTimeMillis() - this.exitTime > 2000L) {
				showToast("再按一次退出程序");
				this.exitTime = System.currentTimeMillis();
			} else {
				exitApp();
				handled = true;
			}
		}
		return handled;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onClick(DialogInterface dialog, int which) {

	}

	/**
	 * Opens the left drawer when content is shown, otherwise returns to the content.
	 */
	public void toggleMenu() {
		getSlidingMenu().toggle();
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	public void showSecondaryMenu() {
		getSlidingMenu().showSecondaryMenu();
	}

	/**
	 * Returns the positions of channels whose flag is "1". The channels extra is read as a
	 * bracketed, comma-separated list, so "[1, 0, 1]" gives flags 1, 0, 1 and returns [0, 2]; with
	 * no extra the flags come from the channel database.
	 */
	public List<Integer> getTags()
	{

		List<String> tags=new ArrayList<String>();
		String mChannels = getIntent().getStringExtra("channels");
		if(mChannels!=null){
			String[] chnl = mChannels.replace("[", "").replace("]", "").split(",");
			for(String c:chnl){
				tags.add(c.trim());
			}
		}else {

			tags = mDbAdapter.mChDb.getChannel();
		}
		List<Integer> mTags=new ArrayList<Integer>();
		for(int i=0;i<tags.size();i++){

			String s=tags.get(i);
			if(s.equals("1")){
				mTags.add(i);
			}
		}
		return mTags;
	}

	/**
	 *用于当用户注册或注销第三方平台（or both）时，更新登录界面的登录状态
	 * @param fromfragment：用户当前操作的平台（oauth|more|both）
	 */
	public void setPlatState(String fromfragment){
		getUserData();
		if(fromfragment.equals("oauth")){
			mMoreFragment.setPlatState();
		}else if(fromfragment.equals("more")){
			mOauthFragment.setPlatState();
		}else{
			mMoreFragment.setPlatState();
			mOauthFragment.setPlatState();
		}
	}
	/**
	 * 获得用户登录数据
	 */
	private WeiboUserBean initUserBean(String platform){
		WeiboUserBean user = null;
		ShareSDK.initSDK(this);
		Platform platForm = ShareSDK.getPlatform(this, platform);
		if(platForm.isValid()){
			user = new WeiboUserBean();
			PlatformDb db = platForm.getDb();
			user.setmUid(db.getUserId());
			user.setmName(db.getUserName());
			user.setmScreenname(db.getUserName());
			user.setmProfileimageurl(platform.equals("TencentWeibo")?db.getUserIcon()+"/100":db.getUserIcon());  //腾讯微博设置头像大小
			user.setmType(platform);
		}
		return user;
	}

	/**
	 * Each of the six beans is rebuilt from scratch, so a platform logged out since the last call
	 * becomes null.
	 */
	public void getUserData(){
		mSinaUserBean = initUserBean("SinaWeibo");
		mTencentUserBean = initUserBean("TencentWeibo");
		mRenrenUserBean = initUserBean("Renren");
		mDoubanUserBean = initUserBean("Douban");
		mQzoneUserBean = initUserBean("QZone");
		mKaiXinUserBean = initUserBean("KaiXin");
	}

	/**
	 * Current local time in the formatter's pattern, the same form compareTime parses.
	 */
	public static String getCurTime(){
		Date date = new Date(System.currentTimeMillis());//获取当前时间
		return df.format(date);
	}

	/**
	 * 比较两个时间差，单位s
	 */
	public static int compareTime(String begin,String end){
		int i = 0;
		if ((begin.trim().length() == 0) || (begin.trim().equals("0"))|| (end.trim().length() == 0) || (end.trim().equals("0")) ){
			i = mRefreshTriggerTime;
		}else {
			Date beginDate;
			Date endDate;
			try {
				beginDate = df.parse(begin);
				endDate = df.parse(end);
				i = (int)Math.floor((endDate.getTime() - beginDate.getTime())/1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * A click on the row already selected refreshes that tab's list; a click on any other row
	 * switches the visible pane.
	 */
	class MenuListener  implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the first two rows react to a repeat click; the favorite and more rows do
			// nothing.
			if (currentId == v.getId()) { // 当前已选
				switch (v.getId()) {
				
				case R.id.rl_global_menu_one: //微博
					if (mPageFlag.equals(TAG_WEIBO)) {
						showNewCount(0);
						mWeiboRefreshTime = getCurTime();
						mWeiboFragment.onTabRefresh();
					}
					break;
					
				case R.id.rl_global_menu_two: //文章
					if (mPageFlag.equals(TAG_ARTICLE)) {
						showHotNewCount(0);
						mArticleRefreshTime = getCurTime();
						mArticleFragment.onTabRefresh();
					}
					break;

				default:
					break;
				}
			}else { //切换频道

				// currentId moves to the clicked row before the check below, so a click that
				// returns early still counts as the current row next time.
				currentId = v.getId();

				String tag = v.getTag().toString();
				// Leaves the screen unchanged when the clicked row's pane is already showing,
				// except for TAG_WEIBO, which always goes on to the switch.
				if (mPageFlag.equals(tag) && !tag.equals(TAG_WEIBO)) {  //当前页面==该标签
					return;
				}
				// All panes are hidden first so that exactly one is made visible by the case
				// below.
				mWeibo.setVisibility(View.GONE);
				mArticle.setVisibility(View.GONE);
				mFavorite.setVisibility(View.GONE);
				mMore.setVisibility(View.GONE);
				overridePendingTransition(R.anim.fade, R.anim.hold);

				switch (v.getId()) {

				case R.id.rl_global_menu_one: //微博
					// Refreshes only when at least mRefreshTriggerTime (60 s) has passed, the
					// network is up and 自动刷新 (auto_refresh) is on. A last refresh at 12:00:00
					// gives 59 at 12:00:59, so no
					// refresh, and 60 at 12:01:00, so it refreshes. A stored "0" means never
					// refreshed, so the first visit always refreshes.
					if (compareTime(mWeiboRefreshTime,getCurTime())>=mRefreshTriggerTime && UtilFuncs.checkNetWorkStatus(SlidingMenuActivity.this)
							&& mSp.getBoolean(SetActivity.KEY_AUTO_REFRESH, true)) {
						mWeiboRefreshTime = getCurTime();
						showNewCount(0);
						mWeiboFragment.onTabRefresh();
					}	
					mWeibo.setVisibility(View.VISIBLE);
					mPageFlag = TAG_WEIBO;
					// The weibo and article panes allow the drawer to be dragged open from the
					// screen edge; favorite and more turn off dragging so the drawers do not open
					// over those panes.
					mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					// Tells the left menu fragment which channel set to show for this pane.
					mMenuFragment.setMenuItem("weibo");
					break;

				case R.id.rl_global_menu_two: //文章
					if (compareTime(mArticleRefreshTime,getCurTime())>=mRefreshTriggerTime && UtilFuncs.checkNetWorkStatus(SlidingMenuActivity.this)
							&& mSp.getBoolean(SetActivity.KEY_AUTO_REFRESH, true)) {
						mArticleRefreshTime = getCurTime();
						showHotNewCount(0);
						mArticleFragment.onTabRefresh();
					}
					mArticle.setVisibility(View.VISIBLE);
					mPageFlag = TAG_ARTICLE;
					mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					mMenuFragment.setMenuItem("article");
					break;

				case R.id.rl_global_menu_three://收藏
					mFavorite.setVisibility(View.VISIBLE);
					mPageFlag = TAG_FAVORITE;
					mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;

				case R.id.rl_global_menu_four://更多
					mMore.setVisibility(View.VISIBLE);
					mPageFlag = TAG_MORE;
					mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;

				default:
					break;
				}
				setMenuState();
			}
		}
	}

	/**
	 * Broadcasts the launcher's install-shortcut request with the app name and icon; duplicate is
	 * false, and onCreate calls this only on the first start.
	 */
	private void createShortcut() {
		// 创建第一个Intent和其属性设置
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.gridview_click);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		shortcut.putExtra("duplicate", false); //不可以重复添加
		// 设置第二个Intent，理解为快捷方式的点击事件的响应Intent
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		// These flags and the launcher category match how a launcher starts an app's main entry,
		// so the shortcut opens LoadActivity the same way the app icon does.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 设置点击后跳转的主类
		launchIntent.setClass(this,LoadActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		// 发送广播
		sendBroadcast(shortcut);
	}

	}
