/*
 * Opens the settings screen from the More tab. It checks that each choice lands in the preferences
 * file the app reads, that the chosen font size reaches both readers, and that clear and exit
 * work. It also checks how the message alert and auto refresh switches change push notices and
 * list loading. tap finds a preference row by its key among the list adapter's items and taps it
 * through ChannelsTest.tapRow, so rows are addressed by key rather than position.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavan.jdxw.activity.SetActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.detail.ArticleDetailActivity;
import com.weltavan.jdxw.activity.detail.WeiBoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.PushServer;

/**
 * J17: the settings screen, opened from the More tab: its choices are kept where the app reads
 * them, the font size reaches the readers, clear cache and exit work.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	/** Taps the row of the preference with this key. */
	static void tap(SetActivity settings, String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every adapter item is cast to Preference, and the matching index is the row tapped.
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				ChannelsTest.tapRow(list, i);
				return;
			}
		}
		// A key with no row fails at once instead of tapping nothing.
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void choicesAreKeptFontSizeReachesReadersClearAndExit() {
		SlidingMenuActivity main = MoreTest.more();
		Host.id(main, "rl_more_function_push").performClick();
		SetActivity settings = (SetActivity) Host.next();
		// The com.co_preferences file in private mode, where the settings are read back.
		SharedPreferences sp = settings.getSharedPreferences("com.co_preferences", 0);

		tap(settings, "auto_refresh");
		// With a default of true, a false result can only come from a stored value.
		assertFalse(sp.getBoolean("auto_refresh", true));
		tap(settings, "key_info");
		assertFalse(sp.getBoolean("key_info", true));
		tap(settings, "content_size");
		// The list of sizes shows on a later frame; a choice closes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Item 3 of the size list is expected to store "20" as content_size.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		Host.run(0);
		// The default is 16 when nothing is stored, so "20" can only come from the choice.
		assertEquals("20", sp.getString("content_size", "16"));

		// The readers opened from the lists show the chosen size.
		ListView weibos = MainScreenTest.list(main, "lv_weibo_list");
		ChannelsTest.tapRow(weibos, 1);
		WeiBoDetailActivity reader = (WeiBoDetailActivity) Host.next();
		// The weibo reader's header uses the chosen size, 20.
		assertEquals(20f, ((TextView) Host.id(reader, "tv_detail_header_name")).getTextSize(), 0.01f);
		Host.id(main, "rl_global_menu_two").performClick();
		final ListView articles = MainScreenTest.list(main, "lv_article_list");
		Host.await(() -> articles.getCount() > 2);
		ChannelsTest.tapRow(articles, 2);
		final ArticleDetailActivity article = (ArticleDetailActivity) Host.next();
		// The content view exists only once the article has loaded, so its presence is awaited.
		Host.await(() -> Host.id(article, "tv_detaillistview_content") != null);
		// The article reader shows 18 for the same stored "20".
		assertEquals(18f, ((TextView) Host.id(article, "tv_detaillistview_content")).getTextSize(), 0.01f);

		tap(settings, "pf_setting_clear");
		// This confirmation differs from the More tab's and also covers browsing data.
		AccountsTest.confirm("清除浏览数据，及图片记录");
		Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("删除缓存文件：\\d+个"));

		tap(settings, "pf_setting_back");
		AccountsTest.confirm("确定退出程序吗？");
		// Confirming exit finishes both the settings screen and the main screen, and kills the
		// process.
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** 消息提醒 off: a pushed weibo shows no notice; on again, it does. */
	@Test
	public void pushedNoticesShowOnlyWhileMessageAlertIsOn() {
		SlidingMenuActivity main = MoreTest.more();
		Host.id(main, "rl_more_function_push").performClick();
		SetActivity settings = (SetActivity) Host.next();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// One tap turns the message alert off.
		tap(settings, "key_info");
		PushServer.push(main, "7", "key", "推送", "新内容", "1001", "0");
		Host.run(0);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		tap(settings, "key_info");
		PushServer.push(main, "8", "key", "推送", "新内容", "1002", "0");
		Host.run(0);
		// Only the second push, sent after the second tap turned the alert back on, adds a
		// notification. A total of 1 shows the first push left none.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	/**
	 * 自动刷新 off: the next start and a switch between the tabs after the 60 s leave the lists
	 * empty; a pull still refreshes.
	 */
	@Test
	public void autoRefreshOffLeavesTheListsToAPull() throws Exception {
		SlidingMenuActivity first = MoreTest.more();
		Host.id(first, "rl_more_function_push").performClick();
		tap((SetActivity) Host.next(), "auto_refresh");
		// After the first run, the launcher leads straight to the main screen, skipping the guide.
		Host.launch();
		final SlidingMenuActivity main = (SlidingMenuActivity) Host.next();
		// a new process: no tab refreshed yet, as after 60 s
		for (String field : new String[] { "mWeiboRefreshTime", "mArticleRefreshTime" }) {
			// The refresh times are static, so they are reset by reflection. A last refresh time
			// of "0" is long past 60 s.
			java.lang.reflect.Field time = SlidingMenuActivity.class.getDeclaredField(field);
			time.setAccessible(true);
			time.set(null, "0");
		}
		// Switching away and back would refresh a stale tab if auto refresh were on. The second of
		// running gives any such load time to land.
		Host.id(main, "rl_global_menu_two").performClick();
		Host.id(main, "rl_global_menu_one").performClick();
		Host.run(1000);
		final ListView weibos = MainScreenTest.list(main, "lv_weibo_list");
		// Neither list has data rows.
		assertEquals(0, CommentTest.rows(weibos));
		assertEquals(0, CommentTest.rows(MainScreenTest.list(main, "lv_article_list")));
		// A pull still fills the list, here with 20 rows.
		CommentTest.pull(weibos);
		Host.await(() -> CommentTest.rows(weibos) == 20);
	}
}
