/*
 * Tests the launcher's home tab against items the TestServer backend publishes under a category
 * and tab id. home signs the user in, gives them one home tab and builds MainActivity. The list's
 * adapter is a SearchResultAdapter wrapped with a header, so positions passed to performItemClick
 * are one higher than adapter indexes, and the newest item is first. The tests cover refreshing
 * and loading more, read marks kept in HomepageCache, offline paging and starts, the web tab's
 * address, routing rows by category, removing rows as not interesting or by a delete broadcast,
 * and the tab bar fading while scrolling.
 */
package com.veldania.souyue.fragment;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SpecialTopicActivity;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.veldania.souyue.db.homepage.HomepageCacheEntry;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import adapters.SearchResultAdapter;
import app.storage.HomepageCache;

@RunWith(RobolectricTestRunner.class)
public class SouyueTabFragmentTest {

	@Before
	public void startBackend() {
		backend();
	}

	/** Signs the user in, gives them one home tab and opens the launcher's home tab. */
	private static Activity home(long userId, long tabId, String category, String url) {
		signIn(userId, "reader" + userId);
		// The home tab is keyed by the user id as a string.
		backend().addHomeTab(String.valueOf(userId), tabId, "Tab " + tabId, category, url);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static PullToRefreshListView list(Activity activity) {
		return activity.findViewById(R.id.pull_to_refresh_list);
	}

	private static SearchResultAdapter adapter(Activity activity) {
		// Unwrapping removes the header and footer views, so that counts and indexes cover item
		// rows only.
		return (SearchResultAdapter) ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
	}

	@Test
	public void loadsRefreshesWithTheNewCountAndLoadsMoreFromTheFooter() {
		for (int i = 1; i <= 25; i++) {
			backend().publish("recommend", 61, "新闻搜索", "n" + i);
		}
		// The first load of 25 published items shows one page of 20, and the tip reports those 20
		// as new.
		Activity activity = loaded(6001, 61, 20);
		TextView tip = activity.findViewById(R.id.homepage_recommend);
		assertEquals("20 new recommendations", tip.getText().toString());

		backend().publish("recommend", 61, "新闻搜索", "n26");
		backend().publish("recommend", 61, "新闻搜索", "n27");
		list(activity).setRefreshing();
		// Two new items and one extra row make 23 rows. The newest item, n27, comes first, and the
		// row at index 2, right after the two new items, has layout type 4.
		waitFor(() -> adapter(activity).getCount() == 23);
		assertEquals("n27", adapter(activity).getItem(0).title());
		assertEquals(4, adapter(activity).getItem(2).newsLayoutType());
		assertEquals("2 new recommendations", tip.getText().toString());

		PullToRefreshListView list = list(activity);
		// Adapter rows occupy list positions 1 to count because of the header, so position count +
		// 1 is the footer, and tapping it loads the 5 older items, for 28 rows ending with n1.
		list.performItemClick(null, adapter(activity).getCount() + 1, 0);
		waitFor(() -> adapter(activity).getCount() == 28);
		assertEquals("n1", adapter(activity).getItem(27).title());
	}

	/** Waits until the home tab lists that many rows (a first load of less than a page ends with the "refresh here" row). */
	private static Activity shown(Activity activity, int rows) {
		// The list and its adapter are null until the fragment's view exists, so both are checked
		// before counting.
		waitFor(() -> list(activity) != null && list(activity).getAdapter() != null && adapter(activity).getCount() == rows);
		return activity;
	}

	private static Activity loaded(long userId, long tabId, int rows) {
		return shown(home(userId, tabId, "recommend", null), rows);
	}

	private static HomepageCacheEntry cached(long userId, String tab, JsonObject item) {
		// Cache entries are keyed by the tab (tab id and category) plus "_" and the item id, for
		// example "62_masternews_" followed by the id.
		return HomepageCache.getInstance().getEntries(String.valueOf(userId)).get(tab + "_" + item.get("id").getAsString());
	}

	private static boolean read(long userId, String tab, JsonObject item) {
		// A read flag of "1" marks the item as read.
		return cached(userId, tab, item) != null && "1".equals(cached(userId, tab, item).getReadFlag());
	}

	@Test
	public void showsTheCacheFirstKeepsReadMarksAndPagesTheCacheOffline() {
		JsonObject oldest = backend().publish("masternews", 62, "新闻搜索", "c1");
		for (int i = 2; i < 26; i++) {
			backend().publish("masternews", 62, "新闻搜索", "c" + i);
		}
		JsonObject newest = backend().publish("masternews", 62, "新闻搜索", "c26");
		Activity first = shown(home(6002, 62, "masternews", null), 20);
		// Position 21 is the footer after 20 rows, which loads the remaining 6. Positions 1 and 26
		// then open the newest and the oldest item, which marks both as read.
		list(first).performItemClick(null, 21, 0);
		shown(first, 26);
		list(first).performItemClick(null, 1, 0);
		list(first).performItemClick(null, 26, 0);
		assertTrue(adapter(first).getItem(0).hasRead());
		waitFor(() -> read(6002, "62_masternews", newest) && read(6002, "62_masternews", oldest));

		// A new activity for the same user shows the cache first, keeping the read mark on the
		// newest item but not on the next one.
		Activity second = shown(Robolectric.buildActivity(MainActivity.class).setup().get(), 20);
		assertTrue(adapter(second).getItem(0).hasRead());
		assertFalse(adapter(second).getItem(1).hasRead());
		list(second).performItemClick(null, 21, 0);
		shown(second, 26);
		assertTrue(adapter(second).getItem(25).hasRead());

		Activity offline = shown(Robolectric.buildActivity(MainActivity.class).setup().get(), 20);
		// The network goes away only after the first page shows, so the footer tap has to page
		// from the cache, which still reaches c1.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		list(offline).performItemClick(null, 21, 0);
		shown(offline, 26);
		assertEquals("c1", adapter(offline).getItem(25).title());
	}

	@Test
	public void aFirstOfflineStartShowsTheErrorUntilARetryAndLaterOfflineStartsTheKeptTabsAndCache() {
		JsonObject item = backend().publish("recommend", 67, "新闻搜索", "kept");
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity first = home(6010, 67, "recommend", null);
		TextView error = first.findViewById(R.id.ll_data_loading);
		// The first start is offline with no cache, so the error text stays until the network
		// returns and it is tapped.
		waitFor(() -> first.getString(R.string.loading_net_error).equals(error.getText().toString()));
		shadowOf(connectivity).setActiveNetworkInfo(online);
		error.performClick();
		// A single item plus the row that ends a short first load makes 2.
		shown(first, 2);
		waitFor(() -> cached(6010, "67_recommend", item) != null);

		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Once offline again, a new activity shows the kept tab name and the cached item instead
		// of the error.
		Activity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> list(offline) != null && list(offline).getAdapter() != null && adapter(offline).getCount() > 0);
		assertEquals("kept", adapter(offline).getItem(0).title());
		assertEquals("Tab 67", ((TextView) ((ViewGroup) offline.findViewById(R.id.home_tab_bar)).getChildAt(0)).getText().toString());
	}

