/*
 * Sends pushes through PushServer to the app started by LoadActivity and follows the resulting
 * notification: its icon, the activity its content intent opens, and that activity's buttons, once
 * for a weibo and once for an article. setUp launches the app and takes its first activity before
 * any push is sent. push() returns the opened NotificationActivity. click() returns the intent
 * each button started, taken from the application's started-activity queue.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.activity.load.LoadActivity;
import com.weltavan.jdxw.activity.push.NotificationActivity;
import com.weltavan.jdxw.db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PushServer;

/**
 * J18: a push delivered to the client that LoadActivity starts shows a notification with the set
 * icon; its tap opens NotificationActivity with the pushed weibo or article, whose buttons work.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The current test's application, whose shadow holds the notifications and started activities
	 * that are read back.
	 */
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		Host.server();
		mApp = RuntimeEnvironment.getApplication();
		// Launches the app and starts its first activity, so its start-up work has run before any
		// push.
		Host.launch();
		Host.next();
	}

	/** Pushes one item and taps its notification. */
	private Activity push(String wid, String aid) {
		// wid and aid choose the weibo or the article, and each test passes 0 for the one it does
		// not push.
		PushServer.push(mApp, "7", "key", "推送", "新内容", wid, aid);
		// Flushes the main looper so the delivered push has posted its notification.
		Host.run(0);
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the first notification is read, because each test pushes exactly one.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(R.drawable.notifycation, n.icon);
		// The notification's PendingIntent is followed by starting the intent it saved, as a tap
		// would.
		Activity activity = Host.start(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(activity instanceof NotificationActivity);
		return activity;
	}

	private Intent click(Activity activity, String id) {
		Host.id(activity, id).performClick();
		// Takes the intent from the started-activity queue, so a button that starts nothing
		// returns null. Taking it also keeps it out of later Host.next calls.
		return shadowOf(mApp).getNextStartedActivity();
	}

	@Test
	public void weiboPushShowsTheWeiboWithWorkingButtons() {
		final Activity activity = push("1001", "0");
		// The weibo text comes from the server, so it is awaited anywhere in the window.
		Host.await(() -> Host.texts(activity.getWindow().getDecorView())
				.contains("【财经】今年一季度城乡居民收入稳步增长，大家怎么看？"));
		// The list's child view count, which follows from the server's data for weibo 1001.
		assertEquals(3, ((ViewGroup) Host.id(activity, "lv_detail4v_listview")).getChildCount());

		Intent list = click(activity, "btn_detail_comment_more");
		assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("weibo", list.getStringExtra("type"));
		assertEquals("1001", list.getStringExtra("aid"));
		Intent write = click(activity, "iv_notification_bottom_comment");
		assertEquals(ComActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("weibo", write.getStringExtra("type"));
		assertEquals("1001", write.getStringExtra("aid"));

		// One tap adds the favourite and a second removes it, both checked in the database the
		// app's singleton holds.
		click(activity, "iv_notification_bottom_favorite");
		assertTrue(DBAdapter.getInstance().mFavDb.existOneFav("weibo", "1001"));
		click(activity, "iv_notification_bottom_favorite");
		assertFalse(DBAdapter.getInstance().mFavDb.existOneFav("weibo", "1001"));

		click(activity, "iv_notification_bottom_share");
		// The share panel is a PopupWindow, and its buttons are found in its content view by
		// resource id.
		PopupWindow share = shadowOf(mApp).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView()
				.findViewById(R.id.iv_detail_share_email).performClick();
		Intent chooser = shadowOf(mApp).getNextStartedActivity();
		// Email sharing goes through a chooser, and the shared text sits in the wrapped intent's
		// EXTRA_TEXT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text is the weibo text followed by its source link in the app's share format.
		String text = "【财经】今年一季度城乡居民收入稳步增长，大家怎么看？（原文链接>>>http://news-site.example/weibo/1001）";
		assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		share.getContentView().findViewById(R.id.iv_detail_share_message).performClick();
		// SMS sharing puts the same text in sms_body.
		assertEquals(text, shadowOf(mApp).getNextStartedActivity().getStringExtra("sms_body"));
		share.getContentView().findViewById(R.id.iv_detail_share_douban).performClick();
		// The share_douban button is expected to fail here, and ShareTest.tip reads the resulting
		// message.
		assertEquals("转发失败", ShareTest.tip());

		// Back from another screen: the page stays one page.
		new android.app.Instrumentation().callActivityOnStart(activity);
		// onStart runs again on the same instance. A child count of 1 shows the page was not added
		// a second time.
		assertEquals(1, ((ViewGroup) Host.id(activity, "rl_notification__content")).getChildCount());
	}

	@Test
	public void articlePushShowsTheArticleWithWorkingButtons() {
		final Activity activity = push("0", "2001");
		final WebView web = (WebView) Host.id(activity, "wv_article_detail_content");
		// The article is shown by loading data into the WebView with a base URL after the fetch
		// completes, so the load is awaited.
		Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("乒乓球公开赛决出全部冠军"));
		assertEquals(2, ((ViewGroup) Host.id(activity, "lv_detail4v_listview")).getChildCount());

		Intent list = click(activity, "btn_detail_comment_more");
		assertEquals("article", list.getStringExtra("type"));
		assertEquals("2001", list.getStringExtra("aid"));
		Intent write = click(activity, "iv_notification_bottom_comment");
		assertEquals(ComActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("article", write.getStringExtra("type"));
		assertEquals("2001", write.getStringExtra("aid"));

		click(activity, "iv_notification_bottom_favorite");
		assertTrue(DBAdapter.getInstance().mFavDb.existOneFav("article", "2001"));

		// The home button starts LoadActivity and finishes the notification screen.
		Intent home = click(activity, "iv_notification_bottom_home");
		assertEquals(LoadActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
