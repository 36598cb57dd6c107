/*
 * Tests the article tab, its reader and the top story from a fresh launch against the stub server,
 * comparing what is shown with the server data. mArticles, sorted by id from highest, is the
 * reference: article index i is list row i and reader page i. Tests that need other data copy
 * Host.data, start a second stub server with Host.serverOf, and point http.proxyPort at it. They
 * restore the port and stop that server in finally. Scrolls, flings and pulls are made with
 * setSelection, synthetic MotionEvents and idling the main looper.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.activity.detail.ArticleDetailActivity;
import com.weltavan.jdxw.activity.detail.ArticleSignDetailActivity;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.utils.FunctionFavorite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * J8 article tab, J9 article reader, J10 top story and external link, run from the main screen
 * against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/** The stub server's articles, newest first, as the article timeline lists them. */
	private List<JsonObject> mArticles;

	@Before
	public void setUp() throws Exception {
		Host.server();
		mArticles = articles();
	}

	@Test
	public void articleTabListsTopStoryAndRowsThenLoadsMoreToTheEnd() {
		SlidingMenuActivity main = articleTab();
		ListView list = (ListView) Host.id(main, "lv_article_list");
		// The header shows article 0, the newest, as the top story.
		assertEquals(title(0), ((TextView) Host.id(main, "tv_book_header_title")).getText().toString());
		assertEquals("首页", ((TextView) Host.id(main, "tv_article_title")).getText().toString());
		// Rows arrive 20 at a time, and the server holds 45, so scrolling to the end gives 40 and
		// then 45. A third scroll must load nothing.
		scrollToEnd(list, 40);
		scrollToEnd(list, 45);
		// Toasts are reset so the awaited text can only come from this last scroll.
		ShadowToast.reset();
		scrollToEnd(list, 45);
		Host.await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(45, rows(list).getCount());
		for (int i = 0; i < 45; i++) {
			List<String> row = Host.texts(rows(list).getView(i, null, list));
			JsonObject article = mArticles.get(i);
			// A row's texts come in order: title, st, src, then a relative time ending in 前.
			assertEquals(article.get("ti").getAsString(), row.get(0));
			assertEquals(article.get("st").getAsString(), row.get(1));
			assertEquals(article.get("src").getAsString(), row.get(2));
			assertTrue(row.get(3), row.get(3).endsWith("前"));
		}
	}

	@Test
	public void channelPagesKeepTheChannelAndPullReloadsTheFirstPage() {
		SlidingMenuActivity main = articleTab();
		final ListView list = (ListView) Host.id(main, "lv_article_list");
		Host.id(main, "Btn_article_left").performClick();
		ListView channels = (ListView) Host.id(main, "lv_magic_left");
		// The channel row is scrolled into view and laid out first, because getChildAt covers only
		// visible rows.
		int position = channelPosition(channels, "新闻");
		channels.setSelection(position);
		frame();
		channels.performItemClick(channels.getChildAt(position - channels.getFirstVisiblePosition()), position, position);
		List<String> news = new ArrayList<String>();
		for (JsonObject article : mArticles) {
			if (article.get("tgs").getAsString().contains("新闻")) {
				news.add(article.get("ti").getAsString());
			}
		}
		Host.await(() -> "新闻".equals(((TextView) Host.id(main, "tv_article_title")).getText().toString()));
		// A channel's first page also holds 20 rows; scrolling then loads the rest, which must be
		// exactly that channel's articles, in order.
		assertEquals(20, rows(list).getCount());
		scrollToEnd(list, news.size());
		for (int i = 0; i < news.size(); i++) {
			assertEquals(news.get(i), Host.texts(rows(list).getView(i, null, list)).get(0));
		}

		// The pull needs the list at its top, where the header row is on screen.
		list.setSelection(0);
		frame();
		pull(list);
		// After the pull the list holds only the channel's first page again, not all of its rows.
		Host.await(() -> rows(list).getCount() == 20);
		assertEquals(news.get(0), Host.texts(rows(list).getView(0, null, list)).get(0));
	}

	@Test
	public void newArticleOnTheServerShowsTheBadgeAndTabTapListsIt() throws Exception {
		final SlidingMenuActivity main = articleTab();
		final ListView list = (ListView) Host.id(main, "lv_article_list");
		final TextView badge = (TextView) Host.id(main, "new_hot_count_textview");
		// Nothing is new at first, so the badge stays hidden.
		Host.run(500);
		assertFalse(badge.isShown());

		// The server publishes one more article: a second stub server with it takes the proxy.
		JsonObject root = Host.data();
		// Copying article 0 with a new id and aid makes a separate article, which the list must
		// show first.
		JsonObject fresh = mArticles.get(0).deepCopy();
		fresh.addProperty("id", "2999");
		fresh.addProperty("aid", "2999");
		fresh.addProperty("ti", "刚刚发布的新文章");
		root.getAsJsonArray("articles").add(fresh);
		String port = System.getProperty("http.proxyPort");
		StubServer later = Host.serverOf(root);
		try {
			// From here on the app's requests reach the server that has the new article.
			System.setProperty("http.proxyPort", String.valueOf(later.getPort()));
			// The tab polls the count every ten seconds.
			Host.await(() -> {
				// Each check advances the main looper ten seconds, so at least one poll runs
				// between checks.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
				return badge.isShown() && "1".equals(badge.getText().toString());
			});

			Host.id(main, "rl_global_menu_two").performClick();
			// Switching to the tab clears the badge at once, before the list has reloaded.
			assertFalse(badge.isShown());
			Host.await(() -> "刚刚发布的新文章".equals(Host.texts(rows(list).getView(0, null, list)).get(0)));
		} finally {
			System.setProperty("http.proxyPort", port);
			later.stop();
		}
	}

	@Test
	public void rowTapOpensTheArticleWithCommentsAndPagesOn() {
		SlidingMenuActivity main = articleTab();
		tapRow((ListView) Host.id(main, "lv_article_list"), 6);
		ArticleDetailActivity detail = (ArticleDetailActivity) Host.next();
		String html = awaitShown(detail, 6);
		JsonObject article = mArticles.get(6);
		// The reader fills the source and text into fixed HTML elements, and the test matches
		// those fragments exactly.
		assertTrue(html.contains("<span id='val_plat' style='color:#999999'>" + article.get("src").getAsString() + "</span>"));
		assertTrue(html.contains("<div class='news_text' id='val_tex'>" + article.get("tx").getAsString() + "</div>"));
		// Newest first, five at most; this reply has a Chinese character across its 1024th byte.
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (JsonElement e : article.getAsJsonArray("comments")) {
			comments.add(e.getAsJsonObject());
		}
		// The at strings are compared as text, newest first, to match the reader's order.
		Collections.sort(comments, (a, b) -> b.get("at").getAsString().compareTo(a.get("at").getAsString()));
		LinearLayout rows = (LinearLayout) current(detail).findViewById(R.id.lv_detail4v_listview);
		assertEquals(Math.min(5, comments.size()), rows.getChildCount());
		for (int i = 0; i < rows.getChildCount(); i++) {
			List<String> row = Host.texts(rows.getChildAt(i));
			assertTrue(row.toString(), row.contains(comments.get(i).get("sn").getAsString()));
			assertTrue(row.toString(), row.contains(comments.get(i).get("tx").getAsString()));
		}
		// The count label shows the number of all comments, not just the five listed.
		assertEquals(String.valueOf(comments.size()), ((TextView) current(detail)
				.findViewById(R.id.tv_article_detail_comment_count)).getText().toString());

		// A right-to-left swipe moves to the next article and a left-to-right swipe to the
		// previous; the bottom next button does the same as the first.
		fling(detail, 300, 20);
		awaitShown(detail, 7);
		fling(detail, 20, 300);
		awaitShown(detail, 6);
		Host.id(detail, "iv_glob_bottom_next").performClick();
		awaitShown(detail, 7);
	}

	@Test
	public void nextAtTheEndLoadsTheFollowingPageEachTime() {
		SlidingMenuActivity main = articleTab();
		tapRow((ListView) Host.id(main, "lv_article_list"), 19);
		ArticleDetailActivity detail = (ArticleDetailActivity) Host.next();
		awaitShown(detail, 19);
		// Index 19 is the last row of the first page, so the nexts up to index 40 must fetch two
		// further pages from the reader.
		for (int i = 20; i <= 40; i++) {
			Host.id(detail, "iv_glob_bottom_next").performClick();
			awaitShown(detail, i);
		}
	}

	/** Back on the first article says 无更多数据 and hides the spinner shown for that load. */
	@Test
	public void backOnTheFirstArticleSaysNoMoreAndHidesTheSpinner() {
		SlidingMenuActivity main = articleTab();
		tapRow((ListView) Host.id(main, "lv_article_list"), 0);
		ArticleDetailActivity detail = (ArticleDetailActivity) Host.next();
		awaitShown(detail, 0);
		fling(detail, 20, 300);
		Host.await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, current(detail).findViewById(R.id.show_article_detail_progress_bar).getVisibility());
	}

	/**
	 * Back on the first of a channel's articles, with a newer one on the server, shows that one;
	 * next past the last of those few (under 20) shows the older one the server has since.
	 */
	@Test
	public void pastAChannelsFewArticlesTheNewerAndTheOlderOneShow() throws Exception {
		List<JsonObject> food = new ArrayList<JsonObject>();
		for (JsonObject article : mArticles) {
			if (article.get("tgs").getAsString().contains("美食")) {
				food.add(article);
			}
		}
		// the server before the channel's newest and oldest articles
		JsonObject root = Host.data();
		// The copy lacks the channel's newest and oldest articles, so the channel list starts at
		// food.get(1) with size minus 2 rows, under one page.
		root.getAsJsonArray("articles").remove(food.get(0));
		root.getAsJsonArray("articles").remove(food.get(food.size() - 1));
		String port = System.getProperty("http.proxyPort");
		StubServer before = Host.serverOf(root);
		try {
			System.setProperty("http.proxyPort", String.valueOf(before.getPort()));
			SlidingMenuActivity main = articleTab();
			Host.id(main, "Btn_article_left").performClick();
			ListView channels = (ListView) Host.id(main, "lv_magic_left");
			ChannelsTest.tapRow(channels, channelPosition(channels, "美食"));
			final ListView list = (ListView) Host.id(main, "lv_article_list");
			Host.await(() -> rows(list).getCount() == food.size() - 2);
			tapRow(list, 0);
			ArticleDetailActivity detail = (ArticleDetailActivity) Host.next();
			awaitShown(detail, mArticles.indexOf(food.get(1)));
			// The port is restored before moving, so the reader's next loads reach the full
			// server.
			System.setProperty("http.proxyPort", port);
			fling(detail, 20, 300);
			// Going back from the first shown article fetches the newer food.get(0); the nexts
			// then walk on to the oldest, which the first server never had.
			awaitShown(detail, mArticles.indexOf(food.get(0)));
			for (int i = 1; i < food.size(); i++) {
				Host.id(detail, "iv_glob_bottom_next").performClick();
				awaitShown(detail, mArticles.indexOf(food.get(i)));
			}
		} finally {
			System.setProperty("http.proxyPort", port);
			before.stop();
		}
	}

	@Test
	public void readerButtonsWaitForThePageThenReachTheirScreens() {
		SlidingMenuActivity main = articleTab();
		tapRow((ListView) Host.id(main, "lv_article_list"), 0);
		ArticleDetailActivity detail = (ArticleDetailActivity) Host.next();
		awaitShown(detail, 0);
		String aid = mArticles.get(0).get("aid").getAsString();
		// Reads the favourite state that the reader writes, keyed by "article" plus aid.
		FunctionFavorite favorite = new FunctionFavorite("favorite", DBAdapter.getInstance(), "article" + aid);

		// Until the WebView reports the page finished, favourite and comment only show a tip.
		Host.id(detail, "iv_glob_bottom_favorite").performClick();
		Host.id(detail, "iv_glob_bottom_comment").performClick();
		assertFalse(favorite.checkIsFav());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// After the page-finished call both buttons act: favourite stores the article, and comment
		// starts ComActivity with aid and type.
		pageFinished(current(detail));
		Host.id(detail, "iv_glob_bottom_favorite").performClick();
		assertTrue(favorite.checkIsFav());
		Host.id(detail, "iv_glob_bottom_comment").performClick();
		Intent comment = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(aid, comment.getStringExtra("aid"));
		assertEquals("article", comment.getStringExtra("type"));
		current(detail).findViewById(R.id.btn_detail_comment_more).performClick();
		Intent more = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(aid, more.getStringExtra("aid"));
		Host.id(detail, "iv_glob_bottom_share").performClick();
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// A second favourite tap removes the article again.
		Host.id(detail, "iv_glob_bottom_favorite").performClick();
		assertFalse(favorite.checkIsFav());
	}

	@Test
	public void headerTapOpensTheTopStoryAndItsSharePopupSendsMailAndSms() {
		SlidingMenuActivity main = articleTab();
		// a tap on the top story's row beside its picture opens no article
		ListView list = (ListView) Host.id(main, "lv_article_list");
		// Position 1 comes after the pull header and is the top story's row; an item click there
		// must start nothing.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Host.id(main, "iv_book_header_pic").performClick();
		Activity sign = Host.next();
		assertTrue(sign instanceof ArticleSignDetailActivity);
		assertEquals(mArticles.get(0).get("aid").getAsString(), sign.getIntent().getStringExtra("aid"));
		// Only the reader was started by the header tap.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		String html = awaitShown(sign, 0);
		assertTrue(html.contains(mArticles.get(0).get("tx").getAsString()));
		assertEquals(Math.min(5, mArticles.get(0).getAsJsonArray("comments").size()),
				((LinearLayout) current(sign).findViewById(R.id.lv_detail4v_listview)).getChildCount());

		pageFinished(current(sign));
		Host.id(sign, "iv_glob_bottom_share").performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The expected start of the mail and SMS texts: the title in 【】, the st summary, then the
		// 原文链接 marker.
		String text = "【" + title(0) + "】" + mArticles.get(0).get("st").getAsString() + "...（原文链接>>>";
		popup.findViewById(R.id.iv_detail_share_email).performClick();
		Intent chooser = shadowOf(sign).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
		popup.findViewById(R.id.iv_detail_share_message).performClick();
		Intent sms = shadowOf(sign).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith(text));
		popup.findViewById(R.id.iv_detail_share_weichat_friends).performClick();
		// The WeChat share is started through the application, not the activity, and names the
		// com.tencent.mm package.
		Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", wechat.getPackage());
		assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).startsWith("【" + title(0) + "】" + mArticles.get(0).get("st").getAsString()));
		popup.findViewById(R.id.iv_detail_share_tencent).performClick();
		// The Tencent share is expected to fail here and show 转发失败.
		assertEquals("转发失败", ShareTest.tip());
	}

	/** The 科技 channel's top story has a link: its header opens the link over the story's reader. */
	@Test
	public void headerWithALinkOpensTheExternalPageAndBackClosesIt() {
		SlidingMenuActivity main = articleTab();
		Host.id(main, "Btn_article_left").performClick();
		ListView channels = (ListView) Host.id(main, "lv_magic_left");
		ChannelsTest.tapRow(channels, channelPosition(channels, "科技"));
		JsonObject top = null;
		for (JsonObject article : mArticles) {
			// top is the first 科技 article in id order, the channel's top story.
			if (top == null && article.get("tgs").getAsString().contains("科技")) {
				top = article;
			}
		}
		String title = top.get("ti").getAsString();
		Host.await(() -> title.equals(((TextView) Host.id(main, "tv_book_header_title")).getText().toString()));
		Host.id(main, "iv_book_header_pic").performClick();
		// the link was started last, over the story's reader
		Activity link = Host.next();
		assertEquals(top.get("url").getAsString(),
				shadowOf((WebView) Host.id(link, "wv_external_link_content")).getLastLoadedUrl());
		Host.id(link, "ib__external_link_back").performClick();
		assertTrue(link.isFinishing());
		// The story's reader was started too, and it is the next activity Host.next yields.
		assertTrue(Host.next() instanceof ArticleSignDetailActivity);
	}

	/** An article whose ty is not "1" is listed in the other half of its row, with its texts. */
	@Test
	public void articleOfAnotherTypeIsListedWithItsTexts() throws Exception {
		JsonObject root = Host.data();
		for (JsonElement e : root.getAsJsonArray("articles")) {
			// Only the newest article gets ty "2", found by id in the server copy.
			if (e.getAsJsonObject().get("id").equals(mArticles.get(0).get("id"))) {
				e.getAsJsonObject().addProperty("ty", "2");
			}
		}
		String port = System.getProperty("http.proxyPort");
		StubServer other = Host.serverOf(root);
		try {
			System.setProperty("http.proxyPort", String.valueOf(other.getPort()));
			ListView list = (ListView) Host.id(articleTab(), "lv_article_list");
			List<String> row = Host.texts(rows(list).getView(0, null, list));
			// Title and src stay at texts 0 and 2 of the row.
			assertEquals(title(0), row.get(0));
			assertEquals(mArticles.get(0).get("src").getAsString(), row.get(2));
		} finally {
			System.setProperty("http.proxyPort", port);
			other.stop();
		}
	}

	/** First run to the main screen with all channels, then the 热门文章 tab with its first page. */
	private static SlidingMenuActivity articleTab() {
		Host.launch();
		Activity guide = Host.next();
		Host.id(guide, "btn_guide_start").performClick();
		Activity entry = Host.next();
		Host.id(entry, "iv_new_entry_all_channels").performClick();
		SlidingMenuActivity main = (SlidingMenuActivity) Host.next();
		Host.id(main, "rl_global_menu_two").performClick();
		final ListView list = (ListView) Host.id(main, "lv_article_list");
		// rows is null until the adapter is wrapped with header and footer, so the null check
		// comes first.
		Host.await(() -> rows(list) != null && rows(list).getCount() == 20);
		return main;
	}

	private static ListAdapter rows(ListView list) {
		// With headers or footers, ListView's adapter is a HeaderViewListAdapter; the wrapped
		// adapter counts only articles.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null;
	}

	/** Taps the row of the index-th article (the pull header and the top story come first). */
	private static void tapRow(ListView list, int index) {
		// Article 6, for example, is list position 8.
		int position = index + 2;
		list.setSelection(position);
		frame();
		// getChildAt takes an index among the visible rows, hence the subtraction after
		// setSelection and a frame.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** Scrolls to the last article, as a finger does, and waits for the list to hold count rows. */
	private static void scrollToEnd(final ListView list, final int count) {
		// Selecting near the end of the whole adapter, headers and footer included, brings the
		// last rows on screen.
		list.setSelection(list.getAdapter().getCount() - 2);
		frame();
		Host.await(() -> rows(list).getCount() == count);
		// A second frame lays out the new rows before the caller reads them.
		frame();
	}

	/** Pulls the list down well past its header and lets go. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// Eight moves, 50 px apart, go from y 100 to 450, so the finger travels 400 px from the
		// down at y 50.
		for (int y = 100; y <= 450; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	/** A quick horizontal swipe across the reader from x1 to x2. */
	private static void fling(Activity activity, float x1, float x2) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 200, 0));
		// Two moves at one and two thirds of the way, 10 ms apart, make a fast swipe: 280 px in 30
		// ms for 300 to 20.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (2 * x1 + x2) / 3, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + 2 * x2) / 3, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, 200, 0));
	}

	/** Lets a frame pass, so the views lay out. */
	private static void frame() {
		// 50 ms of looper time runs the posted layout and scroll work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The reader's page on screen. */
	private static View current(Activity reader) {
		return ((ViewFlipper) Host.id(reader, "fp_test_fliper")).getCurrentView();
	}

	/** Waits until the page on screen shows the index-th article; gives the HTML handed to it. */
	private String awaitShown(final Activity reader, int index) {
		// Matching the title heading in the loaded HTML means a page showing any other article
		// does not count.
		final String heading = "<h3 id='val_tit' >" + title(index) + "</h3>";
		final String[] html = new String[1];
		Host.await(() -> {
			WebView view = (WebView) current(reader).findViewById(R.id.wv_article_detail_content);
			// The shadow records the last loadDataWithBaseURL call; before any load it is null and
			// is read as an empty string.
			html[0] = shadowOf(view).getLastLoadDataWithBaseURL() == null ? ""
					: shadowOf(view).getLastLoadDataWithBaseURL().data;
			return html[0].contains(heading);
		});
		return html[0];
	}

	/** The WebView's client hears the page finished, as on a device (Robolectric's doesn't load). */
	private static void pageFinished(View page) {
		WebView view = (WebView) page.findViewById(R.id.wv_article_detail_content);
		// Calls the page's own client directly; this is what unlocks the favourite, comment and
		// share buttons.
		shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
	}

	private static int channelPosition(ListView channels, String name) {
		for (int i = 0; i < channels.getAdapter().getCount(); i++) {
			if (Host.texts(channels.getAdapter().getView(i, null, channels)).contains(name)) {
				return i;
			}
		}
		// A missing channel fails the test with its name as the message.
		throw new AssertionError(name);
	}

	private String title(int index) {
		return mArticles.get(index).get("ti").getAsString();
	}

	private static List<JsonObject> articles() throws IOException {
		JsonArray array = Host.data().getAsJsonArray("articles");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			list.add(e.getAsJsonObject());
		}
		// Sorting by numeric id, highest first, gives the timeline's order, so these indices match
		// the list rows.
		Collections.sort(list, (a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
		return list;
	}
}
