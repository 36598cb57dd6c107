/*
 * Runs the social-account panel of the sliding menu, where each of six platform rows shows whether
 * an account is bound and switches between binding and unbinding it. initView finds the rows and
 * registers this fragment's handler with the application object, and initListener points every row
 * and the back area at one OauthListener. setPlatState copies the activity's per-platform user
 * beans and refreshes each status label. Tapping an unbound row starts ShareSDK authorization
 * whose callback reports to the handler. Tapping a bound row opens a confirmation dialog that
 * removes the account and clears the bean in both this fragment and the activity.
 */
package com.weltavan.jdxw.fragment.sliding;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.ShareSDKCallBack;
import com.weltavan.jdxw.fragment.BasicFragment;
import com.weltavan.jdxw.more.SetTagActivity;
import com.weltavan.jdxw.utils.DialogUtil;

public class OauthFragment extends BasicFragment implements View.OnClickListener{

	private LinearLayout mBackLayout;
	private RelativeLayout mRlMenSina;
	private RelativeLayout mRlMenTencent;
	private RelativeLayout mRlMenDouban;
	private RelativeLayout mRlMenRenren;
	private RelativeLayout mRlMenQzone;
	private RelativeLayout mRlMenKaiXin;

	private TextView mTvMenSina;
	private TextView mTvMenTencent;
	private TextView mTvMenDouban;
	private TextView mTvMenRenren;
	private TextView mTvMenQzone;
	private TextView mTvMenKaiXin;

	/**
	 * One listener serves every row and tells them apart by view id.
	 */
	private OauthListener mOauthListener;
	
