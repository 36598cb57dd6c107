/*
 * Stand-in for ShareSDK's entry point: gives the platform of a name, one instance per name and
 * application, so a listener set on it is still there on the next getPlatform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	private static HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		// Nothing to set up: platforms are made on demand by getPlatform.
	}

	public static void stopSDK(Context context) {
		sPlatforms.clear();
	}

	/** Returns null for a name that is not one of the platforms below. */
	public static Platform getPlatform(Context context, String name) {
		Context app = context.getApplicationContext();
		Platform plat = sPlatforms.get(name);
		if (plat == null || plat.mContext != app) {
			plat = createPlatform(app, name);
			if (plat != null) {
				sPlatforms.put(name, plat);
			}
		}
		return plat;
	}

	private static Platform createPlatform(Context app, String name) {
		if ("SinaWeibo".equals(name)) {
			return new SinaWeibo(app);
		} else if ("QZone".equals(name)) {
			return new QZone(app);
		} else if ("Renren".equals(name)) {
			return new Renren(app);
		} else if ("Douban".equals(name)) {
			return new Douban(app);
		} else if ("Wechat".equals(name)) {
			return new Wechat(app);
		} else if ("WechatMoments".equals(name)) {
			return new WechatMoments(app);
		} else if ("Email".equals(name)) {
			return new Email(app);
		} else if ("ShortMessage".equals(name)) {
			return new ShortMessage(app);
		} else if ("TencentWeibo".equals(name) || "KaiXin".equals(name)) {
			return new Platform(app, name);
		}
		return null;
	}
}
