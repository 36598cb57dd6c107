/*
 * Stand-in for ShareSDK's Douban platform (豆瓣网): a sign-in platform; sharing needs a signed-in
 * account (see Platform).
 */
package cn.sharesdk.douban;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {

	public Douban(Context context) {
		super(context, "Douban");
	}

	@Override
	public Platform.ShareParams newShareParams() {
		return new ShareParams();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