	/**
	 * Copies of the activity's beans; a null bean makes a tap start authorization instead of the
	 * unbind dialog. They are refreshed by setPlatState and cleared by the dialog.
	 */
	private WeiboUserBean mSinaUserBean;
	private WeiboUserBean mTencentUserBean;
	private WeiboUserBean mRenrenUserBean;
	private WeiboUserBean mDoubanUserBean;
	private WeiboUserBean mQzoneUserBean;
	private WeiboUserBean mKaiXinUserBean;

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

	}
	@Override
	public void initView() {
		initRightMenu();// 初始化二级菜单
	}
	
	@Override
	public void initListener() {
		mOauthListener = new OauthListener();
		mRlMenSina.setOnClickListener(mOauthListener);
		mRlMenTencent.setOnClickListener(mOauthListener);
		mRlMenDouban.setOnClickListener(mOauthListener);
		mRlMenRenren.setOnClickListener(mOauthListener);
		mRlMenQzone.setOnClickListener(mOauthListener);
		mRlMenKaiXin.setOnClickListener(mOauthListener);
		mBackLayout.setOnClickListener(mOauthListener);
	}
		
	@Override
	public void initCallBack() {
		
	}

	@Override
	public void buildHandler() {
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj=msg.obj;
				switch (msg.what) {
				// The text shown is obj.toString(); a message with a null obj is ignored.
				case MESSAGE: {
					if(obj != null){
						String text = obj.toString();
						mActivity.showToast(text);
					}
				}
				break;
				// These codes share one branch and pass obj to showToast without turning it into a
				// string first.
				case EXCEPTION:
				case 2000:
				case 5000:
				case 50001:{
					if(obj != null){
						mActivity.showToast(obj);
					}
				}break;
				// Both success codes only ask the activity to refresh platform state.
				case PLANT_LOGIN_SUCCESS:{
					mActivity.setPlatState("both");
				}break;
				case 8580001:{
					mActivity.setPlatState("both");
				}break;
				}
			}
		};
	}

    private void initRightMenu(){
    	// This registers whatever mHandler holds at this moment, so buildHandler must have run
    	// before initView for a non-null handler to be registered.
    	mApplication.setmHandler(mHandler);
		mBackLayout = (LinearLayout) mActivity.findViewById(R.id.oauth);
		mRlMenSina = (RelativeLayout) mActivity.findViewById(R.id.rl_magic_sina);
		mRlMenTencent = (RelativeLayout) mActivity.findViewById(R.id.rl_magic_tencent);
		mRlMenDouban = (RelativeLayout) mActivity.findViewById(R.id.rl_magic_douban);
		mRlMenRenren= (RelativeLayout) mActivity.findViewById(R.id.rl_magic_renren);
		mRlMenQzone= (RelativeLayout) mActivity.findViewById(R.id.rl_magic_qzone);
		mRlMenKaiXin= (RelativeLayout) mActivity.findViewById(R.id.rl_magic_kaixin);
		
		mTvMenSina = (TextView) mActivity.findViewById(R.id.tv_magic_sina_set);
		mTvMenTencent = (TextView) mActivity.findViewById(R.id.tv_magic_tencent_set);
		mTvMenDouban = (TextView) mActivity.findViewById(R.id.tv_magic_douban_set);
		mTvMenRenren = (TextView) mActivity.findViewById(R.id.tv_magic_renren_set);
		mTvMenQzone = (TextView) mActivity.findViewById(R.id.tv_magic_qzone_set);
		mTvMenKaiXin = (TextView) mActivity.findViewById(R.id.tv_magic_kaixin_set);
    }
    
    /**
     * Uses the status TextViews, so it needs initView to have run first. A platform counts as
     * authorized only when its bean exists and has a non-null uid.
     */
    public void setPlatState(){
		mSinaUserBean = mActivity.mSinaUserBean;
		mTencentUserBean = mActivity.mTencentUserBean;
		mRenrenUserBean = mActivity.mRenrenUserBean;
		mDoubanUserBean = mActivity.mDoubanUserBean;
		mQzoneUserBean = mActivity.mQzoneUserBean;
		mKaiXinUserBean = mActivity.mKaiXinUserBean;
         
		if(mSinaUserBean !=null && mSinaUserBean.getmUid()!=null){
			mTvMenSina.setText("已授权(点击取消)");
		}else{
			mTvMenSina.setText("未设置(点击设置)");
		}
		if(mTencentUserBean !=null && mTencentUserBean.getmUid()!=null){
			mTvMenTencent.setText("已授权(点击取消)");
		}else{
			mTvMenTencent.setText("未设置(点击设置)");
		}
		if(mRenrenUserBean !=null && mRenrenUserBean.getmUid()!=null){
			mTvMenRenren.setText("已授权(点击取消)");
		}else{
			mTvMenRenren.setText("未设置(点击设置)");
		}
		if(mDoubanUserBean !=null && mDoubanUserBean.getmUid()!=null){
			mTvMenDouban.setText("已授权(点击取消)");
		}else{
			mTvMenDouban.setText("未设置(点击设置)");
		}
		if(mQzoneUserBean !=null && mQzoneUserBean.getmUid()!=null){
			mTvMenQzone.setText("已授权(点击取消)");
		}else{
			mTvMenQzone.setText("未设置(点击设置)");
		}
		if(mKaiXinUserBean !=null && mKaiXinUserBean.getmUid()!=null){
			mTvMenKaiXin.setText("已授权(点击取消)");
		}else{
			mTvMenKaiXin.setText("未设置(点击设置)");
		}
    }
    
	@Override
	public void onClick(View v) {
		
	}
	
	private void loginPlatform(String platform){
	    // The SDK is initialized before the platform is looked up by name.
	    ShareSDK.initSDK(mActivity);
	    ShareSDKCallBack sscb = new ShareSDKCallBack();  
	    Platform plat = ShareSDK.getPlatform(mActivity, platform);
	    // The callback is an inner-class instance of sscb and wraps mHandler, so authorization
	    // results come back as messages to the handler built above.
	    plat.setPlatformActionListener(sscb.new OneKeyShareCallback(mHandler));  
	    plat.authorize();
	}
	
	/**
	 * plat picks the account: 1 Sina, 2 Tencent, 3 Renren, 4 Douban, 5 QZone, 6 KaiXin. When
	 * isState is true the confirm button does nothing after initializing the SDK.
	 */
	private void createDialog(String content, final int plat, final boolean isState) {
		mDialogUtil.createDialog("提示", content, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ShareSDK.initSDK(mActivity);
						if(!isState){
							if(plat == 1){
								// Each branch removes the stored account, nulls the bean on both
								// this fragment and the activity so the next tap authorizes again,
								// and resets the label.
								ShareSDK.getPlatform(mActivity, "SinaWeibo").removeAccount();
								mSinaUserBean = null;
								mActivity.mSinaUserBean = null;
								mTvMenSina.setText("未设置(点击设置)");
							}else if(plat == 2){
								ShareSDK.getPlatform(mActivity, "TencentWeibo").removeAccount();
								mTencentUserBean = null;
								mActivity.mTencentUserBean = null;
								mTvMenTencent.setText("未设置(点击设置)");
							}else if(plat ==  3){
								ShareSDK.getPlatform(mActivity, "Renren").removeAccount();
								mRenrenUserBean = null;
								mActivity.mRenrenUserBean = null;
								mTvMenRenren.setText("未设置(点击设置)");
							}else if(plat ==  4){
								ShareSDK.getPlatform(mActivity, "Douban").removeAccount();
								mDoubanUserBean = null;
								mActivity.mDoubanUserBean = null;
								mTvMenDouban.setText("未设置(点击设置)");
							}else if(plat == 5){
								ShareSDK.getPlatform(mActivity, "QZone").removeAccount();
								mQzoneUserBean = null;
								mActivity.mQzoneUserBean = null;
								mTvMenQzone.setText("未设置(点击设置)");
							}else if(plat == 6){
								ShareSDK.getPlatform(mActivity, "KaiXin").removeAccount();
								mKaiXinUserBean= null;
								mActivity.mKaiXinUserBean = null;
								mTvMenKaiXin.setText("未设置(点击设置)");
							}
							// The activity is told to refresh only after one of the accounts has
							// been cleared.
							mActivity.setPlatState("oauth");
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},DialogUtil.DIALOG_BIND);
	}
	
	class OauthListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.oauth:
				mActivity.toggleMenu();
				break;
			case R.id.rl_magic_sina:
				if(mSinaUserBean == null){
					// The label shows a waiting text until the handler's success message makes the
					// activity refresh platform state.
					mTvMenSina.setText("授权中，请稍候...");
					loginPlatform("SinaWeibo");
				}else{
					createDialog("您确定要退出新浪微博吗?", 1, false);
					mDialogUtil.show(DialogUtil.DIALOG_BIND);
				}
				break;
			case R.id.rl_magic_tencent:
				if(mTencentUserBean == null ){
					mTvMenTencent.setText("授权中，请稍候...");
					loginPlatform("TencentWeibo");
				}else {
			    	createDialog("您确定要退出腾讯微博吗?", 2, false);
					mDialogUtil.show(DialogUtil.DIALOG_BIND);
				}
				break;
			case R.id.rl_magic_renren:
				if(mRenrenUserBean == null){
					mTvMenRenren.setText("授权中，请稍候...");
					loginPlatform("Renren");
				}else{
					createDialog("您确定要退出人人网吗?", 3, false);
					mDialogUtil.show(DialogUtil.DIALOG_BIND);
				}
				break;
			case R.id.rl_magic_douban:
				if(mDoubanUserBean == null){
					mTvMenDouban.setText("授权中，请稍候...");
					loginPlatform("Douban");
				}else{
					createDialog("您确定要退出豆瓣网吗?", 4, false);
					mDialogUtil.show(DialogUtil.DIALOG_BIND);
				}
				break;
			case R.id.rl_magic_qzone:
				if(mQzoneUserBean == null){
					mTvMenQzone.setText("授权中，请稍候...");
					loginPlatform("QZone");
				}else{
					createDialog("您确定要退出QQ空间吗?", 5, false);
					mDialogUtil.show(DialogUtil.DIALOG_BIND);
				}
				break;
			case R.id.rl_magic_kaixin:
				if(mKaiXinUserBean == null){
					mTvMenKaiXin.setText("授权中，请稍候...");
					loginPlatform("KaiXin");
				}else{
					createDialog("您确定要退出开心网吗?", 6, false);
					mDialogUtil.show(DialogUtil.DIALOG_BIND);
				}
				break;
			case R.id.ll_magic_setchannel:
				// Opens SetTagActivity without finishing the host activity.
				startActivity(new Intent(mActivity,SetTagActivity.class));
				break;
			}
			
		}
	}
	
}
