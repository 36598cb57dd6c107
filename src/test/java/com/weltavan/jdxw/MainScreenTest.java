/*
 * Exercises the main screen reached after the first-run guide: switching tabs, refreshing by
 * tapping the current tab again, the new-item badge, the double back press that exits, the crash
 * dialog with its report, and the order of alert buttons. Each test starts from open(), which
 * walks from the launcher through the guide and channel screens by taking each started activity in
 * turn. The helpers list, rows and get are reused by other test classes.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.view.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * J2: the main screen's four tabs, re-tap refresh, badges, back twice, the crash dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		// Also closes any database handle a previous test left open, so this test's app works on
		// its own database.
		Host.server();
	}

	/** The first run as a user takes it (guide, all channels) to the main screen, list loaded. */
	static SlidingMenuActivity open() {
		// Each Host.next takes the activity started by the click before it, so these calls must
		// stay in screen order: launcher, guide, channel choice, main screen.
		Host.launch();
		Host.id(Host.next(), "btn_guide_start").performClick();
		Host.id(Host.next(), "iv_new_entry_all_channels").performClick();
		final SlidingMenuActivity main = (SlidingMenuActivity) Host.next();
		// getCount includes any header and footer rows, so the wait is for a count above two
		// rather than above zero.
		Host.await(() -> list(main, "lv_weibo_list").getCount() > 2);
		return main;
	}

	static ListView list(Activity activity, String id) {
		return (ListView) Host.id(activity, id);
	}

	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps the adapter that ListView puts around headers and footers, so callers count or
		// compare the app's own data adapter.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void tabsSwitchRetapRefreshesAndClearsBadge() {
		SlidingMenuActivity main = open();
		// The visible labels of the tab bar, in layout order.
		assertEquals(Arrays.asList("微博精选", "热门文章", "我的收藏", "更多"),
				Host.texts(Host.id(main, "frame_global_menu")));

		Host.id(main, "rl_global_menu_two").performClick();
		// Only the chosen tab's container is visible; the others are GONE.
		assertEquals(View.GONE, Host.id(main, "weibo").getVisibility());
		assertEquals(View.VISIBLE, Host.id(main, "article").getVisibility());
		Host.await(() -> list(main, "lv_article_list").getCount() > 2);
		Host.id(main, "rl_global_menu_three").performClick();
		assertEquals(View.VISIBLE, Host.id(main, "favorite").getVisibility());
		Host.id(main, "rl_global_menu_four").performClick();
		assertEquals(View.VISIBLE, Host.id(main, "more").getVisibility());
		assertEquals(View.GONE, Host.id(main, "article").getVisibility());
		Host.id(main, "rl_global_menu_one").performClick();
		assertEquals(View.VISIBLE, Host.id(main, "weibo").getVisibility());
		final PullRefreshListView weibos = (PullRefreshListView) list(main, "lv_weibo_list");
		// Waits for the weibo list to finish loading, so the re-tap below starts from the DONE
		// state.
		Host.await(() -> weibos.mState == PullRefreshListView.DONE);

		// With 73 new items the badge is expected to read 50, not 73.
		main.showNewCount(73);
		assertEquals("50", ((TextView) Host.id(main, "new_count_textview")).getText().toString());
		// The adapter in place before the re-tap. The refresh is detected when a new adapter
		// replaces it, compared by identity.
		final ListAdapter before = rows(weibos);
		Host.id(main, "rl_global_menu_one").performClick();
		assertEquals(View.GONE, Host.id(main, "new_count_textview").getVisibility());
		// The refreshing text must appear right after the click, before any reply arrives.
		assertTrue(Host.texts(weibos).contains("正在刷新..."));
		Host.await(() -> rows(weibos) != before && weibos.mState == PullRefreshListView.DONE);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		SlidingMenuActivity main = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Saved so the finally block can restore whatever manager was installed before.
		SecurityManager old = System.getSecurityManager();
		// The app ends its process with System.exit; here that ends the test instead.
		System.setSecurityManager(new SecurityManager() {
			// Allows every other permission check, so only exit is intercepted.
			public void checkPermission(java.security.Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			// 2100 ms is past the two-second window, so the next press counts as a first press
			// again and only shows the toast.
			Host.run(2100);
			// Cleared so the next assertion sees the toast from the next press, not the one from
			// before.
			ShadowToast.reset();
			main.dispatchKeyEvent(back);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			// A third press, within two seconds of the second, should exit. Reaching fail means it
			// did not.
			main.dispatchKeyEvent(back);
			fail("the app did not exit");
		} catch (SecurityException exited) {
			assertEquals("exit 0", exited.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// The exit call threw before anything after it could run, so the activity was already
		// finishing when exit was requested.
		assertTrue(main.isFinishing());
	}

	@Test
	public void crashShowsDialogAndSendsReport() throws Exception {
		// The original default handler is saved before open() and restored in finally, so a
		// handler installed by the app does not catch later tests' threads.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		SlidingMenuActivity main = open();
		try {
			// An exception nobody catches on a plain thread goes to the default uncaught-exception
			// handler, which is where the crash dialog comes from.
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("测试崩溃");
			});
			crash.start();
			crash.join();
			// The dialog appears through the main looper, so it is awaited rather than checked
			// right after join.
			Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("抱歉！程序崩溃了", shadowOf(dialog).getMessage().toString());
			// The report is checked on the server side, by searching what the server recorded for
			// the exception message.
			Host.await(() -> get("/android/stat/bugs").contains("测试崩溃"));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.await(() -> main.isFinishing());
			// Confirming the dialog finishes the activity and kills the process. Robolectric only
			// records the kill and does not end the JVM.
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	public void alertGivesTheSecondListenerTheSecondButton() {
		SlidingMenuActivity main = open();
		final String[] tapped = new String[1];
		main.alert("提示", "确定删除？", null, "删除", (d, w) -> tapped[0] = "删除", "保留", (d, w) -> tapped[0] = "保留", false);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The first label and listener go on the positive button.
		assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The second label and listener must go on the negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Flushes the main looper so the click's listener has run before the check.
		Host.run(0);
		assertEquals("保留", tapped[0]);
	}

	/** What the stub server keeps, read as a user of its API would. */
	static String get(String path) throws Exception {
		// Host.server() returns the shared instance, and the path picks which recorded data to
		// read.
		java.net.URL url = new java.net.URL("http://127.0.0.1:" + Host.server().getPort() + path);
		java.io.InputStream in = url.openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		in.close();
		// The whole body is buffered before decoding, so UTF-8 characters split across 4096-byte
		// reads still decode correctly.
		return out.toString("UTF-8");
	}
}
