/*
 * Covers storing favourites from the readers and opening them from the 我的收藏 tab, plus the database
 * upgrade that adds the favourite table. Most tests use CommentTest's helpers to reach the main
 * screen and a reader. They then read favourites back two ways: through DBAdapter's mFavDb, and
 * through the favourite list, which is pulled before its rows are counted. A picture counts as
 * shown once its ImageView holds a TransitionDrawable. W1045 and W1044 tell which weibo a reader
 * is showing.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.TransitionDrawable;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.activity.detail.WeiBoDetailActivity;
import com.weltavan.jdxw.activity.detail.WeiBoSignDetailActivity;
import com.weltavan.jdxw.activity.favorite.FavoritDetailActivity;
import com.weltavan.jdxw.bean.FavoriteBean;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.view.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * J13: the readers' favourite button stores the item; tab 我的收藏 lists it; a row opens the
 * favourites reader, which flips, removes, shares, comments and opens more comments.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void favouritesAreListedOpenedFlippedAndRemoved() {
		SlidingMenuActivity main = CommentTest.mainScreen();
		final WeiBoDetailActivity reader = CommentTest.firstWeibo(main);
		// The favourite button is tapped only once the post is on screen.
		Host.await(() -> Host.texts(reader.getWindow().getDecorView()).contains(W1045));
		Host.id(reader, "iv_glob_bottom_favorite").performClick();
		// Next moves the reader on to the following weibo, awaited by a line of its text.
		Host.id(reader, "iv_glob_bottom_next").performClick();
		Host.await(() -> Host.texts(reader.getWindow().getDecorView()).contains("图片拍得真好看。"));
		Host.id(reader, "iv_glob_bottom_favorite").performClick();
		Host.id(reader, "iv_glob_bottom_home").performClick();
		// One favourite for each of the two weibos shown.
		assertEquals(2, DBAdapter.getInstance().mFavDb.getFav().size());

		Host.id(main, "rl_global_menu_three").performClick();
		final ListView favs = (ListView) Host.id(main, "lv_favorite_list_listview");
		// The list is pulled so it reloads what was just stored.
		CommentTest.pull(favs);
		Host.await(() -> CommentTest.rows(favs) == 2);
		// Position 1 is the first row after the header; here it opens the favourite of weibo 1045.
		favs.performItemClick(null, 1, 1);
		FavoritDetailActivity fav = (FavoritDetailActivity) Host.next();
		assertTrue(Host.texts(fav.getWindow().getDecorView()).contains(W1045));
		Host.id(fav, "iv_glob_bottom_next").performClick();
		Host.await(() -> Host.texts(fav.getWindow().getDecorView()).contains(W1044));
		// In the favourites reader this button removes the shown item, so 1044 goes and only 1045
		// is left.
		Host.id(fav, "iv_glob_bottom_favorite").performClick();
		assertEquals("1045", DBAdapter.getInstance().mFavDb.getFav().get(0).getmWid());
		assertEquals(1, DBAdapter.getInstance().mFavDb.getFav().size());

		Host.id(fav, "iv_glob_bottom_share").performClick();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The share button is awaited until it is clickable again after the dialog closes, before
		// the next tap.
		Host.await(() -> Host.id(fav, "iv_glob_bottom_share").isClickable());
		Host.id(fav, "iv_glob_bottom_comment").performClick();
		// Comment and more-comments follow the flipped item, not the one first opened: both get
		// aid 1044.
		assertEquals("1044", ((ComActivity) Host.next()).getIntent().getStringExtra("aid"));
		Host.id(fav, "btn_detail_comment_more").performClick();
		assertEquals("1044", ((CommentListActivity) Host.next()).getIntent().getStringExtra("aid"));
	}

	/** The sign reader's favourite comes from the /2 reply, whose picture is an object: it still shows. */
	@Test
	public void favouriteFromTheSignReaderShowsItsPicture() {
		SlidingMenuActivity main = CommentTest.mainScreen();
		// The sign reader is started directly with wid 1044 rather than from a list.
		final Activity sign = Host.start(new Intent(main, WeiBoSignDetailActivity.class).putExtra("wid", "1044"));
		Host.await(() -> Host.texts(sign.getWindow().getDecorView()).contains("图片拍得真好看。"));
		Host.id(sign, "iv_glob_bottom_favorite").performClick();

		Host.id(main, "rl_global_menu_three").performClick();
		final ListView favs = (ListView) Host.id(main, "lv_favorite_list_listview");
		CommentTest.pull(favs);
		Host.await(() -> CommentTest.rows(favs) == 1);
		favs.performItemClick(null, 1, 1);
		final ImageView pic = (ImageView) Host.id(Host.next(), "iv_detail_header_pic");
		// The /2 reply gives the picture as an object; a TransitionDrawable in the header picture
		// shows it was still found and loaded.
		Host.await(() -> pic.getDrawable() instanceof TransitionDrawable);
	}

	/**
	 * A favourite article lists its stored comments; until its page has finished, comment and
	 * favourite show only the tip.
	 */
	@Test
	public void favouriteArticleListsItsCommentsAndWaitsForItsPage() {
		SlidingMenuActivity main = CommentTest.mainScreen();
		Host.id(main, "rl_global_menu_two").performClick();
		final ListView articles = (ListView) Host.id(main, "lv_article_list");
		// More than 20 rows are awaited, so the article list is loaded before position 2 is
		// tapped.
		Host.await(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 20);
		articles.performItemClick(null, 2, 2);
		final Activity reader = Host.next();
		// article 2045's five newest comments
		Host.await(() -> comments(reader).getChildCount() == 5);
		WebView page = (WebView) ((ViewFlipper) Host.id(reader, "fp_test_fliper")).getCurrentView()
				.findViewById(R.id.wv_article_detail_content);
		// Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand;
		// until then the reader's favourite button only shows the tip.
		shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
		Host.id(reader, "iv_glob_bottom_favorite").performClick();
		Host.id(reader, "iv_glob_bottom_home").performClick();

		Host.id(main, "rl_global_menu_three").performClick();
		final ListView favs = (ListView) Host.id(main, "lv_favorite_list_listview");
		CommentTest.pull(favs);
		Host.await(() -> CommentTest.rows(favs) == 1);
		favs.performItemClick(null, 1, 1);
		FavoritDetailActivity fav = (FavoritDetailActivity) Host.next();
		// The stored comments are shown at once in the favourites reader, with no wait.
		assertEquals(5, comments(fav).getChildCount());
		Host.id(fav, "iv_glob_bottom_comment").performClick();
		// The page of the favourites reader never finishes here, so both taps only give the tip:
		// no screen is started and the count stays at 1.
		Host.id(fav, "iv_glob_bottom_favorite").performClick();
		assertNull(shadowOf(fav).getNextStartedActivity());
		assertEquals(1, DBAdapter.getInstance().mFavDb.getFav().size());
	}

	/** A database from an older version, without the favourite table, gets it on the upgrade. */
	@Test
	public void upgradedDatabaseGetsTheNewTable() {
		Context app = RuntimeEnvironment.getApplication();
		// Mode 0 opens the file privately; marking it version 1 makes it an old database without
		// the favourite table.
		SQLiteDatabase old = app.openOrCreateDatabase("jdxw.db", 0, null);
		old.setVersion(1);
		old.close();
		// Opening at version 2 a file marked version 1 takes the upgrade path; storeFav and getFav
		// below only work if that path created the favourite table.
		DBAdapter.getInstance().createDB(app, "jdxw.db", null, 2);
		FavoriteBean fav = new FavoriteBean();
		fav.setmType("1");
		fav.setmWid("1045");
		DBAdapter.getInstance().mFavDb.storeFav(fav);
		assertEquals(1, DBAdapter.getInstance().mFavDb.getFav().size());
	}

	/** Rows drawn while the list flings get their pictures when it comes to rest. */
	@Test
	public void picturesOfRowsDrawnDuringAFlingLoadWhenItStops() {
		SlidingMenuActivity main = CommentTest.mainScreen();
		for (int i = 0; i < 12; i++) {
			FavoriteBean fav = new FavoriteBean();
			fav.setmType("weibo");
			fav.setmWid("f" + i);
			fav.setmContent("收藏" + i);
			fav.setmCreateAt("2024-05-01 10:00:00");
			// Each URL differs in its query, so every row loads its own picture instead of sharing
			// one.
			fav.setmPic("http://img.example/img/3.png?fling=" + i);
			DBAdapter.getInstance().mFavDb.storeFav(fav);
		}
		Host.id(main, "rl_global_menu_three").performClick();
		final PullRefreshListView favs = (PullRefreshListView) Host.id(main, "lv_favorite_list_listview");
		CommentTest.pull(favs);
		Host.await(() -> CommentTest.rows(favs) == 12);
		// The fling state is signalled by hand, so the rows laid out by setSelection count as
		// drawn during a fling.
		favs.onScrollStateChanged(favs, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		favs.setSelection(5);
		Host.run(100);
		// Coming to rest is what should load pictures for the rows now visible.
		favs.onScrollStateChanged(favs, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The last visible row is one first drawn while the list was flinging.
		final ImageView last = (ImageView) favs.getChildAt(favs.getChildCount() - 1).findViewById(R.id.iv_book_item_left_pic);
		Host.await(() -> last.getDrawable() instanceof TransitionDrawable);
	}

	private static LinearLayout comments(Activity reader) {
		// The comments are children of a LinearLayout in the flipper's current page, so their
		// number is its child count.
		return (LinearLayout) ((ViewFlipper) Host.id(reader, "fp_test_fliper")).getCurrentView()
				.findViewById(R.id.lv_detail4v_listview);
	}

	/**
	 * The post texts of weibo 1045 and 1044 as the stub server serves them.
	 */
	private static final String W1045 = "【体育】全民健身步道新增五十公里，感觉很有意义。";
	private static final String W1044 = "【科技】人工智能辅助诊断进入医院，记录一下。";
}
