/*
 * Runs the weibo screens end to end with Robolectric: the timeline with load more and pull to
 * refresh, the swiping reader, a single weibo opened by wid, and the picture pager and photo view.
 * Each test starts from mainScreen, waits with Host.await for the stub server's replies to show
 * and reads text straight from the views through the helpers at the bottom. Tests that need an
 * older server state start a second stub server from edited data and point http.proxyPort at it,
 * then restore the property so the app's next request sees the full data; their finally blocks
 * restore it and stop that server even on failure.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.activity.detail.ImagesDetailActivity;
import com.weltavan.jdxw.activity.detail.PhotoDetail;
import com.weltavan.jdxw.activity.detail.WeiBoDetailActivity;
import com.weltavan.jdxw.activity.detail.WeiBoSignDetailActivity;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.more.GuideActivity;
import com.weltavan.jdxw.utils.CacheUtil;
import com.weltavan.jdxw.utils.MoImg;
import com.weltavan.jdxw.view.PatImageView;
import com.weltavan.jdxw.view.PullRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/**
 * J4 weibo timeline, J5 weibo reader, J6 one weibo by id, J7 pictures, run from the main screen
 * against the stub server (weibos 1001-1045, newest first, 20 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@Test
	public void j4TimelineLoadsMorePagesToTheEndAndPullRefreshes() {
		SlidingMenuActivity main = mainScreen();
		final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
		Host.await(() -> rows(list).size() == 20);
		assertEquals("【体育】全民健身步道新增五十公里，感觉很有意义。", rows(list).get(0));

		// 45 weibos at 20 a page arrive as 20, 40 and then 45 rows; the set size proves no row
		// came twice.
		footer(list).performClick();
		Host.await(() -> rows(list).size() == 40);
		footer(list).performClick();
		Host.await(() -> rows(list).size() == 45);
		assertEquals(45, new HashSet<String>(rows(list)).size());
		// A fourth load past the end only shows the 无更多数据 toast and leaves the 45 rows as they
		// are.
		footer(list).performClick();
		Host.await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(45, rows(list).size());

		// A drag down the list: down at y 10, moves every 30 pixels from 40 to 280, up at 300,
		// after which the header reads 正在刷新....
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 300; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 300, 0));
		assertTrue(Host.texts(list).contains("正在刷新..."));
		// The refresh replaces all 45 rows with the first page again and returns the list to DONE.
		Host.await(() -> rows(list).size() == 20 && list.mState == PullRefreshListView.DONE);
		assertEquals("【体育】全民健身步道新增五十公里，感觉很有意义。", rows(list).get(0));
	}

	/** The poll after a refresh counts the posts newer than the list's top; a new one shows as 1. */
	@Test
	public void j4NewPostOnTheServerShowsInTheBadge() throws Exception {
		// The test switches servers by changing http.proxyPort, which Java's HTTP connections read
		// for their proxy; the old value is kept to restore.
		String port = System.getProperty("http.proxyPort");
		StubServer before = serverWithout("1045");
		System.setProperty("http.proxyPort", String.valueOf(before.getPort()));
		try {
			SlidingMenuActivity main = mainScreen();
			final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
			Host.await(() -> rows(list).size() == 20);
			// Without 1045 the newest post is 1044, so the list's top is the 科技 post and the badge
			// starts hidden.
			assertTrue(rows(list).get(0).startsWith("【科技】人工智能"));
			final TextView badge = (TextView) Host.id(main, "new_count_textview");
			assertFalse(badge.getVisibility() == View.VISIBLE);

			// Back on the full server, the next poll finds 1045 above the list's top.
			System.setProperty("http.proxyPort", port);
			Host.await(() -> {
				// Each check advances the main looper by ten seconds so the poll's delayed work
				// gets to run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
				return badge.getVisibility() == View.VISIBLE;
			});
			assertEquals("1", badge.getText().toString());
		} finally {
			System.setProperty("http.proxyPort", port);
			before.stop();
		}
	}

	@Test
	public void j5RowOpensTheReaderWithPostCommentsAndButtons() {
		SlidingMenuActivity main = mainScreen();
		final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
		Host.await(() -> rows(list).size() == 20);
		// Positions count the list's header, so 1 is the first post, 1045, and 2 is 1044, as the
		// reader's text and the aid extras below show.
		list.performItemClick(list.getChildAt(2), 2, 2);
		final Activity reader = Host.next();
		assertTrue(reader instanceof WeiBoDetailActivity);
		Host.await(() -> page(reader).contains("【科技】人工智能辅助诊断进入医院，记录一下。"));
		assertTrue(page(reader).containsAll(Arrays.asList("@影迷阿青", "评论:6", "一杯清茶", "更多评论")));
		final ImageView picture = (ImageView) current(reader).findViewById(R.id.iv_detail_header_pic);
		Host.await(() -> picture.getDrawable() != null);

		picture.performClick();
		assertStarted(ImagesDetailActivity.class, null);
		current(reader).findViewById(R.id.btn_detail_comment_more).performClick();
		assertStarted(CommentListActivity.class, "1044");
		Host.id(reader, "iv_glob_bottom_comment").performClick();
		assertStarted(ComActivity.class, "1044");
		// The favourite button toggles, so the expectation is the opposite of whatever was stored
		// before the tap.
		boolean stored = favorite("1044") != null;
		Host.id(reader, "iv_glob_bottom_favorite").performClick();
		assertEquals(!stored, favorite("1044") != null);
		Host.id(reader, "iv_glob_bottom_share").performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());

		// A swipe from right to left, x 300 to 20, moves the reader to the next older post.
		long t = SystemClock.uptimeMillis();
		reader.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		reader.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 200, 0));
		reader.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 200, 0));
		Host.await(() -> page(reader).contains("【财经】多地发放消费券提振零售，一起来围观。"));
	}

	/**
	 * Next past the loaded 20 loads the following page, and again past those: each load must ask
	 * after the last post it has (np), so all 45 posts come once, then "无更多数据". Each page's
	 * text is read whole (one reply splits a Chinese character at a 1024-byte read). The reader's
	 * pages stay out of the timeline's list, whose load more then brings its own next page.
	 */
	@Test
	public void j5NextPagesThroughEveryPostOnceLoadingEachFollowingPage() {
		SlidingMenuActivity main = mainScreen();
		final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
		Host.await(() -> rows(list).size() == 20);
		list.performItemClick(list.getChildAt(1), 1, 1);
		final Activity reader = Host.next();
		List<String> seen = new ArrayList<String>();
		// Starting at 1045, 45 next taps must walk every post once; the reader loads the pages
		// after the first 20 itself.
		for (int i = 0; i < 45; i++) {
			// Each round waits until the page is loaded and shows a text other than the one just
			// recorded, so a slow next is not counted twice.
			final String last = seen.isEmpty() ? null : seen.get(seen.size() - 1);
			Host.await(() -> current(reader).findViewById(R.id.scrollview).getVisibility() == View.VISIBLE
					&& !content(reader).equals(last));
			// U+FFFD is the replacement character a multi-byte character split across reads would
			// decode to.
			assertFalse(page(reader).toString(), page(reader).toString().contains("\uFFFD"));
			seen.add(content(reader));
			Host.id(reader, "iv_glob_bottom_next").performClick();
		}
		assertEquals(45, new HashSet<String>(seen).size());
		Host.await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));

		// Home finishes the reader; the timeline still holds its own 20 rows and its load more
		// brings exactly 20 new ones, so none of the reader's pages were added to it.
		Host.id(reader, "iv_glob_bottom_home").performClick();
		assertTrue(reader.isFinishing());
		assertEquals(20, rows(list).size());
		footer(list).performClick();
		Host.await(() -> rows(list).size() >= 40);
		assertEquals(40, new HashSet<String>(rows(list)).size());
	}

	/** A new session's reader shows the server's comments, not a reply cached by the last one. */
	@Test
	public void j5ReaderOnlineIgnoresTheLastSessionsCachedReply() {
		SlidingMenuActivity main = mainScreen();
		// The cache is cleared and then given a reply for 1044's URL with no comments; the reader
		// must still show the server's comment 一杯清茶 instead of 暂无评论.
		CacheUtil.resetCache();
		CacheUtil.saveCache("http://api.reader.example/1/weibo/1044", "{\"id\":\"1044\",\"wid\":\"1044\","
				+ "\"sn\":\"影迷阿青\",\"iu\":\"http://img.example/img/2.png\",\"tx\":\"【科技】人工智能辅助诊断进入医院，记录一下。\","
				+ "\"at\":\"2024-05-06 22:00:00\",\"p\":\"新浪微博\",\"cc\":\"0\",\"total\":0,\"comments\":[]}");
		final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
		Host.await(() -> rows(list).size() == 20);
		list.performItemClick(list.getChildAt(2), 2, 2);
		final Activity reader = Host.next();
		Host.await(() -> current(reader).findViewById(R.id.scrollview).getVisibility() == View.VISIBLE
				&& page(reader).contains("【科技】人工智能辅助诊断进入医院，记录一下。"));
		assertTrue(page(reader).toString(), page(reader).contains("一杯清茶"));
		assertFalse(page(reader).contains("暂无评论"));
	}

	/**
	 * Back on a channel's first post, with one new post on the server and fewer than 20 in the
	 * list, puts the new post in front and shows it with its own comments; next past the list's
	 * last post shows the older one the server has since.
	 */
	@Test
	public void j5BackAndNextPastAFewPostsShowTheNewAndTheOlderPost() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// This server lacks 1045 and 1003. Row 19 of the left menu opens a list of every sixth
		// post, here 1039 down to 1009, six rows, and position 1 is 1039.
		StubServer before = serverWithout("1045", "1003");
		System.setProperty("http.proxyPort", String.valueOf(before.getPort()));
		try {
			SlidingMenuActivity main = mainScreen();
			Host.id(main, "Btn_weibo_left").performClick();
			ChannelsTest.tapRow(MainScreenTest.list(main, "lv_magic_left"), 19);
			final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
			Host.await(() -> rows(list).size() == 6);
			list.performItemClick(list.getChildAt(1), 1, 1);
			final Activity reader = Host.next();
			Host.await(() -> shown(reader, "【体育】羽毛球混双组合闯入决赛，值得关注。"));
			// From here the full server answers, so swiping back past 1039 finds 1045 newer, and
			// next past 1009 finds 1003.
			System.setProperty("http.proxyPort", port);
			back(reader);
			Host.await(() -> shown(reader, "【体育】全民健身步道新增五十公里，感觉很有意义。"));
			Host.await(() -> page(reader).contains("晴天"));
			JsonObject data = Host.data();
			// wid 1039, 1033, 1027, 1021, 1015 and 1009 are the list's posts; the last round,
			// 1003, is the older post only the full server has.
			for (int wid = 1039; wid >= 1003; wid -= 6) {
				final String text = text(data, String.valueOf(wid));
				Host.id(reader, "iv_glob_bottom_next").performClick();
				Host.await(() -> shown(reader, text));
			}
		} finally {
			System.setProperty("http.proxyPort", port);
			before.stop();
		}
	}

	/** After next past the end trims the reader's list to its last 20, back past its top brings the newer posts again. */
	@Test
	public void j5BackPastTheTrimmedTopLoadsTheNewerPostsAgain() throws Exception {
		SlidingMenuActivity main = mainScreen();
		final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
		Host.await(() -> rows(list).size() == 20);
		footer(list).performClick();
		Host.await(() -> rows(list).size() == 40);
		// Row 40 is the 40th newest post, 1006, counting down from 1045.
		ChannelsTest.tapRow(list, 40);
		final Activity reader = Host.next();
		Host.await(() -> shown(reader, "【美食】夏日凉面的十种家常做法，评论区说说你的看法。"));
		// Next past the loaded 40 shows 1005, which needs the last page.
		Host.id(reader, "iv_glob_bottom_next").performClick();
		Host.await(() -> shown(reader, "【旅游】端午假期短途游预订量上涨，详细情况请看后续报道。"));
		// back through the kept posts 1006 to 1025, then past the list's top
		JsonObject data = Host.data();
		// The first twenty backs walk the kept posts 1006 to 1025; the last, 1026, lies above the
		// trimmed top and must be loaded again.
		for (int wid = 1006; wid <= 1026; wid++) {
			final String text = text(data, String.valueOf(wid));
			back(reader);
			Host.await(() -> shown(reader, text));
		}
	}

	@Test
	public void j6OneWeiboByIdWithFavouriteCommentAndSharePopup() {
		mainScreen();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoSignDetailActivity.class);
		// The wid extra alone picks the weibo; nothing is passed from the timeline.
		intent.putExtra("wid", "1041");
		final Activity one = Host.start(intent);
		Host.await(() -> Host.texts(one.getWindow().getDecorView()).contains("【旅游】露营地周末一位难求，详细情况请看后续报道。"));
		assertTrue(Host.texts(one.getWindow().getDecorView()).containsAll(
				Arrays.asList("@城市观察员", "评论:3", "阿花", "更多评论")));

		Host.id(one, "iv_glob_bottom_favorite").performClick();
		// The favourite is stored as type weibo with the post's picture URL.
		assertEquals("http://img.example/img/1.png", favorite("1041").getmPic());
		Host.id(one, "iv_glob_bottom_comment").performClick();
		assertStarted(ComActivity.class, "1041");

		Host.id(one, "iv_glob_bottom_share").performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(Host.texts(popup.getContentView()).containsAll(Arrays.asList("邮件", "短信")));
		popup.getContentView().findViewById(R.id.iv_detail_share_email).performClick();
		Intent mail = shadowOf(one).getNextStartedActivity();
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("【旅游】露营地周末一位难求"));
		popup.getContentView().findViewById(R.id.iv_detail_share_message).performClick();
		Intent sms = shadowOf(one).getNextStartedActivity();
		// The SMS intent carries the MMS/SMS type, and its body a link path ending in the weibo's
		// id.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("/weibo/1041"));
	}

	@Test
	public void j7PictureTapOpensThePagerThatSavesAndClosesAndPhotoDetailShowsItsUrl() {
		// Saving needs mounted external storage; the picture is expected under DCIM/Camera, named
		// by the URL's hashCode plus .png.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		SlidingMenuActivity main = mainScreen();
		final PullRefreshListView list = (PullRefreshListView) Host.id(main, "lv_weibo_list");
		Host.await(() -> rows(list).size() == 20);
		// Row child 2 is weibo 1044, whose single picture opens the pager, hence 1/1.
		list.getChildAt(2).findViewById(R.id.iv_toprank_item_pic).performClick();
		final Activity pager = Host.next();
		assertTrue(pager instanceof ImagesDetailActivity);
		assertEquals("1/1", ((TextView) Host.id(pager, "detail_page")).getText().toString());
		Host.await(() -> Host.id(pager, "detail_layout").getVisibility() == View.VISIBLE);

		Host.id(pager, "detail_toolbar_save").performClick();
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		File saved = new File(camera, "http://img.example/img/1.png".hashCode() + ".png");
		assertTrue(saved.length() > 0);
		// Tapping the picture closes the pager.
		Host.id(pager, "detail_imageview").performClick();
		assertTrue(pager.isFinishing());

		// the single weibo's picture opens PhotoDetail with its url
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoSignDetailActivity.class);
		final Activity one = Host.start(intent.putExtra("wid", "1044"));
		Host.await(() -> Host.texts(one.getWindow().getDecorView()).contains("图片拍得真好看。"));
		Host.id(one, "iv_detail_header_pic").performClick();
		final Activity photo = Host.next();
		assertTrue(photo instanceof PhotoDetail);
		// Waits until PhotoDetail's content root is a PatImageView and its bitmap has loaded.
		Host.await(() -> contentView(photo) instanceof PatImageView
				&& ((ImageView) contentView(photo)).getDrawable() instanceof BitmapDrawable);
	}

	/** A pager of twelve pictures ends at the last: a swipe past it stays on 12/12. */
	@Test
	public void j7PagerOfTwelvePicturesEndsAtTheLast() throws Exception {
		ArrayList<MoImg> images = new ArrayList<MoImg>();
		for (int i = 0; i < 12; i++) {
			images.add(new MoImg(new JSONObject("{\"u\":\"http://img.example/img/1.png\",\"w\":1,\"h\":1}")));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesDetailActivity.class);
		// Position 11 is the last of indexes 0 to 11; setCurrentItem(12) asks for one past it, the
		// ViewPager stays on 11 and the label reads 12/12.
		Activity pager = Host.start(intent.putParcelableArrayListExtra("images", images).putExtra("position", 11));
		((ViewPager) Host.id(pager, "detail_viewpager")).setCurrentItem(12);
		Host.run(0);
		assertEquals("12/12", ((TextView) Host.id(pager, "detail_page")).getText().toString());
	}

	/** The pager re-created by the system, as on a rotation, shows its picture again. */
	@Test
	public void j7RecreatedPagerShowsItsPictureAgain() throws Exception {
		MoImg picture = new MoImg(new JSONObject().put("u", "http://img.example/img/2.png").put("w", 200).put("h", 200));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesDetailActivity.class)
				.putParcelableArrayListExtra("images", new ArrayList<MoImg>(Arrays.asList(picture)));
		// setup runs create, start and resume; recreate then saves state, destroys the activity
		// and builds a new one from that state, whose layout must turn visible again.
		ActivityController<ImagesDetailActivity> pager = Robolectric.buildActivity(ImagesDetailActivity.class, intent).setup();
		Host.await(() -> Host.id(pager.get(), "detail_layout").getVisibility() == View.VISIBLE);
		pager.recreate();
		Host.await(() -> Host.id(pager.get(), "detail_layout").getVisibility() == View.VISIBLE);
	}

	/** The launcher to the main screen: through the first-run guide when it comes. */
	private static SlidingMenuActivity mainScreen() {
		// Works on a first and a later run alike: only a first launch shows GuideActivity, and
		// then all channels are chosen as in StartTest.
		Host.launch();
		Activity next = Host.next();
		if (next instanceof GuideActivity) {
			Host.id(next, "btn_guide_start").performClick();
			Activity entry = Host.next();
			Host.id(entry, "iv_new_entry_all_channels").performClick();
			next = Host.next();
		}
		return (SlidingMenuActivity) next;
	}

	/** The post texts of the timeline's rows, as its adapter makes them. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// No adapter yet means no rows, so await checks keep polling instead of failing.
		if (list.getAdapter() == null) {
			return out;
		}
		// The wrapped adapter holds only the posts, leaving out header and footer; getView with a
		// null convertView builds a fresh row to read.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tv_toprank_item_content)).getText().toString());
		}
		return out;
	}

	/** The load-more footer ("加载更多") below the rows. */
	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer is the last item of the header-wrapped adapter, so it is built through
		// getView rather than found on screen.
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	private static View current(Activity reader) {
		// The reader keeps its posts as pages of a ViewFlipper; these helpers read only the page
		// shown.
		return ((ViewFlipper) Host.id(reader, "fp_test_fliper")).getCurrentView();
	}

	private static List<String> page(Activity reader) {
		return Host.texts(current(reader));
	}

	/** Whether the reader's page on screen has loaded and shows the text. */
	private static boolean shown(Activity reader, String text) {
		// The scrollview turns visible once the page has loaded, so a matching text on a page
		// still loading does not count.
		return current(reader).findViewById(R.id.scrollview).getVisibility() == View.VISIBLE
				&& content(reader).equals(text);
	}

	/** Swipes the reader from left to right, back to the newer post. */
	private static void back(Activity reader) {
		// x 20 to 300 mirrors the forward swipe, which runs 300 to 20.
		long t = SystemClock.uptimeMillis();
		reader.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
		reader.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 200, 0));
		reader.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 200, 0));
	}

	private static String content(Activity reader) {
		return ((TextView) current(reader).findViewById(R.id.tv_detail_header_content)).getText().toString();
	}

	private static View contentView(Activity activity) {
		return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void assertStarted(Class<?> type, String aid) {
		// Reads the application's started intents; aid is checked only when given, since the
		// picture pager gets none.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		if (aid != null) {
			assertEquals(aid, started.getStringExtra("aid"));
		}
	}

	private static FavoriteBean favorite(String wid) {
		// Both type and wid must match; null means the weibo is not a favourite.
		for (FavoriteBean fav : DBAdapter.getInstance().mFavDb.getFav()) {
			if ("weibo".equals(fav.getmType()) && wid.equals(fav.getmWid())) {
				return fav;
			}
		}
		return null;
	}

	/** The text of the weibo in the stub server's data. */
	private static String text(JsonObject data, String wid) {
		for (JsonElement weibo : data.getAsJsonArray("weibos")) {
			if (wid.equals(weibo.getAsJsonObject().get("id").getAsString())) {
				return weibo.getAsJsonObject().get("tx").getAsString();
			}
		}
		// An unknown wid fails the test with that wid as its message.
		throw new AssertionError(wid);
	}

	/** A second stub server, its data without the given weibos: the server before those posts. */
	private static StubServer serverWithout(String... wids) throws Exception {
		// The returned data is edited before a server is made from it; break leaves the inner loop
		// after each removal, since removing from the JsonArray while iterating it would fail the
		// iterator.
		JsonObject root = Host.data();
		JsonArray weibos = root.getAsJsonArray("weibos");
		for (String wid : wids) {
			for (JsonElement weibo : weibos) {
				if (wid.equals(weibo.getAsJsonObject().get("id").getAsString())) {
					weibos.remove(weibo);
					break;
				}
			}
		}
		// The caller owns the returned server and must stop it.
		return Host.serverOf(root);
	}
}
