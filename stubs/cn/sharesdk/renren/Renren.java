/*
 * Stand-in for ShareSDK's Renren platform (人人网): a sign-in platform; sharing needs a signed-in
 * account (see Platform).
 */
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

	public Renren(Context context) {
		super(context, "Renren");
	}

	@Override
	public Platform.ShareParams newShareParams() {
		return new ShareParams();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
