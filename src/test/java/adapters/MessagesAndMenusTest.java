/*
 * Tests the notice, group push, home menu, discover and mine adapters under Robolectric against
 * the test backend, and holds the touch helper that the other adapter tests import. Rows are read
 * only after show has laid them out. The push test waits for the adapter's request to come back
 * before it checks what the server stored.
 */
package adapters;

import static adapters.PlazaAdaptersTest.json;
import static adapters.PlazaAdaptersTest.screen;
import static adapters.PlazaAdaptersTest.show;
import static adapters.PlazaAdaptersTest.text;
import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.MineBean;
import com.veldania.souyue.module.Notice;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.TouchInterceptorListView;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import http.RequestStatus;

/**
 * h2000dp gives a screen tall enough for every row of these short lists to be a laid-out child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessagesAndMenusTest {

	/** The group push screen: it closes the adapter's dialog when the reply comes. */
	public static class PushScreen extends Activity {
		/**
		 * The test sets this after the activity is built and before the list receives the adapter.
		 */
		GroupPushAdapter adapter;

		public void setPushMsgSuccess(NetResponse response, RequestStatus status) {
			adapter.dismissDialog();
		}
	}

	@Before
	public void startBackend() {
		// Runs before every test, so the backend is up when adapters send requests.
		backend();
	}

	@Test
	public void noticesShowAndGroupPushIsSwitchedAtTheServer() {
		FragmentActivity activity = screen();
		View row = show(activity, new ListView(activity), new NickNoticeAdapter(activity,
				json("[{title: 'Hello', content: 'Welcome', nick: 'Ann', date: 0}]", Notice.class))).getChildAt(0);
		assertEquals("Hello Welcome Ann", text(row, R.id.tv_msgpush_history_item_title) + " "
				+ text(row, R.id.tv_msgpush_history_item_content) + " " + text(row, R.id.tv_msgpush_history_item_nick));
		// The view holder kept in the row's tag carries the notice that the row shows.
		assertEquals("Hello", ((NickNoticeAdapter.NickNoticeViewHolder) row.getTag()).notice.title());
		row = show(activity, new ListView(activity), new NoticeAdapter(activity,
				json("[{title: 'Sale', date: 0}]", Notice.class))).getChildAt(0);
		assertFalse(text(row, R.id.tv_msgpush_history_item_time).isEmpty());

		// The push switch is sent for this user id, and the backend check at the end is keyed by
		// it.
		signIn(4601, "pusher");
		PushScreen screen = Robolectric.buildActivity(PushScreen.class).setup().get();
		screen.adapter = new GroupPushAdapter(screen, json("[{id: 7, name: 'Family', isPushMsg: '0'}, {id: 8, name: 'Work', isPushMsg: '1'}]",
				Group.class));
		ListView groups = new ListView(screen);
		groups.setAdapter(screen.adapter);
		screen.setContentView(groups);
		shadowOf(Looper.getMainLooper()).idle();
		ToggleButton family = groups.getChildAt(0).findViewById(R.id.img_msgpush_sub_item_image);
		// isPushMsg "1" shows checked and "0" unchecked, so tapping Family switches it on.
		assertTrue(((ToggleButton) groups.getChildAt(1).findViewById(R.id.img_msgpush_sub_item_image)).isChecked());
		family.performClick();
		// The adapter shows a loading dialog while the request runs; PushScreen closes it when the
		// reply arrives, and waitFor watches for that.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> !loading.isShowing());
		// The backend now records "1" for user 4601 and group 7.
		assertEquals("1", backend().groupPush("4601", "7"));
	}

	@Test
	public void menusEditSubscriptionsAndShowEntries() {
		FragmentActivity activity = screen();
		TouchInterceptorListView list = new TouchInterceptorListView(activity);
		HomePageAdapter edit = new HomePageAdapter(activity, list);
		edit.items.addAll(json("[{title: 'Mine'}, {title: 'News', type: 'system', english: 'news'}, {title: 'Friends', type: 'group', id: 5},"
				+ " {title: 'Tea feed', type: 'rss', subId: 9}, {title: 'Cats', type: 'srp'}]", HomePageItem.class));
		// Drops in the list are routed to moveItem, which reorders edit.items.
		list.setEditMode(true);
		list.setDropListener(edit::moveItem);
		show(activity, list, edit);
		// Row 0 shows its title, and the system row shows its english name in text2.
		assertEquals("Mine news", text(list.getChildAt(0), android.R.id.text1) + " " + text(list.getChildAt(1), android.R.id.text2));
		// Row 3 is the rss feed and row 2 is the group; deletes go from the bottom up, with an
		// idle between them, because the first delete rebuilds the rows.
		list.getChildAt(3).findViewById(R.id.iv_home_key_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(2).findViewById(R.id.iv_home_key_delete).performClick();
		// Each kind records its own id: the rss subId 9 and the group id 5.
		assertEquals(Arrays.asList(9L, 5L), Arrays.asList(edit.deletedRssIds.get(0), edit.deletedGroupIds.get(0)));
		// Mine, News and Cats remain, so Photos lands at row 3.
		edit.items.addAll(json("[{title: 'Photos', type: 'group', id: 6}]", HomePageItem.class));
		edit.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		View handle = list.getChildAt(3).findViewById(R.id.iv_home_key_drag);
		// Dragging row 3 by its handle up to the top of row 0 moves Photos to the front.
		touch(list, MotionEvent.ACTION_DOWN, handle.getLeft() + 1, list.getChildAt(3).getTop() + 1);
		touch(list, MotionEvent.ACTION_UP, handle.getLeft() + 1, list.getChildAt(0).getTop() + 1);
		assertEquals("Photos", edit.items.get(0).title());

		DiscoverAdapter discover = new DiscoverAdapter(activity);
		discover.setItems(new ArrayList<HomePageItem>(json("[{title: 'Games', category: ''}, {title: 'Group gap'}]", HomePageItem.class)));
		ListView rows = show(activity, new ListView(activity), discover);
		// Two items give at least three rows: Games sits at row 2, and row 1 is not clickable.
		assertEquals("Games", text(rows.getChildAt(2), R.id.mine_listview_item_txtTitle));
		assertFalse(discover.isEnabled(1));

		ArrayList<MineBean.MineInfo> entries = new ArrayList<MineBean.MineInfo>(json("[{type: 1, category: 'userinfo', title: 'Profile'},"
				+ " {type: 0}, {type: 1, title: 'Wallet', subtitle: '12 coins'}]", MineBean.MineInfo.class));
		rows = show(activity, new ListView(activity), new MineAdapter(activity, entries));
		// An entry with category "userinfo" shows the content image.
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.mine_listview_item_imgContent).getVisibility());
		assertEquals("Wallet 12 coins", text(rows.getChildAt(2), R.id.mine_listview_item_txtTitle) + " "
				+ text(rows.getChildAt(2), R.id.mine_listview_item_txtContent));
	}

	/**
	 * Reversing puts the type 0 entry at row 0; that row must come from its own layout, which has
	 * no title view, rather than from recycling the Wallet row.
	 */
	@Test
	public void mineRowsOfTheOtherLayoutAreNotReused() {
		FragmentActivity activity = screen();
		ArrayList<MineBean.MineInfo> entries = new ArrayList<MineBean.MineInfo>(json("[{type: 1, title: 'Wallet'}, {type: 0}]",
				MineBean.MineInfo.class));
		MineAdapter adapter = new MineAdapter(activity, entries);
		ListView rows = show(activity, new ListView(activity), adapter);
		Collections.reverse(entries);
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallet", text(rows.getChildAt(1), R.id.mine_listview_item_txtTitle));
		assertSame(null, rows.getChildAt(0).findViewById(R.id.mine_listview_item_txtTitle));
	}

	public static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, and meta state is 0; each call makes one
		// standalone event, so a drag is a down followed by an up at new coordinates.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
