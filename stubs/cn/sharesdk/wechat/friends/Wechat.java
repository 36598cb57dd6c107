/*
 * Stand-in for ShareSDK's Wechat platform (微信好友): hands the title and text to the WeChat app with
 * ACTION_SEND; reports an error when WeChat is not installed.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public Wechat(Context context) {
		this(context, "Wechat");
	}

	protected Wechat(Context context, String name) {
		super(context, name);
	}

	@Override
	public Platform.ShareParams newShareParams() {
		return new ShareParams();
	}

	@Override
	public void share(Platform.ShareParams params) {
		// ShareSDK's Wechat uses the WeChat open SDK, while this stub only sends an ACTION_SEND
		// intent.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mm");
		intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
		intent.putExtra(Intent.EXTRA_TEXT, params.text);
		shareByIntent(intent);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
