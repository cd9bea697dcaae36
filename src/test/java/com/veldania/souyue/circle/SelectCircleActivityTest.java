/*
 * Drives the circle-selection screen under Robolectric against the shared TestServer backend. The
 * setup seeds twelve recommended circles once, and firstPage waits until the pager's first
 * fragment grid holds nine children before any test touches it. The first test toggles circle
 * icons, checks how the bottom label changes, submits, and then checks the launched home intent
 * and the memberships the backend recorded for the guest user. The second test checks that the
 * pages return after the activity is recreated, and that a lost network shows a retry message
 * which reloads the data when tapped.
 */
package com.veldania.souyue.circle;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.circle.activity.SelectCircleActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectCircleActivityTest {

	@Before
	public void recommendTwelveCircles() {
		// The backend outlives single tests, so seeding is skipped once it already holds this
		// member record; otherwise each test would add the same twelve circles again.
		if (backend().member(9301, 9399) == null) {
			// The ids run from 9301 to 9312 inclusive, which is twelve circles. With nine on the
			// first grid, the pager is expected to report two pages.
			for (long id = 9301; id <= 9312; id++) {
				backend().addCircle(id, "Pick " + id, 9399, true);
			}
		}
	}

	/** The grid of the first page once it has its circles. */
	private static GridView firstPage(SelectCircleActivity select) {
		ViewPager pager = select.findViewById(R.id.vp_select_circle_contents);
		// Before the fragment is created, getView() is null, so the null check has to come first
		// or the cast would throw. The child count then waits for the grid to be filled, not
		// merely created.
		waitFor(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null
				&& ((GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()).getChildCount() == 9);
		return (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
	}

	private static String bottom(SelectCircleActivity select) {
		return ((TextView) select.findViewById(R.id.tv_select_circle_bottom)).getText().toString();
	}

	@Test
	public void signedOutUserChoosesCirclesAndGoesHome() {
		// setup() takes the activity through create, start and resume, so the screen begins
		// loading at once.
		SelectCircleActivity select = Robolectric.buildActivity(SelectCircleActivity.class).setup().get();
		// The guest user appears asynchronously, so it is polled for. Type "0" is the guest type,
		// the same value signOut stores in the other tests.
		waitFor(() -> UserManager.getInstance().getUser() != null);
		User guest = UserManager.getInstance().getUser();
		assertEquals("0", guest.userType());
		GridView grid = firstPage(select);
		assertEquals(2, ((ViewPager) select.findViewById(R.id.vp_select_circle_contents)).getAdapter().getCount());
		assertEquals(View.GONE, select.findViewById(R.id.ll_data_loading).getVisibility());

		// Clicks on the same icon alternate between selected and unselected: the first click
		// selects it, the second empties the selection (the label then asks for at least one
		// circle), and the third selects it again. Child 4 is the fifth circle, 9305, as the
		// membership check below confirms.
		View first = grid.getChildAt(0).findViewById(R.id.lf_select_circle_icon);
		first.performClick();
		assertEquals("进入首页", bottom(select));
		first.performClick();
		assertEquals("Choose at least one circle", bottom(select));
		first.performClick();
		grid.getChildAt(4).findViewById(R.id.lf_select_circle_icon).performClick();
		select.findViewById(R.id.tv_select_circle_bottom).performClick();
		// The activity finishing is the signal that the submit has completed, so only then is the
		// started intent read.
		waitFor(select::isFinishing);
		Intent home = nextStarted(select);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("start_guid_key", false));
		// interest_id carries the first selected circle, 9301, and not the later one, 9305.
		assertEquals(9301, home.getLongExtra("interest_id", 0));
		assertNotNull(backend().member(9301, guest.userId()));
		assertNotNull(backend().member(9305, guest.userId()));
	}

	@Test
	public void pagesComeBackAfterRecreationAndRetryAfterANetworkError() {
		// The controller is kept so the same activity can later be recreated, paused and resumed.
		ActivityController<SelectCircleActivity> controller = Robolectric.buildActivity(SelectCircleActivity.class).setup();
		firstPage(controller.get());
		// recreate() replaces the instance, so the new activity is fetched again from the
		// controller and its pages are waited for once more.
		controller.recreate();
		SelectCircleActivity select = controller.get();
		firstPage(select);

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network makes the app see itself as offline. The saved NetworkInfo is put
		// back before the retry.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The pause and resume make the screen load again while offline, which puts the error text
		// into the loading view.
		controller.pause().resume();
		TextView loading = select.findViewById(R.id.ll_data_loading);
		assertEquals("No network connection, tap to try again", loading.getText().toString());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Tapping the message retries the load now that the network is back; the loading view
		// hiding shows that the retry succeeded.
		loading.performClick();
		waitFor(() -> loading.getVisibility() == View.GONE);
	}
}
