/*
 * Drives the platform rows of a launched main screen against the stub server. A tap on an unbound
 * row binds it, a second tap asks for a confirmation, and after each step both the right-menu
 * label and the More-tab label are checked. The first loop works through the right menu and the
 * second through the More tab, so each place must keep the other up to date.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.weltavan.jdxw.activity.SlidingMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J15: each of the six platforms is bound and unbound from the right menu and from the More
 * tab, and both show its state.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * MENU and NAMES are paired by index: the view ids are built from MENU, and the dialog and
	 * More-tab texts from NAMES.
	 */
	private static final String[] MENU = { "sina", "tencent", "renren", "douban", "qzone", "kaixin" };
	private static final String[] NAMES = { "新浪微博", "腾讯微博", "人人网", "豆瓣网", "QQ空间", "开心网" };

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	static String text(SlidingMenuActivity main, String id) {
		return ((TextView) Host.id(main, id)).getText().toString();
	}

	/** Answers the dialog shown last with its 确定 button. */
	static void confirm(String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The message is checked before the click, so a dialog for the wrong platform fails the
		// test.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(0);
	}

	@Test
	public void bindAndUnbindEachPlatformFromBothPlaces() {
		SlidingMenuActivity main = MainScreenTest.open();
		Host.id(main, "Btn_weibo_right").performClick();
		// Opening the right menu must make the panel that holds the oauth view visible before its
		// rows are tapped.
		assertEquals(View.VISIBLE, ((View) Host.id(main, "oauth").getParent()).getVisibility());
		for (int i = 0; i < MENU.length; i++) {
			String menuState = "tv_magic_" + MENU[i] + "_set";
			String moreState = "tv_more_function_" + MENU[i] + "_set";
			Host.id(main, "rl_magic_" + MENU[i]).performClick();
			Host.run(0);
			assertEquals("已授权(点击取消)", text(main, menuState));
			assertEquals(NAMES[i] + "已授权", text(main, moreState));
			Host.id(main, "rl_magic_" + MENU[i]).performClick();
			confirm("您确定要退出" + NAMES[i] + "吗?");
			assertEquals("未设置(点击设置)", text(main, menuState));
			// The two labels use different brackets: half-width in the menu, full-width in the
			// More tab.
			assertEquals("未设置（点击设置）", text(main, moreState));
		}

		Host.id(main, "rl_global_menu_four").performClick();
		for (int i = 0; i < MENU.length; i++) {
			String menuState = "tv_magic_" + MENU[i] + "_set";
			String moreState = "tv_more_function_" + MENU[i] + "_set";
			Host.id(main, "rl_more_function_" + MENU[i]).performClick();
			Host.run(0);
			assertEquals(NAMES[i] + "已授权", text(main, moreState));
			assertEquals("已授权(点击取消)", text(main, menuState));
			Host.id(main, "rl_more_function_" + MENU[i]).performClick();
			confirm("您确定要退出" + NAMES[i] + "吗?");
			assertEquals("未设置（点击设置）", text(main, moreState));
			assertEquals("未设置(点击设置)", text(main, menuState));
		}
	}
}
