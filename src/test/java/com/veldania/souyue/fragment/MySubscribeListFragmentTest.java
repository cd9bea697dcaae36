/*
 * Tests the launcher's subscriptions tab against the TestServer backend, the local subscribe DAO,
 * the interest_prefs preferences and the AppConfigHelper flags. openTab builds MainActivity, taps
 * the tab, and waits for fragment "tab1" to have its grid fragment and a visible right button; it
 * also sets the controller and tab fields, which every view helper reads, so it must run first.
 * The other helpers read the grid's keywords, open the search panel, type a query and tap search
 * rows. Each test then checks that the grid, the server, the local store and the preferences agree
 * after an action.
 */
package com.veldania.souyue.fragment;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.subscribe;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.ManagerGridActivity;
import com.veldania.souyue.activity.SubscribeListActivity;
import com.veldania.souyue.circle.activity.CircleListPagerActivity;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.AppConfigHelper;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.storage.DaoFactory;

@RunWith(RobolectricTestRunner.class)
public class MySubscribeListFragmentTest {
	/**
	 * The search endpoint path, used to count how many requests reached the backend.
	 */
	private static final String SEARCH = "/subscribe/subscribe.search.groovy";
	private ActivityController<MainActivity> controller;
	private MySubscribeListFragment tab;

	@Before
	public void startBackend() {
		// Called only for its effect, so that the shared backend is running before any activity
		// starts.
		backend();
	}

