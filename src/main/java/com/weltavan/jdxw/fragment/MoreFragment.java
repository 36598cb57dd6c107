/*
 * Drives a settings screen of share-platform bindings, a stored favorite flag, cache clearing,
 * update checks and links to other screens, with every row routed through onClick. Per-platform
 * user beans are copied from the hosting activity by setPlatState and decide whether a row click
 * starts a ShareSDK authorization or asks to unbind. Cache clearing runs the steps of
 * mClearDataCallBack as a LoadTask on the shared thread pool and reports counts through mHandler,
 * which also turns login results into activity state refreshes. initView must run before initData
 * and initListener, which use the looked-up views, and buildHandler and initCallBack must run
 * before any click needs mHandler or the clear callback.
 */
package com.weltavan.jdxw.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.update.UmengUpdateAgent;
import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.SetActivity;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.ServiceCallBack;
import com.weltavan.jdxw.callback.ShareSDKCallBack;
import com.weltavan.jdxw.more.AboutActivity;
import com.weltavan.jdxw.more.FeedBackActivity;
import com.weltavan.jdxw.more.SetTagActivity;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.ThreadPoolManager;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.utils.Wei_TokenStore;

import java.io.File;

/**
 * 更多界面的Fragment
 */

public class MoreFragment extends BasicFragment implements View.OnClickListener{

	private String TAG = "[MoreFragment]";
	
	/**
	 * Built in initData; holds dialogs keyed by DialogUtil.DIALOG_* ids, so each createDialog call
	 * must use the same id that the following show call uses.
	 */
	private DialogUtil mDialogUtil;
	/**
	 * Shared pool that runs the cache-clear task and the update download task off the main thread.
	 */
	private ThreadPoolManager mNetThread;
	//用户bean对象
	private WeiboUserBean mSinaUserBean,mTencentUserBean,mRenrenUserBean,mDoubanUserBean,mQzoneUserBean,mKaiXinUserBean;
	
	/*绑定第三方*/
	private RelativeLayout mRlSina;//新浪微博
	private RelativeLayout mRlTencent;//腾讯微博
	private RelativeLayout mRlRenren;//人人网
	private RelativeLayout mRlDouban;//豆瓣网
	private RelativeLayout mRlQzone;//QQ空间
	private RelativeLayout mRlKaiXin;//开心网
	/*本地微博*/
	private RelativeLayout mRlAddFav;//收藏到本地微博
	/*其他*/
	private RelativeLayout mRlClear;//清除缓存
	private RelativeLayout mRlCheckNew;//检查新版本
	private RelativeLayout mRlYijian;//意见反馈
	private RelativeLayout mRlSetTag;//设置标签
	private RelativeLayout mRlRelation;//关于我们
	private RelativeLayout mRlPush;//推送管理
	
	/*文本连接*/
	private TextView mTvSina;
	private TextView mTvTencent;
	private TextView mTvRenren;
	private TextView mTvDouban;
	private TextView mTvQzone;
	private TextView mTvKaiXin;
	/*CheckBox*/
	private CheckBox mCkAddFav;
	private TextView mTvAddFav;
	//数据返回回调函数
	private IcallBack mClearDataCallBack;
	/**
	 * Running count of deleted cache items, added to by doInBackGround and reset to 0 in afterTask
	 * so the next clear starts from zero.
	 */
	private int size = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void setBody() {
		super.setBody();
	}

	@Override
	public void initData() {
		// Restores the checkbox from the stored flag, so mCkAddFav must already have been found by
		// initView.
		boolean favFlag = Wei_TokenStore.fetch(mActivity);
		if(favFlag){
			mCkAddFav.setChecked(true);
		} else {
			mCkAddFav.setChecked(false);
		}
		
		mDialogUtil = new DialogUtil(mActivity);
		mNetThread = ThreadPoolManager.getInstance();
	}

