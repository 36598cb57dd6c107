/*
 * Stand-in for ShareSDK's AuthorizeAdapter: the hooks an app overrides to adjust the sign-in page.
 * The stand-in signs in without a page, so nothing calls onCreate/onDestroy; hideShareSDKLogo
 * only records the choice.
 */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	private boolean mLogoHidden;

	public void onCreate() {
	}

	public void onDestroy() {
	}

	protected void hideShareSDKLogo() {
		mLogoHidden = true;
	}
}
