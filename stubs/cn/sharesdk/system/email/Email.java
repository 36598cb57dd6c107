/*
 * Stand-in for ShareSDK's Email platform: hands the title and text to a mail app with
 * ACTION_SEND; reports an error when there is none.
 */
package cn.sharesdk.system.email;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

	public Email(Context context) {
		super(context, "Email");
	}

	@Override
	public Platform.ShareParams newShareParams() {
		return new ShareParams();
	}

	@Override
	public void share(Platform.ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		if (params.address != null && params.address.length() > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { params.address });
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
		intent.putExtra(Intent.EXTRA_TEXT, params.text);
		shareByIntent(intent);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
