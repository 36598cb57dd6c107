/*
 * Stand-in for ShareSDK's WechatMoments platform (微信朋友圈): shares as the Wechat platform does, under
 * its own name and ShareParams type.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {

	public WechatMoments(Context context) {
		// Shares by the same intent as Wechat, while ShareSDK's WechatMoments posts to the Moments
		// timeline.
		super(context, "WechatMoments");
	}

	@Override
	public Platform.ShareParams newShareParams() {
		return new ShareParams();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
