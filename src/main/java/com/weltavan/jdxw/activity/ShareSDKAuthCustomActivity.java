/*
 * Customizes the ShareSDK authorization page by hiding its logo on creation.
 */
package com.weltavan.jdxw.activity;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKAuthCustomActivity extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		hideShareSDKLogo();
	}

	@Override
	public void onDestroy() {
	}
}
