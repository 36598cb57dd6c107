/*
 * Walks the channel flows of the main screen and of the first run against the stub server. tapRow
 * clicks a list row the way a finger would. rows renders every adapter row to its texts through
 * MainScreenTest.rows and Host.texts. Both helpers are shared with other tests. Each test ends by
 * waiting until the channel list stored in the database equals the "channels" extra of the main
 * screen reopened after saving, so the saved choice is checked against what that screen was
 * started with.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.more.NewSubscriber;
import com.weltavan.jdxw.more.SetTagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J3: the left menu lists the chosen channels, a tap filters the list shown, the set-channels
 * row edits and saves them; and the first run's own choice of channels (SetTagActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	/** Taps a list row as a finger does: scrolled into view, then clicked. */
	static void tapRow(ListView list, int position) {
		// setSelection brings the row on screen first; a ListView only has child views for visible
		// rows, so getChildAt could otherwise find nothing for a row below the fold.
		list.setSelection(position);
		Host.run(0);
		// Children are indexed from the first visible row: if the list is scrolled so that row 19
		// is first, row 19 is child 0.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The texts each row of the list shows, in order. */
	static List<List<String>> rows(ListView list) {
		ListAdapter adapter = MainScreenTest.rows(list);
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each row, so rows off
			// screen are read as well.
			out.add(Host.texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void channelTapFiltersListsAndSetChannelsSaves() {
		final SlidingMenuActivity main = MainScreenTest.open();
		Host.id(main, "Btn_weibo_left").performClick();
		View left = (View) Host.id(main, "menu").getParent();
		assertEquals(View.VISIBLE, left.getVisibility());
		ListView menu = MainScreenTest.list(main, "lv_magic_left");
		assertEquals(25, menu.getCount());

		// The title turning to 体育 marks that the filtered load for row 19 has ended.
		tapRow(menu, 19);
		Host.await(() -> "体育".equals(((TextView) Host.id(main, "tv_weibo_title")).getText().toString()));
		List<List<String>> weibos = rows(MainScreenTest.list(main, "lv_weibo_list"));
		assertEquals(8, weibos.size());
		for (List<String> row : weibos) {
			assertTrue(row.get(0), row.get(0).startsWith("【体育】"));
		}
		// A channel tap also closes the left menu.
		assertEquals(View.GONE, left.getVisibility());

		Host.id(main, "rl_global_menu_two").performClick();
		Host.id(main, "Btn_article_left").performClick();
		tapRow(menu, 9);
		Host.await(() -> "美食".equals(((TextView) Host.id(main, "tv_article_title")).getText().toString()));
		List<List<String>> articles = rows(MainScreenTest.list(main, "lv_article_list"));
		assertEquals(7, articles.size());
		assertTrue(articles.toString(), articles.get(0).contains("夏日凉面的十种家常做法"));

		Host.id(main, "Btn_article_left").performClick();
		Host.id(main, "ll_magic_setchannel").performClick();
		// The set-channels row finishes the main screen; saving starts a new one, returned below.
		assertTrue(main.isFinishing());
		NewSubscriber subscriber = (NewSubscriber) Host.next();
		ListView all = MainScreenTest.list(subscriber, "lv_new_subscriber");
		assertEquals(24, all.getCount());
		// As the check after saving shows, rows 0 and 5 are 财经 and 科技. Tapping them takes the menu
		// from 25 rows to 23.
		tapRow(all, 0);
		tapRow(all, 5);
		Host.id(subscriber, "btn_new_subscriber_save").performClick();
		SlidingMenuActivity again = (SlidingMenuActivity) Host.next();
		List<List<String>> chosen = rows(MainScreenTest.list(again, "lv_magic_left"));
		assertEquals(23, chosen.size());
		assertTrue(!chosen.toString().contains("财经") && !chosen.toString().contains("科技"));
		Host.await(() -> DBAdapter.getInstance().mChDb.getChannel().toString().equals(
				again.getIntent().getStringExtra("channels")));
	}

	@Test
	public void firstRunChoosesChannelsOnTwoPages() {
		Host.launch();
		Host.id(Host.next(), "btn_guide_start").performClick();
		Host.id(Host.next(), "iv_new_entry_subscriber").performClick();
		final SetTagActivity tags = (SetTagActivity) Host.next();
		Host.id(tags, "iv_one_page_caijing").performClick();
		Host.id(tags, "btn_one_page_next").performClick();
		final View pager = Host.id(tags, "pl_set_tag_images");
		// The pages scroll on the looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(pager.getWidth() > 0);
		assertEquals(pager.getWidth(), pager.getScrollX());
		Host.id(tags, "iv_two_page_tiyu").performClick();
		Host.id(tags, "btn_two_page_start").performClick();
		final SlidingMenuActivity main = (SlidingMenuActivity) Host.next();
		// 财经, tapped on the first page, is absent; 首页 heads the menu.
		assertEquals("[[首页], [创意], [健康], [军事], [科技], [旅游], [美容], [美图], [糗事], [人文], [生活], [时尚], [体育], [新闻], [娱乐]]",
				rows(MainScreenTest.list(main, "lv_magic_left")).toString());
		Host.await(() -> DBAdapter.getInstance().mChDb.getChannel().toString().equals(
				main.getIntent().getStringExtra("channels")));

		// Reopened and started again, the screen keeps the choice (财经 stays off).
		Host.id(Host.start(new Intent(main, SetTagActivity.class)), "btn_two_page_start").performClick();
		Host.run(0);
		assertEquals(main.getIntent().getStringExtra("channels"), DBAdapter.getInstance().mChDb.getChannel().toString());
	}
}
