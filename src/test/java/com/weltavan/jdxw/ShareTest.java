/*
 * Checks sharing from the two weibo screens against the stub server and the ShareSDK stubs. The
 * reader test runs the same share twice, before and after a SinaWeibo account is bound, and reads
 * the tip popup each time. The sign-screen test taps each entry of weibo 1044's share popup and
 * inspects the intents they start. Both helpers read the application's latest popup, so they must
 * run after the popup they mean is shown.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.detail.WeiBoDetailActivity;
import com.weltavan.jdxw.activity.detail.WeiBoSignDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J14: the readers' share button shares through OnekeyShare, shows the result and is usable
 * again when the panel closes; the sign screens' popup hands the item to e-mail and SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@Test
	public void shareShowsTheResultAndFreesTheButton() {
		final WeiBoDetailActivity reader = CommentTest.firstWeibo(CommentTest.mainScreen());
		Host.await(() -> Host.texts(reader.getWindow().getDecorView()).contains("【体育】全民健身步道新增五十公里，感觉很有意义。"));
		// No SinaWeibo account is bound yet, so the stub Platform.share finds no user id and
		// reports an error, which the screen shows as 转发失败.
		assertEquals("转发失败", shareOnSina(reader));
		// once an account is bound, the same share goes through
		ShareSDK.getPlatform(reader, "SinaWeibo").authorize();
		// The stub's authorize stored an account synchronously, so isValid is now true and share
		// reports onComplete.
		assertEquals("已发送至新浪微博", shareOnSina(reader));
	}

	/** Taps share, picks 新浪微博 on the panel; returns the tip shown once the button is free again. */
	private static String shareOnSina(Activity reader) {
		Host.id(reader, "iv_glob_bottom_share").performClick();
		// The button is disabled while the panel is up; its turning clickable again is how this
		// helper knows the share has finished.
		assertFalse(Host.id(reader, "iv_glob_bottom_share").isClickable());
		AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(panel).getTitle().toString());
		shadowOf(panel).clickOnItem(0);
		Host.await(() -> Host.id(reader, "iv_glob_bottom_share").isClickable());
		final PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		String text = ((TextView) tip.getContentView()).getText().toString();
		// the tip closes by itself
		Host.await(() -> !tip.isShowing());
		// Returning only after the tip has closed keeps a later call from mistaking this popup for
		// its own.
		return text;
	}

	@Test
	public void signScreenPopupSendsByMailAndSms() {
		SlidingMenuActivity main = CommentTest.mainScreen();
		final Activity sign = Host.start(new Intent(main, WeiBoSignDetailActivity.class).putExtra("wid", "1044"));
		Host.await(() -> Host.texts(sign.getWindow().getDecorView()).contains("图片拍得真好看。"));
		Host.id(sign, "iv_glob_bottom_share").performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		popup.getContentView().findViewById(R.id.iv_detail_share_email).performClick();
		// Mail goes through a chooser started from the activity; the ACTION_SEND intent itself
		// sits in the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(sign).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("【科技】人工智能辅助诊断进入医院，记录一下。"));

		popup.getContentView().findViewById(R.id.iv_detail_share_message).performClick();
		Intent sms = shadowOf(sign).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("【科技】人工智能辅助诊断进入医院，记录一下。"));

		// WeChat gets the weibo's text as its title; 新浪微博 without a bound account shows the failure
		popup.getContentView().findViewById(R.id.iv_detail_share_weichat).performClick();
		// The WeChat share is started from the platform's stored context with
		// FLAG_ACTIVITY_NEW_TASK, so it shows among the application's started activities rather
		// than the sign activity's.
		Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", wechat.getPackage());
		assertTrue(wechat.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("【科技】人工智能辅助诊断进入医院，记录一下。"));
		popup.getContentView().findViewById(R.id.iv_detail_share_sina).performClick();
		assertEquals("转发失败", tip());
	}

	/** The text of the tip window on screen. */
	static String tip() {
		// Host.run(0) lets work already posted on the main thread, such as showing the tip, run
		// before the latest popup is read.
		Host.run(0);
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		return ((TextView) tip.getContentView()).getText().toString();
	}
}
