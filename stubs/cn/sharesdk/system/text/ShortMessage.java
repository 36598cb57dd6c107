/*
 * Stand-in for ShareSDK's ShortMessage platform: hands the text to the SMS app (smsto:);
 * reports an error when there is none.
 */
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public ShortMessage(Context context) {
		super(context, "ShortMessage");
	}

	@Override
	public Platform.ShareParams newShareParams() {
		return new ShareParams();
	}

	@Override
	public void share(Platform.ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (params.address == null ? "" : params.address)));
		intent.putExtra("sms_body", params.text);
		shareByIntent(intent);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
