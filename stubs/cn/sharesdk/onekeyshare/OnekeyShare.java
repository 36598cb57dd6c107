/*
 * Stand-in for ShareSDK's OnekeyShare: keeps the share content the app sets and, on show, shares
 * it on the platform set with setPlatform, or on the one picked from a plain list dialog. The
 * content is customized for that platform, the platform reports to the callback, and message
 * 8580011 goes to the handler once the share panel is closed.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private static final String[] PLATFORMS = { "SinaWeibo", "TencentWeibo", "Renren", "Douban", "QZone",
			"KaiXin", "Wechat", "WechatMoments", "Email", "ShortMessage" };
	private static final String[] LABELS = { "新浪微博", "腾讯微博", "人人网", "豆瓣网", "QQ空间",
			"开心网", "微信好友", "微信朋友圈", "邮件", "短信" };
	private static final int MSG_PANEL_CLOSED = 8580011;

	private Handler mHandler;
	private int mNotificationIcon;
	private String mNotificationTitle;
	private String mAddress;
	private String mTitle;
	private String mTitleUrl;
	private String mText;
	private String mImagePath;
	private String mImageUrl;
	private String mUrl;
	private String mSite;
	private String mSiteUrl;
	private boolean mSilent;
	private String mPlatform;
	private PlatformActionListener mCallback;
	private ShareContentCustomizeCallback mCustomizeCallback;

	public OnekeyShare(Handler handler) {
		mHandler = handler;
	}

	public void setNotification(int icon, String title) {
		mNotificationIcon = icon;
		mNotificationTitle = title;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
		mTitleUrl = titleUrl;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setSite(String site) {
		mSite = site;
	}

	public void setSiteUrl(String siteUrl) {
		mSiteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		// The flag is stored but never read, so the stub always shares at once. ShareSDK's
		// OnekeyShare opens its edit page first unless silent is set.
		mSilent = silent;
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCustomizeCallback = callback;
	}

	public void show(final Context context) {
		if (mPlatform != null) {
			share(context, mPlatform);
			mHandler.sendEmptyMessage(MSG_PANEL_CLOSED);
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(LABELS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, PLATFORMS[which]);
					}
				}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.sendEmptyMessage(MSG_PANEL_CLOSED);
			}
		});
		dialog.show();
	}

	private void share(Context context, String name) {
		Platform plat = ShareSDK.getPlatform(context, name);
		Platform.ShareParams sp = plat.newShareParams();
		sp.title = mTitle;
		sp.text = mText;
		sp.imagePath = mImagePath;
		sp.imageUrl = mImageUrl;
		sp.address = mAddress;
		// titleUrl, url, site and siteUrl are kept but never copied into the params. ShareSDK's
		// OnekeyShare passes them on to the platform.
		if (mCustomizeCallback != null) {
			mCustomizeCallback.onShare(plat, sp);
		}
		plat.setPlatformActionListener(mCallback);
		plat.share(sp);
	}
}
