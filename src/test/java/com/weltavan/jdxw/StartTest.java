/*
 * Drives the app from its launcher through Host. A first run passes the guide and the all-channels
 * choice, and a second launch in the same test must skip both once the install flag is stored. A
 * second test checks that pausing and resuming the splash does not start its next screen twice.
 */
package com.weltavan.jdxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.activity.load.LoadActivity;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.more.GuideActivity;
import com.weltavan.jdxw.more.NewEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * J1: the launcher opens LoadActivity; the first run goes through the guide and the channel
 * choice to the main screen, a later run straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@Test
	public void firstRunChoosesAllChannelsThenLaterRunsOpenTheMainScreen() {
		Activity load = Host.launch();
		assertTrue(load instanceof LoadActivity);
		Activity guide = Host.next();
		assertTrue(guide instanceof GuideActivity);
		Host.id(guide, "btn_guide_start").performClick();
		Activity entry = Host.next();
		assertTrue(entry instanceof NewEntry);
		Host.id(entry, "iv_new_entry_all_channels").performClick();
		// Choosing all channels hands the main screen 25 tags, the same count the later run loads.
		assertEquals(25, ((SlidingMenuActivity) Host.next()).getTags().size());
		// The relaunch below only skips the guide once this flag reads "0", so the wait must come
		// first.
		Host.await(() -> "0".equals(DBAdapter.getInstance().mInstallDb.getInstall()));

		Host.launch();
		Activity main = Host.next();
		assertTrue(main instanceof SlidingMenuActivity);
		assertEquals(25, ((SlidingMenuActivity) main).getTags().size());
	}

	@Test
	public void splashPausedAndResumedLaunchesOnce() {
		Robolectric.buildActivity(LoadActivity.class).setup().pause().resume();
		Host.run(1500);
		assertTrue(Host.next() instanceof GuideActivity);
		// Only one activity may follow the splash; a second start left behind by the resume would
		// show up here.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
