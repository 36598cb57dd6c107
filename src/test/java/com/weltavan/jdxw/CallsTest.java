/*
 * Drives each network and database callback through ThreadPoolManager against the stub server,
 * then checks what reaches a screen's handler or the database. Probe collects handler messages.
 * Its call method submits one LoadTask and waits for a message with the wanted what code,
 * returning that message's obj. Click callbacks instead leave a started service intent and a
 * stored CountBean, which assertClickRecorded checks and consumes. setUp must run first: it starts
 * the server and the app, and the app's start opens the database the callbacks write to.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.bean.CountBean;
import com.weltavan.jdxw.bean.HotListBean;
import com.weltavan.jdxw.bean.WeiboBean;
import com.weltavan.jdxw.callback.LoadHotListCallBack;
import com.weltavan.jdxw.callback.LodingCallBack;
import com.weltavan.jdxw.callback.ModifyNikeCallBack;
import com.weltavan.jdxw.callback.RecordClickCallBack;
import com.weltavan.jdxw.callback.SearchCallBack;
import com.weltavan.jdxw.callback.TopicClickCallback;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.task.IcallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.ThreadPoolManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J20: each call reaches its endpoint on the stub server and hands its result to its handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	/** A screen whose handler keeps what it receives. */
	public static class Probe extends BaseActivity {
		/**
		 * Filled by the handler and read by the condition in call; it is cleared at the start of
		 * each call, so only that call's messages count.
		 */
		final List<Message> mGot = new ArrayList<Message>();

		public void setBody() {
		}

		public void buildHandler() {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A copy is kept because the framework recycles a Message once handleMessage
					// returns, after which its what and obj no longer hold.
					mGot.add(Message.obtain(msg));
				}
			};
		}

		public void initCallBack() {
		}

		public void initData() {
		}

		public void initListener() {
		}

		Handler handler() {
			return mHandler;
		}

		Object call(IcallBack callBack, final int what) {
			mGot.clear();
			// The LoadTask is given mHandler, so the callback's result comes back as a message
			// into mGot.
			ThreadPoolManager.getInstance().executeTask(new LoadTask(callBack, mHandler), true);
			final Message[] msg = new Message[1];
			Host.await(() -> {
				for (Message m : mGot) {
					// msg[0] is only replaced by a matching message, so it ends as the last
					// message with the wanted what; other codes, such as 102 while 101 is awaited,
					// are passed over.
					msg[0] = m.what == what ? m : msg[0];
				}
				return msg[0] != null;
			});
			// The caller checks obj: a List of WeiboBean for code 101, the notice text for 102.
			return msg[0].obj;
		}
	}

	private Vapplication mApp;
	private Probe mProbe;

	@Before
	public void setUp() throws Exception {
		Host.server();
		mApp = (Vapplication) RuntimeEnvironment.getApplication();
		// The app is started first, as a user does; its start opens the database.
		Host.launch();
		Host.next();
		// The app's start sends a service intent; taking it here empties the queue, so
		// assertClickRecorded only sees the intents a click sends.
		shadowOf(mApp).getNextStartedService();
		mProbe = Robolectric.buildActivity(Probe.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static void assertWhole(Object weibos) {
		List<WeiboBean> list = (List<WeiboBean>) weibos;
		assertFalse(list.isEmpty());
		for (WeiboBean weibo : list) {
			// U+FFFD, the replacement character, appears when bytes are decoded badly, so its
			// absence from content and nickname shows the reply was decoded whole; the content
			// serves as the failure message.
			assertFalse(weibo.getmContent(), (weibo.getmContent() + weibo.getmNickName()).contains("\uFFFD"));
		}
	}

	/** The started service intent a click call sends, with the click it recorded. */
	private void assertClickRecorded(String wid) {
		Host.await(() -> shadowOf(mApp).peekNextStartedService() != null);
		// Taking the intent rather than peeking removes it, so the next click check waits for its
		// own.
		Intent service = shadowOf(mApp).getNextStartedService();
		assertEquals(10, service.getIntExtra("action_key", -1));
		assertEquals(mApp.getPackageName(), service.getPackage());
		boolean found = false;
		for (CountBean click : DBAdapter.getInstance().mClickDb.getClickBeans()) {
			found |= wid.equals(click.getWid());
		}
		assertTrue(found);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void eachCallReachesItsEndpointAndHandsOnItsResult() throws Exception {
		assertWhole(mProbe.call(new SearchCallBack(mProbe, mProbe.handler(), "财经"), 101));
		Object hot = mProbe.call(new LoadHotListCallBack(mProbe.handler()), 101);
		assertWhole(hot);

		mProbe.call(new ModifyNikeCallBack(mProbe, mProbe.handler(), "u100", "新昵称"), 101);
		// The nickname change is checked on the stub server itself: the comments of weibo 1001
		// fetched afterwards must carry the new name.
		InputStream in = new URL("http://127.0.0.1:" + Host.server().getPort() + "/1/weibo/1001/comments").openStream();
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("新昵称"));
		in.close();

		mProbe.call(new LodingCallBack(mProbe.handler(), mProbe), 101);

		WeiboBean weibo = ((List<WeiboBean>) hot).get(0);
		// Click tasks are given no handler; their only results are the service intent and the
		// stored click.
		ThreadPoolManager.getInstance().executeTask(new LoadTask(new RecordClickCallBack(DBAdapter.getInstance(), mApp, weibo)), true);
		assertClickRecorded(weibo.getmWid());
		ThreadPoolManager.getInstance().executeTask(new LoadTask(new TopicClickCallback(DBAdapter.getInstance(), mApp,
				new HotListBean(new JSONObject("{\"_id\":\"t7\"}")))), true);
		assertClickRecorded("t7");
		// Each task frees its slot in the pool once, so the pool counts none when all have ended.
		Field taskNum = ThreadPoolManager.class.getDeclaredField("taskNum");
		taskNum.setAccessible(true);
		// The field is private, so it is read by reflection and awaited until it is back to zero.
		Host.await(() -> taskNum.getInt(ThreadPoolManager.getInstance()) == 0);
	}

	/** In a new process the first database call can be a click's write: the click is kept. */
	@Test
	public void clickAsTheFirstDatabaseCallIsStored() throws Exception {
		// Setting the private db field to null puts DBAdapter in the state of a process that has
		// not opened its database yet.
		Field db = DBAdapter.class.getDeclaredField("db");
		db.setAccessible(true);
		db.set(DBAdapter.getInstance(), null);
		WeiboBean weibo = new WeiboBean();
		weibo.setmWid("1045");
		ThreadPoolManager.getInstance().executeTask(new LoadTask(new RecordClickCallBack(DBAdapter.getInstance(), mApp, weibo)), true);
		assertClickRecorded("1045");
	}

	/** A topic clicked a few minutes after midnight is stored with the hour 00. */
	@Test
	public void clickAfterMidnightKeepsHourZero() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Minutes since midnight UTC, 0 to 1439. At 14:30 UTC this is 870, so the offset is (5 -
		// 870) minutes, which is -865 minutes, and local time reads 00:05.
		long minute = System.currentTimeMillis() / 60000 % 1440;
		TimeZone.setDefault(new SimpleTimeZone((int) (5 - minute) * 60000, "five past midnight"));
		try {
			ThreadPoolManager.getInstance().executeTask(new LoadTask(new TopicClickCallback(DBAdapter.getInstance(), mApp,
					new HotListBean(new JSONObject("{\"_id\":\"t8\"}")))), true);
			assertClickRecorded("t8");
		} finally {
			// Restored in finally, so a failing check does not leave the shifted zone to later
			// tests.
			TimeZone.setDefault(zone);
		}
		for (CountBean click : DBAdapter.getInstance().mClickDb.getClickBeans()) {
			// Checked on the stored text after the zone is restored, so every click in the table
			// must read an hour of 00.
			assertTrue(click.getTime(), click.getTime().contains(" 00:"));
		}
	}

	@Test
	public void searchWithoutMatchSaysSo() {
		// Code 102 carries the notice for a search with no match instead of a list.
		assertEquals("没找到相关的信息", mProbe.call(new SearchCallBack(mProbe, mProbe.handler(), "不存在的词"), 102));
	}
}
