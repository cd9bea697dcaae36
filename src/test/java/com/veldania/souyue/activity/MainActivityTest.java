/*
 * Robolectric check of the main screen against the test backend: after setup the home tab is
 * selected, and a click on the me tab moves the selection to it and clears it from home.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.veldania.souyue.TestServer;
import com.wangluoyingxiao.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void startBackend() {
		// the home tab asks the server for its tabs
		TestServer.backend();
	}

	@Test
	public void launcherShowsTheTabBarAndSwitchesTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.tab_home).isSelected());
		// performClick goes through the tab's own click listener, so the two checks below show
		// that the selection is exclusive, not only that tab_me can be selected.
		activity.findViewById(R.id.tab_me).performClick();
		assertTrue(activity.findViewById(R.id.tab_me).isSelected());
		assertFalse(activity.findViewById(R.id.tab_home).isSelected());
	}
}
