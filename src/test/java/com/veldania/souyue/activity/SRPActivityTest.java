/*
 * Drives SRPActivity, the keyword screen, for the srp-phone keyword seeded in the backend with
 * four tab names and two RSS group names. Setup seeds the backend and builds the activity with
 * keyword and srpId extras. page() reaches the outer pager's fragments through its adapter, tabs()
 * digs the tab strip out of an indicator, and loaded() waits until a MultipleFragment's inner
 * pager has its adapter, which only happens once its data have come. swipe() sends a full drag, so
 * the tests can check that nested pagers hand edge swipes outward.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.LongTengFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SouYueRssFragment;
import com.veldania.souyue.fragment.XiaoDanganFragment;
import com.wangluoyingxiao.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SRPActivityTest {
	private SRPActivity activity;

	@Before
	public void openTheKeyword() {
		// The four tab names decide the inner pages, which the first test expects in the order
		// XiaoDangan, LongTeng, ChatRoom and Common. Phone fans is the circle name the popup
		// shows, and Reviews and News become the RSS group tabs.
		backend().addSrp("srp-phone", "手机", List.of("百科", "推荐企业", "聊天室", "其它"), "Phone fans", "About phones",
				List.of("Reviews", "News"));
		activity = Robolectric.buildActivity(SRPActivity.class,
				new Intent().putExtra("keyword", "手机").putExtra("srpId", "srp-phone")).setup().get();
	}

	private Fragment page(int pos) {
		// The cast assumes the activity's outer pager uses a FragmentPagerAdapter; the inner
		// pagers are cast the same way in the tests.
		return ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(pos);
	}

	private static ViewGroup tabs(Fragment page, int indicatorId) {
		// The indicator's first child holds one child view per tab, so getChildAt(i) on the result
		// is tab i.
		return (ViewGroup) ((ViewGroup) page.getView().findViewById(indicatorId)).getChildAt(0);
	}

	private static MultipleFragment loaded(Fragment page) {
		MultipleFragment multiple = (MultipleFragment) page;
		// The inner pager has no adapter until the page's data arrive, so the tests wait here
		// before they touch its pages or tabs.
		waitFor(() -> multiple.pager_innerViewpager.getAdapter() != null);
		return multiple;
	}

	/** Drags across the pager from one edge to the other, leftwards or rightwards. */
	private static void swipe(ViewPager pager, boolean left) {
		// Starts and ends five pixels in from the edges, at half height. For a pager 480 wide, a
		// left swipe runs from x 475 to x 5.
		float from = left ? pager.getWidth() - 5 : 5, to = left ? 5 : pager.getWidth() - 5, y = pager.getHeight() / 2;
		long time = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
		// Four evenly spaced moves 10 ms apart, then the up at 50 ms, give the pager both distance
		// and speed. With from 475 and to 5 the moves land at 357.5, 240, 122.5 and 5.
		for (int i = 1; i <= 4; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, to, y, 0));
	}

	@Test
	public void showsOneTabAndPagePerBarAndRefreshesAPageWhenFirstShown() {
		MultipleFragment srp = loaded(page(0));
		// Once the first page has its data, the activity's loading view is gone and the circle
		// frame on the keyword page stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_data_loading).getVisibility());
		assertEquals(View.GONE, srp.getView().findViewById(R.id.frame_interest).getVisibility());
		ViewGroup tabs = tabs(srp, R.id.multi_outerTabPageIndicator);
		assertEquals(4, tabs.getChildCount());
		assertEquals("推荐企业", ((TextView) tabs.getChildAt(1)).getText().toString());
		FragmentPagerAdapter pages = (FragmentPagerAdapter) srp.pager_innerViewpager.getAdapter();
		assertTrue(pages.getItem(0) instanceof XiaoDanganFragment);
		assertTrue(pages.getItem(1) instanceof LongTengFragment);
		assertTrue(pages.getItem(2) instanceof ChatRoomFragment);
		assertTrue(pages.getItem(3) instanceof CommonFragment);
		// Each inner page gets type srp plus the keyword and srpId the activity was started with.
		Bundle longTeng = pages.getItem(1).getArguments();
		assertEquals("srp", longTeng.getString("type"));
		assertEquals("手机", longTeng.getString("keyword"));
		assertEquals("srp-phone", longTeng.getString("srpId"));

		// Only the page on show has refreshed. Selecting page 3 makes it refresh the first time it
		// is shown, and hasRefresh records that.
		assertTrue(((SRPFragment) pages.getItem(0)).hasRefresh);
		assertFalse(((SRPFragment) pages.getItem(3)).hasRefresh);
		srp.pager_innerViewpager.setCurrentItem(3);
		assertTrue(((SRPFragment) pages.getItem(3)).hasRefresh);
	}

	@Test
	public void theCircleButtonOpensTheCircleMenuForASignedInUserAndLoginForOthers() {
		MultipleFragment circle = loaded(page(1));
		View button = circle.getView().findViewById(R.id.btn_interest);
		// The button becomes clickable only once the circle page has loaded. With nobody signed
		// in, the click starts login instead of opening a menu.
		waitFor(button::isClickable);
		button.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

		// After signIn the same button shows a popup window carrying the circle name seeded in
		// setup.
		signIn(8001, "fan");
		button.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("Phone fans", ((TextView) popup.getContentView().findViewById(R.id.tv_circle_name)).getText().toString());
	}

	@Test
	public void keepsTabsAndPagesInStepAndHandsEdgeSwipesToTheOuterPager() {
		MultipleFragment srp = loaded(page(0));
		ViewGroup tabs = tabs(srp, R.id.multi_outerTabPageIndicator);
		// A tab click moves the pager and a page change moves the tab selection, so the link is
		// checked in both directions.
		tabs.getChildAt(2).performClick();
		assertEquals(2, srp.pager_innerViewpager.getCurrentItem());
		srp.pager_innerViewpager.setCurrentItem(3);
		assertTrue(tabs.getChildAt(3).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());

		// A left swipe on the inner pager at its last tab, 3, cannot go further, so the outer
		// pager takes it and moves from page 0 to page 1.
		swipe(srp.pager_innerViewpager, true);
		assertEquals(1, activity.viewPager.getCurrentItem());
		MultipleFragment circle = loaded(page(1));
		// From inner page 1 of the circle page, a left swipe is expected to go out to the outer
		// pager and move it on to page 2.
		circle.pager_innerViewpager.setCurrentItem(1);
		swipe(circle.pager_innerViewpager, true);
		assertEquals(2, activity.viewPager.getCurrentItem());
		SouYueRssFragment rss = (SouYueRssFragment) page(2);
		waitFor(() -> rss.viewPager.getAdapter() != null);
		// The RSS page's pager is at its first page, so a right swipe goes out and brings the
		// outer pager back to page 1.
		swipe(rss.viewPager, false);
		assertEquals(1, activity.viewPager.getCurrentItem());
		circle.pager_innerViewpager.setCurrentItem(0);
		swipe(circle.pager_innerViewpager, false);
		assertEquals(0, activity.viewPager.getCurrentItem());
		// the first page's view is made again and asks again: still one page per bar
		waitFor(() -> srp.pager_innerViewpager.getAdapter() != null);
		assertEquals(4, srp.pager_innerViewpager.getAdapter().getCount());
	}

	@Test
	public void fillsTheRssGroupTabsAndPagesWhichFollowEachOther() {
		// Selecting outer page 2 is what makes the RSS page load its groups.
		activity.viewPager.setCurrentItem(2);
		SouYueRssFragment rss = (SouYueRssFragment) page(2);
		waitFor(() -> rss.viewPager.getAdapter() != null);
		ViewGroup tabs = tabs(rss, R.id.innerTabPageIndicator);
		assertEquals("News", ((TextView) tabs.getChildAt(1)).getText().toString());
		Bundle news = ((FragmentPagerAdapter) rss.viewPager.getAdapter()).getItem(1).getArguments();
		// Each group page gets a list url built from the srpId and the group name as keyword, here
		// News, with images turned on.
		assertEquals("rss/list.groovy?srpId=srp-phone&keyword=News", news.getString("url"));
		assertTrue(news.getBoolean("imgable"));
		tabs.getChildAt(1).performClick();
		assertEquals(1, rss.viewPager.getCurrentItem());
		rss.viewPager.setCurrentItem(0);
		assertTrue(tabs.getChildAt(0).isSelected());
	}
}