	@Override
	public void initView() {
		/*绑定第三方*/
		mRlSina = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_sina);
		mRlTencent = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_tencent);
		mRlRenren = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_renren);
		mRlDouban = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_douban);
		mRlQzone = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_qzone);
		mRlKaiXin = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_kaixin);
		/*本地微博*/
		mRlAddFav = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_checkbox);
		/*其他*/
		mRlClear = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_clear);
		mRlCheckNew = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_checknew);
		mRlYijian = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_message);
		mRlSetTag = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_settag);
		mRlRelation = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_relation);
		mRlPush = (RelativeLayout)mActivity.findViewById(R.id.rl_more_function_push);
		/*CheckBox & Text*/
		mCkAddFav = (CheckBox)mActivity.findViewById(R.id.cb_more_function_checkbox);
		mTvAddFav = (TextView)mActivity.findViewById(R.id.tv_more_function_checkbox);
		mTvSina = (TextView)mActivity.findViewById(R.id.tv_more_function_sina_set);
		mTvTencent = (TextView)mActivity.findViewById(R.id.tv_more_function_tencent_set);
		mTvRenren = (TextView)mActivity.findViewById(R.id.tv_more_function_renren_set);
		mTvDouban = (TextView)mActivity.findViewById(R.id.tv_more_function_douban_set);
		mTvQzone = (TextView)mActivity.findViewById(R.id.tv_more_function_qzone_set);
		mTvKaiXin = (TextView)mActivity.findViewById(R.id.tv_more_function_kaixin_set);
	}

	@Override
	public void initListener() {
		mRlSina.setOnClickListener(this);
		mRlTencent.setOnClickListener(this);
		mRlRenren.setOnClickListener(this);
		mRlDouban.setOnClickListener(this);
		mRlQzone.setOnClickListener(this);
		mRlKaiXin.setOnClickListener(this);
		// A click on the box itself reaches the cb case after the box has toggled itself, while
		// the row and label cases flip it by hand.
		mCkAddFav.setOnClickListener(this);
		mRlAddFav.setOnClickListener(this);
		mTvAddFav.setOnClickListener(this);
		mRlAddFav.setOnClickListener(this);
		mRlClear.setOnClickListener(this);
		mRlCheckNew.setOnClickListener(this);
		mRlYijian.setOnClickListener(this);
		mRlSetTag.setOnClickListener(this);
		mRlRelation.setOnClickListener(this);
		mRlPush.setOnClickListener(this);
	}
	
	/**
	 * The callback is handed to LoadTask by createClearDialog, so it must exist before the clear
	 * dialog is confirmed.
	 */
	public void initCallBack(){
		mClearDataCallBack = new IcallBack() {
			
			@Override
			public void exceptionCallBack() {
				
			}

			@Override
			public <T> void beforeTask(T... datas) {
				// MORE_SUCCESS is shown by the handler as a long Toast of msg.obj.toString(), so
				// obj must not be null.
				Message msg = mHandler.obtainMessage(MORE_SUCCESS, "正在清除缓存");
				msg.sendToTarget();
			}

			@Override
			public <T> void doInBackGround(T... datas) {
				// Only direct children are deleted, and only successful deletes count; a non-empty
				// subfolder fails delete and adds nothing.
				String path = UtilFuncs.getCacheDir(mActivity, "images");
		        File file = new File(path);
		        if(file.exists()){
		            File[] files = file.listFiles();
		            for(int i=0; i<files.length; i++){
		                if(files[i].delete()){
		                	size++;
		                }
		            }
		        }
		        path = UtilFuncs.getCacheDir(mActivity, "APK");
		        file = new File(path);
		        if(file.exists()){
		            File[] files = file.listFiles();
		            for(int i=0; i<files.length; i++){
		                if(files[i].delete()){
		                	size++;
		                }
		            }
		        }	   
		        // An enabled favorite flag is switched off and counted as one cleared item; for
		        // example 3 images, 1 APK and the flag give size 4 and the toast "删除缓存文件：4个".
		        if(Wei_TokenStore.fetch(mActivity)){
		        	Wei_TokenStore.storetencent(mActivity, false);
		        	// This runs on a pool thread, so the box is changed on the main thread.
		        	mHandler.post(new Runnable() {
		        		public void run() {
		        			mCkAddFav.setChecked(false);
		        		}
		        	});
		        	size++;
		        }
		        
		        // afterTask is called here on the pool thread; sending a Message is what moves the
		        // toast onto the handler's thread.
		        afterTask(size);        
			}

			@Override
			public <T> void afterTask(T... results) {
				String msgStr = "删除缓存文件：" + results[0] +"个";
				Message msg = mHandler.obtainMessage(MORE_SUCCESS, msgStr);
				msg.sendToTarget();
				// Reset after the message text is built, since size is a field shared across runs.
				size = 0;
			}
		};
	}
	
	public void buildHandler(){
		// The no-argument Handler binds to the looper of the thread calling buildHandler, so this
		// must run on the main thread for the toasts and activity calls below.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// A successful platform login reported by the ShareSDK listener makes the activity
				// refresh platform state with "both".
				case PLANT_LOGIN_SUCCESS:	//第三方登录
					mActivity.setPlatState("both");
					break;
				case FAIL:	//更新异常
					mActivity.dismissPD();
					mActivity.showToast("网络异常，更新失败");
					break;
				case 8580001:
					mActivity.setPlatState("both");
					break;
				case FEEDBACK_SUCCESS:	//展示发布成功
					mActivity.showToast("发布成功");
					break;
				// The message text travels in msg.obj; both the start notice and the deleted count
				// arrive here.
				case MORE_SUCCESS:
					Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_more_function_sina:
			// A null bean means the platform is unbound, so the label shows a pending text and
			// authorization starts; otherwise an unbind confirm opens, whose plat number 1 to 6
			// picks the branch in createDialog.
			if(mSinaUserBean == null){
				mTvSina.setText("授权中，请稍候...");
				loginPlatform("SinaWeibo");
			} else {
				createDialog("您确定要退出新浪微博吗?", 1, false);
				mDialogUtil.show(DialogUtil.DIALOG_BIND);
			}
			break;
		case R.id.rl_more_function_tencent:
			if(mTencentUserBean == null){
				mTvTencent.setText("授权中，请稍候...");
				loginPlatform("TencentWeibo");
			} else {
				createDialog("您确定要退出腾讯微博吗?", 2, false);
				mDialogUtil.show(DialogUtil.DIALOG_BIND);
			}
			break;
		case R.id.rl_more_function_renren:
			if(mRenrenUserBean == null){
				mTvRenren.setText("授权中，请稍候...");
				loginPlatform("Renren");
			} else {
				createDialog("您确定要退出人人网吗?", 3, false);
				mDialogUtil.show(DialogUtil.DIALOG_BIND);
			}
			break;
		case R.id.rl_more_function_douban:
			if(mDoubanUserBean == null){
				mTvDouban.setText("授权中，请稍候...");
				loginPlatform("Douban");
			} else {
				createDialog("您确定要退出豆瓣网吗?", 4, false);
				mDialogUtil.show(DialogUtil.DIALOG_BIND);
			}
			break;
		case R.id.rl_more_function_qzone:
			if(mQzoneUserBean == null){
				mTvQzone.setText("授权中，请稍候...");
				loginPlatform("QZone");
			} else {
				createDialog("您确定要退出QQ空间吗?", 5, false);
				mDialogUtil.show(DialogUtil.DIALOG_BIND);
			}
			break;
		case R.id.rl_more_function_kaixin:
			if(mKaiXinUserBean == null){
				mTvKaiXin.setText("授权中，请稍候...");
				loginPlatform("KaiXin");
			} else {
				createDialog("您确定要退出开心网吗?", 6, false);
				mDialogUtil.show(DialogUtil.DIALOG_BIND);
			}
			break;
		case R.id.rl_more_function_checkbox:
		case R.id.tv_more_function_checkbox:	//收藏到腾讯微博
			// The row and label do not change the box, so the current state is inverted, stored,
			// then shown.
			if(!mCkAddFav.isChecked()){
				Wei_TokenStore.storetencent(mActivity, true);
				mCkAddFav.setChecked(true);
			} else {
				Wei_TokenStore.storetencent(mActivity, false);
				mCkAddFav.setChecked(false);
			}
			break;
		case R.id.cb_more_function_checkbox:
			// The box has already toggled itself, so its new state is stored as is; setChecked
			// only repeats it.
			if(mCkAddFav.isChecked()){
				Wei_TokenStore.storetencent(mActivity, true);
				mCkAddFav.setChecked(true);
			} else {
				Wei_TokenStore.storetencent(mActivity, false);
				mCkAddFav.setChecked(false);
			}
			break;
		case R.id.rl_more_function_clear:
			createClearDialog();
			break;
		case R.id.rl_more_function_message:
			startActivity(new Intent(mActivity, FeedBackActivity.class));
			break;
		case R.id.rl_more_function_settag:
			startActivity(new Intent(mActivity, SetTagActivity.class));
			break;
		case R.id.rl_more_function_checknew:
			// Marks the check as user-started on the activity before Umeng's forced update check
			// runs.
			mActivity.mIsManual = true;
			UmengUpdateAgent.forceUpdate(mActivity);
			break;
		case R.id.rl_more_function_relation:
			startActivity(new Intent(mActivity, AboutActivity.class));
			break;
		case R.id.rl_more_function_push:
			// Opens the push settings screen, then falls into default, which does nothing.
			startActivity(new Intent(mActivity, SetActivity.class));
		default:
			break;
		}
	}
	
	/**
	 * Copies the six beans from the activity and sets each label; a platform counts as authorized
	 * only when its bean and its uid are both non-null. A bean with a null uid shows the unset
	 * text yet stays non-null, so its row still opens the unbind dialog.
	 */
	public void setPlatState(){
		//用户bean对象
		mSinaUserBean = mActivity.mSinaUserBean;
		mTencentUserBean = mActivity.mTencentUserBean;
		mRenrenUserBean = mActivity.mRenrenUserBean;
		mDoubanUserBean = mActivity.mDoubanUserBean;
		mQzoneUserBean = mActivity.mQzoneUserBean;
		mKaiXinUserBean = mActivity.mKaiXinUserBean;
		
		if(mSinaUserBean != null && mSinaUserBean.getmUid() != null){
			mTvSina.setText("新浪微博已授权");
		} else {
			mTvSina.setText("未设置（点击设置）");
		}
		
		if(mTencentUserBean != null && mTencentUserBean.getmUid() != null){
			mTvTencent.setText("腾讯微博已授权");
		} else {
			mTvTencent.setText("未设置（点击设置）");
		}
		
		if(mRenrenUserBean != null && mRenrenUserBean.getmUid() != null){
			mTvRenren.setText("人人网已授权");
		} else {
			mTvRenren.setText("未设置（点击设置）");
		}
		
		if(mDoubanUserBean != null && mDoubanUserBean.getmUid() != null){
			mTvDouban.setText("豆瓣网已授权");
		} else {
			mTvDouban.setText("未设置（点击设置）");
		}
		
		if(mQzoneUserBean != null && mQzoneUserBean.getmUid() != null){
			mTvQzone.setText("QQ空间已授权");
		} else {
			mTvQzone.setText("未设置（点击设置）");
		}
		
		if(mKaiXinUserBean != null && mKaiXinUserBean.getmUid() != null){
			mTvKaiXin.setText("开心网已授权");
		} else {
			mTvKaiXin.setText("未设置（点击设置）");
		}
	}
	
	private void createCheckDialog(){
		// The version text comes from mApplication.mUpdateBean, which must be set before this
		// dialog is built.
		String text = "查找到最新版本" + mApplication.mUpdateBean.getmVer();
		mDialogUtil.createDialog("提示", text, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming queues a ServiceCallBack with code 15 on the shared pool.
						mNetThread.executeTask(new LoadTask(new ServiceCallBack(15, mApplication, mApplication.mDeviceBean)), true);
					}
				}, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, DialogUtil.DIALOG_LOGIN);
		mDialogUtil.show(DialogUtil.DIALOG_LOGIN);
	}
	
	private void loginPlatform(String name){
		// The SDK is initialized before getPlatform is called for the given platform key.
		ShareSDK.initSDK(mActivity); 
		ShareSDKCallBack sscb = new ShareSDKCallBack();
		// The listener wraps mHandler, so the authorization result comes back as a handler message
		// rather than a direct call.
		ShareSDK.getPlatform(mActivity, name).setPlatformActionListener(sscb.new OneKeyShareCallback(mHandler));
		ShareSDK.getPlatform(mActivity, name).authorize();
	}
	
	/**
	 * With isState true the confirm button does nothing; only false unbinds, and plat values
	 * outside 1 to 6 skip every branch but still trigger the "more" refresh.
	 */
	private void createDialog(String text, final int plat, final boolean isState){
		mDialogUtil.createDialog("提示", text,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ShareSDK.initSDK(mActivity);
						if(!isState){
							if(plat == 1){
								// Clearing both the fragment's and the activity's bean keeps a
								// later setPlatState from copying the old user back.
								ShareSDK.getPlatform(mActivity, "SinaWeibo").removeAccount();
								mSinaUserBean = null;
								mActivity.mSinaUserBean = null;
								mTvSina.setText("未设置（点击设置）");
							} else if(plat == 2){
								ShareSDK.getPlatform(mActivity, "TencentWeibo").removeAccount();
								mTencentUserBean = null;
								mActivity.mTencentUserBean = null;
								mTvTencent.setText("未设置（点击设置）");
							} else if(plat == 3){
								ShareSDK.getPlatform(mActivity, "Renren").removeAccount();
								mRenrenUserBean = null;
								mActivity.mRenrenUserBean = null;
								mTvRenren.setText("未设置（点击设置）");
							} else if(plat == 4){
								ShareSDK.getPlatform(mActivity, "Douban").removeAccount();
								mDoubanUserBean = null;
								mActivity.mDoubanUserBean = null;
								mTvDouban.setText("未设置（点击设置）");
							} else if(plat == 5){
								ShareSDK.getPlatform(mActivity, "QZone").removeAccount();
								mQzoneUserBean = null;
								mActivity.mQzoneUserBean = null;
								mTvQzone.setText("未设置（点击设置）");
							} else if(plat == 6){
								ShareSDK.getPlatform(mActivity, "KaiXin").removeAccount();
								mKaiXinUserBean = null;
								mActivity.mKaiXinUserBean = null;
								mTvKaiXin.setText("未设置（点击设置）");
							}
							// Runs after the label reset, so the activity refreshes with the
							// platform already removed.
							mActivity.setPlatState("more");
						} 
					}
				},
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}, DialogUtil.DIALOG_BIND);
	}
	
	/**
	 * Confirming queues a LoadTask with the clear callback and mHandler on the shared pool;
	 * cancelling only dismisses.
	 */
	private void createClearDialog() {
		mDialogUtil.createDialog("提示", "您确定要清除缓存吗？",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mNetThread.executeTask(new LoadTask(mClearDataCallBack, mHandler),
								true);
					}
				},
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}, DialogUtil.DIALOG_CLEAR);
		// Uses DIALOG_CLEAR, the same id the dialog was created under, so the matching dialog is
		// shown.
		mDialogUtil.show(DialogUtil.DIALOG_CLEAR);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
