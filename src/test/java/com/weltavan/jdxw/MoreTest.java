/*
 * Drives each row of the More tab from the main screen and checks what each row changes beyond the
 * screen itself: a stored setting, a deleted cache file, feedback that reaches the server, an
 * update dialog and the activities it opens. more() builds on MainScreenTest.open. awaitToast
 * polls the latest toast, because several rows answer only after background work. The update check
 * depends on the version set through UmengUpdateAgent.offerVersion, which tearDown resets.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.umeng.update.UmengUpdateAgent;
import com.weltavan.jdxw.activity.SetActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.more.AboutActivity;
import com.weltavan.jdxw.more.FeedBackActivity;
import com.weltavan.jdxw.more.SetTagActivity;
import com.weltavan.jdxw.utils.UtilFuncs;
import com.weltavan.jdxw.utils.Wei_TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J16: every row of the More tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@After
	public void tearDown() {
		// Clears any version a test offered, so later tests see no update. It runs even when a
		// test fails.
		UmengUpdateAgent.offerVersion(null, null);
	}

	static SlidingMenuActivity more() {
		SlidingMenuActivity main = MainScreenTest.open();
		Host.id(main, "rl_global_menu_four").performClick();
		return main;
	}

	static void awaitToast(final String text) {
		Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void everyRowDoesItsJob() throws Exception {
		final SlidingMenuActivity main = more();
		CheckBox fav = (CheckBox) Host.id(main, "cb_more_function_checkbox");
		// Tapping the row, not just the box, toggles the checkbox and stores the same state where
		// Wei_TokenStore.fetch reads it.
		Host.id(main, "rl_more_function_checkbox").performClick();
		assertTrue(fav.isChecked());
		assertTrue(Wei_TokenStore.fetch(main));
		fav.performClick();
		assertFalse(Wei_TokenStore.fetch(main));

		// A file placed in the app's images cache, so the clear can be seen to delete it.
		File picture = new File(UtilFuncs.getCacheDir(main, "images"), "a.png");
		picture.createNewFile();
		Host.id(main, "rl_more_function_clear").performClick();
		// The clear asks for confirmation first, and AccountsTest.confirm answers the dialog that
		// has this message.
		AccountsTest.confirm("您确定要清除缓存吗？");
		// String.valueOf turns a missing toast into the text "null", which does not match. The
		// deleted count varies, so only the form of the message is checked.
		Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("删除缓存文件：\\d+个"));
		assertFalse(picture.exists());

		Host.id(main, "rl_more_function_message").performClick();
		FeedBackActivity feedback = (FeedBackActivity) Host.next();
		((EditText) Host.id(feedback, "et_feedback_content")).setText("希望增加夜间模式");
		Host.id(feedback, "btn_feedback_send").performClick();
		awaitToast("反馈成功，谢谢您的意见");
		assertTrue(feedback.isFinishing());
		// The feedback text must also reach the server's feedback record, not just produce the
		// thank-you toast.
		assertTrue(MainScreenTest.get("/1/mobi/feedback").contains("希望增加夜间模式"));

		Host.id(main, "rl_more_function_settag").performClick();
		assertTrue(Host.next() instanceof SetTagActivity);

		Host.id(main, "rl_more_function_checknew").performClick();
		// With no version offered, the check replies that there is no update.
		awaitToast("没有更新");
		UmengUpdateAgent.offerVersion("9.0", "新版说明");
		Host.id(main, "rl_more_function_checknew").performClick();
		// The dialog shows only after the check completes, so its title is awaited. The null check
		// comes first because a poll can run before any dialog exists.
		Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

		Host.id(main, "rl_more_function_relation").performClick();
		Activity about = Host.next();
		assertTrue(about instanceof AboutActivity);
		// Searches the whole window, so the version text is found wherever the about layout puts
		// it.
		assertTrue(Host.texts(about.getWindow().getDecorView()).contains("版本 1.0"));

		Host.id(main, "rl_more_function_push").performClick();
		assertTrue(Host.next() instanceof SetActivity);
	}

	@Test
	public void clearingTheCacheAlsoTurnsOffSavingToTencentWeibo() {
		SlidingMenuActivity main = more();
		CheckBox fav = (CheckBox) Host.id(main, "cb_more_function_checkbox");
		fav.performClick();
		assertTrue(Wei_TokenStore.fetch(main));
		// The clear, started while the save setting is on, must switch that setting off and
		// uncheck the box on the still-open screen.
		Host.id(main, "rl_more_function_clear").performClick();
		AccountsTest.confirm("您确定要清除缓存吗？");
		Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("删除缓存文件：\\d+个"));
		assertFalse(Wei_TokenStore.fetch(main));
		assertFalse(fav.isChecked());
	}

	@Test
	public void feedbackRefusesAnEmptyText() {
		// Starts the feedback screen directly from an explicit intent, without going through the
		// main screen.
		FeedBackActivity feedback = (FeedBackActivity) Host.start(
				new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
		((EditText) Host.id(feedback, "et_feedback_content")).setText("  ");
		Host.id(feedback, "btn_feedback_send").performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// The screen stays open after a refused send.
		assertFalse(feedback.isFinishing());
	}
}
