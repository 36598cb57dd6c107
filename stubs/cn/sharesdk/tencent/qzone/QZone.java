/*
 * Stand-in for ShareSDK's QZone platform (QQ空间): a sign-in platform; sharing needs a signed-in
 * account (see Platform).
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public QZone(Context context) {
		super(context, "QZone");
	}

	@Override
	public Platform.ShareParams newShareParams() {
		return new ShareParams();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