	@Test
	public void webTabLoadsItsAddressWithTheUserParameters() {
		String url = backend().url() + "/special?tab=63";
		Activity activity = home(6003, 63, "special", url);
		WebView web = activity.findViewById(R.id.cover_webview);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().startsWith(url));
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The tab's address already has a query, so the user parameters are added with '&'. The
		// value after "wifi=" is not checked.
		assertTrue(loaded, loaded.startsWith(url + "&hasPic=1&wifi=") && loaded.contains("&userid=6003&anonymous=1&"));
		assertTrue(loaded, loaded.endsWith("&token=token-6003&username=reader6003&sid=token-6003"));
	}

	private static Intent tap(Activity activity, String title) {
		for (int i = 0; i < adapter(activity).getCount(); i++) {
			if (title.equals(adapter(activity).getItem(i).title())) {
				// Rows are found by title, and every match is clicked at position i + 1 to step
				// over the header.
				list(activity).performItemClick(null, i + 1, 0);
			}
		}
		return nextStarted(activity);
	}

	@Test
	public void rowsOpenWhatTheirCategorySays() {
		JsonObject news = backend().publish("recommend", 64, "新闻搜索", "news");
		news.addProperty("keyword", "weather");
		backend().publish("recommend", 64, "兴趣圈圈吧", "post").addProperty("blog_id", 77);
		backend().publish("recommend", 64, "专题", "topic").addProperty("keyword", "cars");
		JsonObject special = backend().publish("recommend", 64, "视频", "special");
		special.addProperty("srpid", "t1");
		special.addProperty("keyword", "Olympics");
		JsonObject channel = backend().publish("recommend", 64, "新闻搜索", "channel");
		channel.addProperty("channelId", "c1");
		channel.addProperty("channelName", "Sports");
		// Five items plus the closing row make 6.
		Activity activity = loaded(6004, 64, 6);

		Intent detail = tap(activity, "news");
		// A news row opens the web detail screen, named by its class-name string, with the item's
		// url and keyword.
		assertEquals("com.veldania.souyue.platform.ac.SrpWebviewDetailActivity", detail.getComponent().getClassName());
		assertEquals(news.get("url").getAsString(), detail.getStringExtra("url"));
		assertEquals("weather", detail.getStringExtra("keyword"));
		Intent post = tap(activity, "post");
		assertEquals(DetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(77, ((DetailItem) post.getSerializableExtra("SearchResultItem")).getBlog_id());
		Intent topic = tap(activity, "topic");
		assertEquals(SRPActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("cars", topic.getStringExtra("keyword"));
		Intent specialTopic = tap(activity, "special");
		assertEquals(SpecialTopicActivity.class.getName(), specialTopic.getComponent().getClassName());
		assertEquals("Olympics", specialTopic.getStringExtra("title"));
		assertEquals(special.get("url").getAsString(), specialTopic.getStringExtra("url"));

		// Row 0 is the newest item, "channel". Its source label opens YaoWenActivity with the
		// channel name.
		adapter(activity).getView(0, null, list(activity)).findViewById(R.id.item_source).performClick();
		Intent yaoWen = nextStarted(activity);
		assertEquals(YaoWenActivity.class.getName(), yaoWen.getComponent().getClassName());
		assertEquals("Sports", yaoWen.getStringExtra("interest_name"));
	}

	@Test
	public void notInterestedRemovesTheRowTellsTheServerAndDropsTheCachedItem() {
		backend().publish("recommend", 65, "新闻搜索", "kept");
		JsonObject dropped = backend().publish("recommend", 65, "新闻搜索", "dropped");
		// Two items plus the closing row make 3.
		Activity activity = loaded(6005, 65, 3);
		waitFor(() -> cached(6005, "65_recommend", dropped) != null);
		// Idling three seconds lets delayed main-looper work settle before the long click.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		// List child 0 is the header view, so child 1 is adapter row 0, the newest item,
		// "dropped".
		list(activity).getChildAt(1).findViewById(R.id.item_title).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		waitFor(() -> backend().uninterested().contains(dropped.get("url").getAsString()));
		// Both the server's record and the cache entry are waited for before the rows are counted.
		waitFor(() -> cached(6005, "65_recommend", dropped) == null);
		// The row removal is delayed, so one more second of idling runs it before the count.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, adapter(activity).getCount());
		assertEquals("kept", adapter(activity).getItem(0).title());
	}

	@Test
	public void deleteBroadcastRemovesRowsByTimeAndScrollingFadesTheTabBar() {
		backend().publish("recommend", 66, "新闻搜索", "old");
		String time = backend().publish("recommend", 66, "新闻搜索", "deleted").get("date").getAsString();
		Activity activity = loaded(6006, 66, 3);
		// The broadcast's time matches the "deleted" item's date, so only that row goes, leaving
		// "old" and the closing row.
		activity.sendBroadcast(new Intent("HOME_LIST_DELETE").putExtra("time", time));
		waitFor(() -> adapter(activity).getCount() == 2);

		list(activity).onScrollStateChanged(list(activity), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// A fling fades the tab bar to half opacity, and an idle scroll state restores it fully.
		assertEquals(0.5f, activity.findViewById(R.id.home_tab_bar).getAlpha(), 0);
		list(activity).onScrollStateChanged(list(activity), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1f, activity.findViewById(R.id.home_tab_bar).getAlpha(), 0);
	}
}
