/*
 * Exercises the comment list and the write screen reached from the weibo reader. mainScreen,
 * firstWeibo and weibo take a fresh app from launch to a reader, and commentList opens the comment
 * list from any reader. rows, rowText, footer and pull read and drive a ListView that wraps its
 * rows between a header and a footer. commentPageIsDecodedWhole feeds CommentListResponse a
 * hand-built HTTP reply, with no screen involved. FavoriteTest reuses these helpers.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.comment.ComActivity;
import com.weltavan.jdxw.activity.comment.CommentListActivity;
import com.weltavan.jdxw.activity.comment.CommentListResponse;
import com.weltavan.jdxw.activity.detail.WeiBoDetailActivity;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * J11 and J12: the readers' more-comments button opens the paged comment list; the comment
 * button opens the write screen, whose comment is sent for a bound account and then listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		// a user's finger puts the screen in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void moreCommentsPagesPullsAndLoadsMore() {
		CommentListActivity list = commentList(firstWeibo(mainScreen()));
		final ListView lv = (ListView) Host.id(list, "lv_comment_list_listview");
		// weibo 1045 has over 20 comments: a page of 20, then the rest from the footer
		Host.await(() -> rows(lv) == 20);
		// The first row of page 1 in the default order is kept, to check that a refresh and a
		// reorder come back to it.
		final String newest = rowText(lv, 0);
		// The footer is the adapter's last position, after the wrapped rows.
		footer(lv).performClick();
		Host.await(() -> rows(lv) > 20);
		// past the last page the user is told so
		footer(lv).performClick();
		Host.await(() -> "网络异常，未获取到更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// A pull reloads page 1 alone, so the list returns to exactly 20 rows with the same
		// comment first.
		pull(lv);
		Host.await(() -> rows(lv) == 20);
		assertEquals(newest, rowText(lv, 0));
	}

	/** A page is decoded whole: a Chinese character across the end of a 1024-byte read stays intact. */
	@Test
	public void commentPageIsDecodedWhole() throws Exception {
		String head = "{\"total\":1,\"comments\":[{\"id\":\"1\",\"uid\":\"u1\",\"sn\":\"网友\",\"iu\":\"\","
				+ "\"at\":\"2024-05-01 11:00:00\",\"up\":\"0\",\"p\":\"1\",\"tx\":\"";
		StringBuilder text = new StringBuilder();
		// Each 'a' is one byte, so the loop stops when head plus padding is exactly 1023 bytes. 中
		// then starts at byte 1023, and its three UTF-8 bytes run to 1025, splitting it across the
		// end of the first 1024-byte read.
		while (head.getBytes("UTF-8").length + text.length() < 1023) {
			text.append('a');
		}
		text.append("中文评论");
		BasicHttpResponse reply = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, 200, "OK"));
		reply.setEntity(new ByteArrayEntity((head + text + "\"}]}").getBytes("UTF-8")));
		CommentListResponse response = new CommentListResponse(null);
		response.setResponse(reply);
		response.parseResponse(null);
		// Comparing the whole text catches a broken character as well as lost padding.
		assertEquals(text.toString(), response.mComments.get(0).getmContent());
	}

	/** The list's order taps reload page 1 most liked or newest first; 写评论 opens the write screen. */
	@Test
	public void orderTapsReloadAndWriteTapOpensTheWriteScreen() {
		CommentListActivity list = commentList(firstWeibo(mainScreen()));
		final ListView lv = (ListView) Host.id(list, "lv_comment_list_listview");
		Host.await(() -> rows(lv) == 20);
		final String newest = rowText(lv, 0);
		Host.id(list, "iv_comment_list_hot_order").performClick();
		// the most liked of weibo 1045's comments
		Host.await(() -> "现场去过，确实人很多。".equals(rowText(lv, 0)));
		Host.id(list, "iv_comment_list_time_order").performClick();
		// Back in time order, the first row is again the one recorded before any tap.
		Host.await(() -> newest.equals(rowText(lv, 0)));
		Host.id(list, "rl_comment_list_comment").performClick();
		ComActivity com = (ComActivity) Host.next();
		// The write screen is told which post and which kind of item the comment belongs to.
		assertEquals("1045", com.getIntent().getStringExtra("aid"));
		assertEquals("weibo", com.getIntent().getStringExtra("type"));
	}

	/**
	 * J12: an empty text is refused; with no bound account the screen asks for one, binds it and
	 * sends; the result is shown and the comment list shows the comment first.
	 */
	@Test
	public void commentIsSentForTheBoundAccountAndListed() {
		// the third row, weibo 1043, so the posted comment stays off the first weibo
		final WeiBoDetailActivity reader = weibo(mainScreen(), 3);
		// the post shows once its comments are in, and then the comment button works
		Host.await(() -> Host.texts(reader.getWindow().getDecorView()).contains("【财经】多地发放消费券提振零售，一起来围观。"));
		Host.id(reader, "iv_glob_bottom_comment").performClick();
		ComActivity com = (ComActivity) Host.next();
		Host.id(com, "btn_comment_write_send").performClick();
		// An empty text only raises the toast; the screen stays open.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(com.isFinishing());

		((EditText) Host.id(com, "et_comment_write_content")).setText("说得很在理");
		Host.id(com, "btn_comment_write_send").performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先绑定一个账号", shadowOf(ask).getTitle().toString());
		shadowOf(ask).clickOnItem(0);
		// The write screen finishing marks the send as done; the toast is read only after that.
		Host.await(() -> com.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		CommentListActivity list = commentList(reader);
		final ListView lv = (ListView) Host.id(list, "lv_comment_list_listview");
		Host.await(() -> rows(lv) > 0);
		// The new comment is listed before all older ones on page 1.
		assertEquals("说得很在理", rowText(lv, 0));
	}

	static CommentListActivity commentList(Activity reader) {
		Host.id(reader, "btn_detail_comment_more").performClick();
		// The more-comments button starts CommentListActivity, taken as the next started screen.
		return (CommentListActivity) Host.next();
	}

	/** Runs the first run to the main screen. */
	static SlidingMenuActivity mainScreen() {
		Host.launch();
		Host.id(Host.next(), "btn_guide_start").performClick();
		Host.id(Host.next(), "iv_new_entry_all_channels").performClick();
		return (SlidingMenuActivity) Host.next();
	}

	/** Taps the first row of the weibo list: the reader of weibo 1045. */
	static WeiBoDetailActivity firstWeibo(SlidingMenuActivity main) {
		return weibo(main, 1);
	}

	/** Taps the given row (1 is the first) of the weibo list. */
	static WeiBoDetailActivity weibo(SlidingMenuActivity main, int row) {
		final ListView list = (ListView) Host.id(main, "lv_weibo_list");
		// More than 5 rows are awaited, so the tapped position holds a loaded weibo rather than an
		// empty list.
		Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 5);
		// A null view is enough here: the tap goes by position and id, and row serves as both.
		list.performItemClick(null, row, row);
		return (WeiBoDetailActivity) Host.next();
	}

	static int rows(ListView lv) {
		// Counted through the wrapped adapter, so header and footer are left out; a list with no
		// adapter yet has 0 rows.
		return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	static String rowText(ListView lv, int row) {
		// The row is built with no convertView, so the text read comes from that row's own data.
		View view = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(row, null, lv);
		return ((TextView) view.findViewById(R.id.tv_detaillistview_content)).getText().toString();
	}

	static View footer(ListView lv) {
		// The footer is taken as the last position of the HeaderViewListAdapter.
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	/** Drags the list down from its top and lets go. */
	static void pull(ListView lv) {
		// All three events share the down time t and are 50 ms apart. y goes from 0 to 300 at x
		// 10, a 300-pixel drag downward from the top edge.
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
	}
}