	/** The launcher with its subscriptions tab shown. */
	private MySubscribeListFragment openTab() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.tab_subscribe).performClick();
		// The tab's fragment is added asynchronously, so it is polled for by tag before being
		// cast.
		waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("tab1") != null);
		tab = (MySubscribeListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab1");
		// A visible rl_right and an existing gridFragment are what the helpers below treat as a
		// ready tab.
		waitFor(() -> tab.gridFragment != null && tab.getView().findViewById(R.id.rl_right).getVisibility() == View.VISIBLE);
		return tab;
	}

	private View view(int id) {
		return tab.getView().findViewById(id);
	}

	private ListView list() {
		return (ListView) view(R.id.pull_refresh_grid);
	}

	/** The search list's rows, without the pull-to-refresh header and footer. */
	private android.widget.ListAdapter rows() {
		android.widget.ListAdapter adapter = list().getAdapter();
		// With pull-to-refresh header or footer views, the list wraps its adapter, so it is
		// unwrapped here so that counts and items cover real rows only.
		return adapter instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The names the grid page shows. */
	private String grid() {
		StringBuilder names = new StringBuilder();
		android.widget.GridView grid = (android.widget.GridView) tab.gridFragment.getView();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A comma goes only between names, so an empty grid gives "", which the tests use for
			// "nothing subscribed".
			names.append(names.length() > 0 ? "," : "").append(((SuberedItemInfo) grid.getAdapter().getItem(i)).getKeyword());
		}
		return names.toString();
	}

	/** Opens the search panel and waits for its list to be filled anew with count rows. */
	private void openSearch(int count) {
		// The current adapter is kept so the wait requires a new adapter; a stale one with the
		// same count would not pass.
		android.widget.ListAdapter shown = rows();
		view(R.id.tv_hotrecommed).performClick();
		waitFor(() -> rows() != null && rows() != shown && rows().getCount() == count);
	}

	private void search(String text, int count) {
		((EditText) view(R.id.et_seach)).setText(text);
		// Only the first row is checked, and its keyword is lowercased before the contains test,
		// so the text passed in must be lowercase; for example, "tra" matches "Travel".
		waitFor(() -> rows().getCount() == count && ((SuberedItemInfo) rows().getItem(0)).getKeyword().toLowerCase().contains(text));
	}

	private void tapRow(int position) {
		// performItemClick counts header views, so the row index is shifted by their number.
		list().performItemClick(null, position + list().getHeaderViewsCount(), 0);
	}

	/** Signs the user out, leaving them stored as a guest, as the next sign-in needs. */
	private static void signOut(User user) {
		user.userType_$eq("0");
		app.storage.UserManager.saveUser(user);
	}

	private static SharedPreferences interestPrefs() {
		return MainApplication.getInstance().getSharedPreferences("interest_prefs", Context.MODE_PRIVATE);
	}

	@Test
	public void showsTheStoredSubscriptionsAndTheServersSections() {
		signIn(4001, "reader");
		// A locally stored row the server does not know about; the wait below expects the store to
		// end up holding only the server's Food.
		DaoFactory.getSubscribeDao().save(new SuberedItemInfo(7, "Kept", "srp-kept", "srp", "0", "0"));
		subscribe(4001, "srp", "srp-food");
		openTab();
		waitFor(() -> "Food".equals(grid()));
		waitFor(() -> {
			List<SuberedItemInfo> stored = DaoFactory.getSubscribeDao().getAll();
			return stored.size() == 1 && "Food".equals(stored.get(0).getKeyword());
		});
		assertEquals("All subscriptions", ((TextView) view(R.id.tv_all)).getText().toString());
		assertEquals("Recommended", ((TextView) view(R.id.tv_hotrecommed)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.merge).getVisibility());
		// The section list the tab keeps in AppConfigHelper includes the recommended section's
		// key.
		assertTrue(AppConfigHelper.getString("my_subscribe_list", "").contains("hotrecommend"));
	}

	@Test
	public void searchesAndSubscribesFromThePanel() {
		signIn(4002, "searcher");
		openTab();
		// The recommended panel lists seven rows, and "tra" narrows them to the single Travel row.
		openSearch(7);
		search("tra", 1);
		tapRow(0);
		waitFor(() -> "Travel".equals(grid()));
		// After subscribing, the grid, the backend, the local store, the preference keyed by the
		// srp id, and the loading dialog's text all reflect Travel.
		assertEquals("0", ((SuberedItemInfo) rows().getItem(0)).getStatus());
		assertEquals(Collections.singletonList("Travel"), backend().subscribed(4002, "srp"));
		assertEquals("Travel", DaoFactory.getSubscribeDao().getAll().get(0).getKeyword());
		assertEquals("Travel", interestPrefs().getString("srp-travel", null));
		assertEquals("Subscribed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text)).getText().toString());

		// Tapping the same row again unsubscribes, and all three stores become empty again.
		tapRow(0);
		waitFor(() -> grid().isEmpty());
		assertTrue(backend().subscribed(4002, "srp").isEmpty());
		assertTrue(DaoFactory.getSubscribeDao().getAll().isEmpty());
		assertFalse(interestPrefs().contains("srp-travel"));

		search("photo", 1);
		tapRow(0);
		waitFor(() -> "Photography".equals(grid()));
		assertTrue(interestPrefs().contains("21."));

		// The "daily" row opens CircleListPagerActivity with interest_id 13 instead of
		// subscribing.
		search("daily", 1);
		tapRow(0);
		Intent detail = nextStarted(controller.get());
		assertEquals(CircleListPagerActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(13, detail.getLongExtra("interest_id", 0));
	}

	@Test
	public void saysAlreadySubscribedWhenTheServerHasIt() {
		signIn(4003, "twice");
		openTab();
		openSearch(7);
		search("food", 1);
		// The server gets the subscription only after the panel has loaded, so the row still
		// offers to subscribe; the tap is then refused with a toast, and the grid stays empty.
		subscribe(4003, "srp", "srp-food");
		tapRow(0);
		waitFor(() -> "此栏目已订阅".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", grid());
	}

	@Test
	public void opensAllSubscriptions() {
		signIn(4004, "browser");
		openTab();
		view(R.id.rl_right).performClick();
		Intent all = nextStarted(controller.get());
		assertEquals(SubscribeListActivity.class.getName(), all.getComponent().getClassName());
		// nav_index carries the resource id of a string. Opening the list also raises the
		// list_opened counter from 0 to 1.
		assertEquals(R.string.manager_grid_insterest, all.getIntExtra("nav_index", 0));
		assertEquals(1, interestPrefs().getInt("list_opened", 0));
	}

	@Test
	public void switchesPushOffAndRefreshesForTheNextUser() {
		User pusher = signIn(4015, "pusher");
		subscribe(4015, "srp", "srp-travel");
		openTab();
		waitFor(() -> "Travel".equals(grid()));
		assertEquals(View.VISIBLE, view(R.id.btn_option).getVisibility());
		view(R.id.btn_option).performClick();
		CheckBox status = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_status);
		// The checkbox starts checked, and tapping sub_root is what has the backend store "1" for
		// this user.
		assertTrue(status.isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.sub_root).performClick();
		waitFor(() -> "1".equals(backend().subSwitch(4015)));
		assertEquals(View.GONE, view(R.id.sub_clicked).getVisibility());

		// The first user's row is saved before switching users; after the switch, only the row
		// saved for the next user is expected in the grid.
		DaoFactory.getSubscribeDao().save(new SuberedItemInfo(8, "Mine", "srp-mine", "srp", "0", "0"));
		signOut(pusher);
		signIn(4006, "next");
		DaoFactory.getSubscribeDao().save(new SuberedItemInfo(9, "Theirs", "srp-theirs", "srp", "0", "0"));
		AppConfigHelper.putBoolean("registerSuccess", true);
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// While offline, the resume cannot reach the server, so the grid shown comes from the
		// local store, and the registerSuccess flag is consumed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		controller.pause().resume();
		// There is no waitFor here, so idling the main looper runs the posted refresh before the
		// grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Theirs", grid());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		assertFalse(AppConfigHelper.getBoolean("registerSuccess", false));

		signIn(4015, "pusher");
		// Ends with 4006 stored as a guest; a freshly opened tab is then expected to report
		// subSwitchOn as false.
		signOut(signIn(4006, "next"));
		MySubscribeListFragment again = openTab();
		waitFor(() -> !again.subSwitchOn);
	}

	@Test
	public void showsEachUsersSubscriptionsFromTheServerAndDropsOneDeletedInTheGridScreen() {
		User other = signIn(4012, "other");
		subscribe(4012, "srp", "srp-daily");
		signOut(other);
		User holder = signIn(4011, "holder");
		subscribe(4011, "srp", "srp-food");
		subscribe(4011, "srp", "srp-travel");
		subscribe(4011, "interest", "srp-photo");
		openTab();
		// Both the srp and the interest subscriptions appear in the grid, in that order.
		waitFor(() -> "Food,Travel,Photography".equals(grid()));

		Intent intent = new Intent().putExtra(ManagerGridActivity.INTENT_TYPE_KEY, R.string.manager_grid_sub);
		ActivityController<ManagerGridActivity> gridScreen = Robolectric.buildActivity(ManagerGridActivity.class, intent).setup();
		android.widget.GridView subscriptions = gridScreen.get().findViewById(R.id.dynamic_grid);
		// The grid screen shows two entries. A long click turns on delete mode, and deleting the
		// first entry leaves Travel as the only srp subscription on the server.
		waitFor(() -> subscriptions.getChildCount() == 2);
		subscriptions.getOnItemLongClickListener().onItemLongClick(subscriptions, subscriptions.getChildAt(0), 0, 0);
		waitFor(() -> subscriptions.getChildAt(0).findViewById(R.id.grid_item_delete).getVisibility() == View.VISIBLE);
		subscriptions.getChildAt(0).findViewById(R.id.grid_item_delete).performClick();
		waitFor(() -> backend().subscribed(4011, "srp").equals(Arrays.asList("Travel")));
		// The grid screen is torn down before the launcher resumes, as when the user leaves it,
		// and the resume reloads the tab.
		gridScreen.pause().stop().destroy();
		controller.pause().resume();
		waitFor(() -> "Travel,Photography".equals(grid()));

		signOut(holder);
		signIn(4012, "other");
		// With registerSuccess set, the next resume reloads the tab for the newly signed-in user
		// and shows that user's subscription.
		AppConfigHelper.putBoolean("registerSuccess", true);
		controller.pause().resume();
		waitFor(() -> "Daily picks".equals(grid()));
	}

	@Test
	public void aRefreshFlagLeftBeforeTheTabOpensIsCleared() {
		AppConfigHelper.putBoolean("update", true);
		signIn(4007, "early");
		openTab();
		// Opening the tab clears an update flag that was set before it existed.
		assertFalse(AppConfigHelper.getBoolean("update", false));
	}

	@Test
	public void subscribesForTheUserWhoSignedInAfterTheTabOpened() {
		User before = signIn(4008, "before");
		openTab();
		signOut(before);
		// The user changes after the tab is open; the subscription must go to 4009, the user
		// current at tap time, and not to 4008.
		signIn(4009, "after");
		openSearch(7);
		search("food", 1);
		tapRow(0);
		waitFor(() -> "Food".equals(grid()));
		assertEquals(Arrays.asList("Food"), backend().subscribed(4009, "srp"));
		assertTrue(backend().subscribed(4008, "srp").isEmpty());
	}

	@Test
	public void reopeningThePanelAfterAPauseSearchesOnce() {
		signIn(4010, "again");
		openTab();
		openSearch(7);
		controller.pause().resume();
		// The panel is opened a second time after a pause and resume, yet a typed query must reach
		// the search endpoint exactly once.
		openSearch(7);
		int before = backend().hits(SEARCH);
		search("lamb", 1);
		assertEquals(before + 1, backend().hits(SEARCH));
	}
}
