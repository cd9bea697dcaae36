/*
 * Drives SrpWebviewDetailActivity under Robolectric against the backend from TestServer. Each test
 * seeds that backend, opens the page with intent extras, and checks what its web view loads, which
 * screens it starts and what reaches the backend. Helpers read the web view's shadow for the last
 * loaded URL and the registered script bridges, call bridge methods by reflection, and run tasks
 * posted to the main looper with idle(). Started activities and services are read from
 * Robolectric's queues, so each started(page) or nextStarted(page) consumes one entry, and the
 * asserts must follow the order in which the page starts things.
 */
package com.veldania.souyue.platform.ac;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.MultipleFragment;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.circle.activity.ShareToCircleActivity;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.ent.activity.EntWebActivity;
import com.veldania.souyue.ent.activity.MapActivity;
import com.veldania.souyue.ent.activity.SearchShopActivity;
import com.veldania.souyue.ent.activity.ShopListActivity;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareDialogHelper;
import com.veldania.souyue.share.SinaWeiboHelper;
import com.veldania.souyue.share.WeixinShareHelper;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.wangluoyingxiao.R;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SrpWebviewDetailActivityTest {

	@Before
	public void startBackend() {
		// Tests that open the keyword Food expect exactly these two tabs, News then Video; the
		// other strings are passed to the backend as they are.
		backend().addSrp("srp-food", "Food", List.of("News", "Video"), "Foodies", "About food", List.of());
	}

	/** A news item of the keyword in the stand-in's feed; its address. */
	private static String news(String keyword, String srpId) {
		// Only the item's url is returned; callers give the page the same keyword and srpId as
		// intent extras.
		JsonObject item = backend().publish("recommend", 70, "新闻搜索", keyword + " news");
		item.addProperty("keyword", keyword);
		item.addProperty("srpId", srpId);
		return item.get("url").getAsString();
	}

	private static SrpWebviewDetailActivity open(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// on return; replies may still be pending, hence the waitFor calls in the tests.
		return Robolectric.buildActivity(SrpWebviewDetailActivity.class, intent).setup().get();
	}

	private static SrpWebviewDetailActivity open(String keyword, String srpId) {
		return open(new Intent().putExtra("keyword", keyword).putExtra("srpId", srpId).putExtra("url", news(keyword, srpId)));
	}

	private static String loaded(Activity page) {
		// The web view shadow keeps only the last URL given to loadUrl, and that includes
		// javascript: callbacks, so a callback replaces the page address in what this returns.
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private static ViewGroup tabs(Activity page) {
		// The tab bar is a scrolling container whose first child holds one view per tab, so
		// getChildAt(1) on the result is the second tab.
		return (ViewGroup) ((ViewGroup) page.findViewById(R.id.hsv_widgets)).getChildAt(0);
	}

	private static Object bridge(Activity page, String name) {
		// Returns the object the page registered under that name with addJavascriptInterface, or
		// null if there is none.
		return shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface(name);
	}

	private static Object call(Object bridge, String name, Object... args) throws Exception {
		// Takes the first public method with the name, inherited ones included, whatever its
		// parameter types, so an overloaded name would be resolved by getMethods order. The assert
		// fails the test if the method lacks the annotation a web page needs to reach it, and
		// invoke unboxes the arguments, so 5L reaches a long parameter.
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				assertTrue(name, method.isAnnotationPresent(android.webkit.JavascriptInterface.class));
				method.setAccessible(true);
				return method.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static void idle() {
		// Runs every task already posted to the main looper; clicks and bridge calls that post
		// their work need this before their effects can be asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String started(Activity activity) {
		// Takes the next activity intent the activity started and returns its target class name;
		// the entry is consumed, so two calls check two separate starts.
		return nextStarted(activity).getComponent().getClassName();
	}

	/** The page of a news row of the keyword Food, opened from the user's home tab on the launcher. */
	private static SrpWebviewDetailActivity fromTheFeed(long userId, long tabId) {
		signIn(userId, "reader" + userId);
		// A home tab for this user, backed by the recommend feed, and a row published under the
		// same tab id so it shows on that tab.
		backend().addHomeTab(String.valueOf(userId), tabId, "Tab", "recommend", null);
		JsonObject row = backend().publish("recommend", tabId, "新闻搜索", "Noodles");
		row.addProperty("keyword", "Food");
		row.addProperty("srpId", "srp-food");
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> home.findViewById(R.id.pull_to_refresh_list) != null); // the home tab comes with the reply
		ListView list = home.findViewById(R.id.pull_to_refresh_list);
		// Waits until the wrapped adapter, which leaves header views out, holds two items before
		// tapping.
		waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		list.performItemClick(null, 1, 0);
		// The intent the tap started is handed to a newly built detail page, so the page sees
		// exactly the extras the feed put in.
		SrpWebviewDetailActivity page = open(nextStarted(home));
		// The two tabs arrive with the srp-food reply, so returning only after they show means the
		// page has its data.
		waitFor(() -> tabs(page).getChildCount() == 2);
		return page;
	}

	@Test
	public void opensANewsRowOrAPushAndLoadsThePreparedPage() {
		SrpWebviewDetailActivity page = fromTheFeed(7001, 71);
		assertEquals("Video", ((TextView) tabs(page).getChildAt(1)).getText().toString());
		assertEquals("Food", ((TextView) page.findViewById(R.id.activity_bar_title)).getText().toString());
		// The loaded address is urlContent plus keyword, srpId, the news url encoded as UTF-8 form
		// data, the signed-in user id and the app suffix, in exactly that order.
		String url = URLEncoder.encode(page.getIntent().getStringExtra("url"), StandardCharsets.UTF_8);
		assertEquals(UrlConfig.urlContent + "&keyword=Food&srpId=srp-food&url=" + url + "&userId=7001" + AppConfig.getUrlSuffix(),
				loaded(page));

		// a push without an address: the page comes from the detail the push id finds
		JsonObject pushed = backend().publish("push", 1, "新闻搜索", "Pushed");
		pushed.addProperty("pushId", 9);
		pushed.addProperty("srpId", "srp-food");
		// No url extra here, so the page has to find the detail through pushId 9 and loads only
		// after that reply, hence the waitFor.
		SrpWebviewDetailActivity push = open(new Intent().putExtra("type", "push").putExtra("pushId", 9L)
				.putExtra("keyword", "Food").putExtra("srpId", "srp-food"));
		waitFor(() -> loaded(push) != null);
		assertTrue(loaded(push), loaded(push).contains("&url=" + URLEncoder.encode(pushed.get("url").getAsString(), StandardCharsets.UTF_8)));
		// On a push no tab is shown as selected.
		assertFalse(tabs(push).getChildAt(0).isSelected());
	}

	@Test
	public void subscribesAfterConfirmingUnsubscribesAndTellsTheOtherPages() {
		signIn(7002, "reader7002");
		// Two pages on one keyword share subscription state: the second must learn of a change
		// made through the first.
		SrpWebviewDetailActivity first = open("Travel", "srp-travel");
		SrpWebviewDetailActivity second = open("Travel", "srp-travel");
		TextView button = first.findViewById(R.id.ib_title_bar_sub);
		TextView other = second.findViewById(R.id.ib_title_bar_sub);
		// The button tag holds 0 while unsubscribed and a positive number once subscribed; both
		// start at 0 because reader7002 has no subscriptions.
		waitFor(() -> Long.valueOf(0).equals(button.getTag()) && Long.valueOf(0).equals(other.getTag()));
		assertTrue(button.isShown());

		// Subscribing goes through a confirmation dialog, which confirm() accepts.
		button.performClick();
		confirm();
		waitFor(() -> backend().subscribed(7002, "srp").contains("Travel"));
		waitFor(() -> (Long) button.getTag() > 0 && (Long) other.getTag() > 0);

		// Unsubscribing from the other page needs no dialog, and both tags fall back to 0.
		other.performClick();
		waitFor(() -> backend().subscribed(7002, "srp").isEmpty());
		waitFor(() -> Long.valueOf(0).equals(button.getTag()) && Long.valueOf(0).equals(other.getTag()));
	}

	private static void confirm() {
		// Clicks the positive button of the newest dialog and then runs what that click posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks the channel at the position of the share dialog showing. */
	private static void pick(int position) {
		// The position counts the dialog's list items from 0; idle then runs the handler the pick
		// posts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		idle();
	}

	@Test
	public void sharesToTheDigestWithTheMd5AndToEveryOtherChannel() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn(7003, "reader7003");
		String url = news("Food", "srp-food");
		SrpWebviewDetailActivity page = open(new Intent().putExtra("keyword", "Food").putExtra("srpId", "srp-food")
				.putExtra("url", url).putExtra("title", "Soup").putExtra("md5", "m-73"));
		JavascriptInterface script = (JavascriptInterface) bridge(page, "JavascriptInterface");
		// A news tap with share true opens the share dialog. The fragment's shortUrl is filled by
		// a reply, so channels are picked only once it is set.
		script.onJsClick("{\"type\":\"news\",\"share\":true,\"title\":\"Soup\",\"keyword\":\"Food\",\"srpId\":\"srp-food\",\"url\":\"" + url + "\"}");
		idle();
		waitFor(() -> page.getCurrentFragment().shortUrl != null);
		// Channel 0 saves into the user's digest; the first save carries the md5 extra m-73, and
		// the jf field in the profile of token-7003 reaches 2.
		pick(0);
		waitFor(() -> backend().digest(7003).size() == 1);
		assertEquals("m-73", backend().digest(7003).get(0).get("md5").getAsString());
		waitFor(() -> backend().profile("token-7003").get("jf").getAsLong() == 2);
		page.shareDialog.show();
		// A second save to channel 0 adds another digest entry, this one checked for the news url.
		pick(0);
		waitFor(() -> backend().digest(7003).size() == 2);
		assertEquals(url, backend().digest(7003).get(1).get("url").getAsString());

		String shortUrl = page.getCurrentFragment().shortUrl;
		// Positions 1 to 8 each reopen the dialog. Position 4 starts the friends dialog and 5 the
		// IM share screen, while 6 asks for confirmation before starting the circle share. The
		// other positions are read back from the helpers' recorded share lists after the loop.
		for (int position = 1; position < 9; position++) {
			page.shareDialog.show();
			pick(position);
			if (position == 4) {
				assertEquals(ShareToSouyueFriendsDialog.class.getName(), started(page));
			} else if (position == 5) {
				assertEquals(IMShareActivity.class.getName(), started(page));
			} else if (position == 6) {
				confirm();
				assertEquals(ShareToCircleActivity.class.getName(), started(page));
			}
		}
		// Each list's last entry is the share just made; all carry the short url except QQ, which
		// is checked by title.
		assertEquals(shortUrl, SinaWeiboHelper.shares.get(SinaWeiboHelper.shares.size() - 1).getShareUrl());
		assertEquals(shortUrl, WeixinShareHelper.friendShares.get(WeixinShareHelper.friendShares.size() - 1).getShareUrl());
		assertEquals(shortUrl, WeixinShareHelper.timelineShares.get(WeixinShareHelper.timelineShares.size() - 1).getWeixinUrl());
		assertEquals("Soup", QQShareHelper.shares.get(QQShareHelper.shares.size() - 1).getTitle());
		assertEquals(shortUrl, QZoneShareHelper.shares.get(QZoneShareHelper.shares.size() - 1).getShareUrl());

		// a share asked by another kind of tap opens a share dialog the page keeps
		ShareDialogHelper before = page.shareDialog;
		script.onJsClick("{\"type\":\"picture\",\"share\":true}");
		idle();
		assertNotSame(before, page.shareDialog);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theSouyueAndEntBridgesWorkFromThePage() throws Exception {
		SrpWebviewDetailActivity page = open("Food", "srp-food");
		Object souyue = bridge(page, "souyue");
		// Nobody is signed in within this test, so isLogin answers false and login starts
		// LoginActivity.
		assertEquals(false, call(souyue, "isLogin"));
		call(souyue, "login");
		assertEquals(LoginActivity.class.getName(), started(page));

		Object ent = bridge(page, "ent");
		call(ent, "redirectCouponDetail", 5L);
		// Coupon 5 opens a web page whose url ends in the coupon path with id 5.
		assertTrue(nextStarted(page).getStringExtra("url").endsWith("/ent/desc/coupon?id=5"));
		// The two redirectShopHome calls differ in shop id and in the third argument, and they
		// lead to different screens.
		call(ent, "redirectShopHome", "2001", "Hotpot House", 1, "beijing");
		assertEquals(EntWebActivity.class.getName(), started(page));
		call(ent, "redirectShopHome", "3002", "Lamb Shop", 2, "beijing");
		assertEquals(SearchShopActivity.class.getName(), started(page));
		call(ent, "redirectShopList", "3002", 116.4, 39.9, "beijing");
		assertEquals(ShopListActivity.class.getName(), started(page));
		call(ent, "redirectShopMap", "Lamb Shop", "116.4", "39.9", "1 Road");
		assertEquals(MapActivity.class.getName(), started(page));
	}

	/** Runs the download service as the system would for the last download asked for. */
	private static void runDownload() {
		Intent intent;
		// Skips other started services in the queue until it reaches the DownloadService one. Once
		// the queue is empty, intent is null and the loop ends with an exception instead of
		// spinning.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!DownloadService.class.getName().equals(intent.getComponent().getClassName()));
		// Robolectric only records start requests, so the service is built here from the found
		// intent with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void pageActionsReachTheirHandlers() throws Exception {
		backend().putFile("/media-bucket/ad.apk", new byte[] { 1, 2, 3 });
		backend().putFile("/media-bucket/book.txt", "Once upon a time".getBytes(StandardCharsets.UTF_8));
		SrpWebviewDetailActivity page = open("Food", "srp-food");
		JavascriptInterface script = (JavascriptInterface) bridge(page, "JavascriptInterface");
		// setImages splits on spaces, and the trailing space leaves no empty entry, so the list is
		// a.jpg and b.jpg.
		script.setImages("a.jpg b.jpg ");
		script.setCookie("city", "Bei jing");
		// getCookie answers by loading a javascript: callback with the stored value URL-encoded,
		// so the space in "Bei jing" becomes %20.
		script.getCookie("city");
		script.gotoSrp("Travel", "srp-travel");
		idle();
		assertEquals(List.of("a.jpg", "b.jpg"), page.getCurrentFragment().imageUrls);
		assertEquals("javascript:getLocalCookieCallback('Bei%20jing')", loaded(page));
		assertEquals("srp-travel", nextStarted(page).getStringExtra("srpId"));
		script.openAd("{\"url\":\"" + backend().url() + "/ads/page\"}");
		// A download ad asks for confirmation first; confirm() below accepts it, and the download
		// is queued as a service start.
		script.openAd("{\"url\":\"" + backend().url() + "/upyun/media-bucket/ad.apk\",\"download\":true,\"event\":\"ad-1\"}");
		idle();
		assertEquals(backend().url() + "/ads/page", nextStarted(page).getStringExtra("source_url"));

		confirm();
		runDownload();
		// DownloadService.folder(page) is where downloads land, under the file's own name or the
		// given id.
		File apk = new File(DownloadService.folder(page), "ad.apk");
		waitFor(apk::exists);

		String book = backend().url() + "/upyun/media-bucket/book.txt";
		assertEquals("Once upon a time", script.readNovelDictionary(book));
		// readNovelDictionary returns the remote text directly, while downloadNovel stores the
		// book under its id, book-1.
		script.downloadNovel("book-1", "Tales", "", "", book, "utf-8");
		idle();
		runDownload();
		waitFor(() -> new File(DownloadService.folder(page), "book-1").exists());
		// Reads 4 characters from offset 5 of "Once upon a time", which gives "upon".
		assertEquals("upon", script.readNovelContent("book-1", 5, 4));
	}

	/** Drags across the pager from x to its right edge. */
	private static void swipeRight(ViewPager pager, float from) {
		float y = pager.getHeight() / 2;
		long time = SystemClock.uptimeMillis();
		// A press at from, then four moves stepping evenly toward 5 px short of the right edge, 10
		// ms apart, then a release there. With a width of 480 and from at 200, the moves land at
		// 268.75, 337.5, 406.25 and 475.
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE,
					from + (pager.getWidth() - 5 - from) * i / 4, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, pager.getWidth() - 5, y, 0));
	}

	@Test
	public void aTabTapOpensTheResultPageOnThatTab() {
		SrpWebviewDetailActivity page = fromTheFeed(7002, 72);
		tabs(page).getChildAt(1).performClick();
		// Building SRPActivity from the intent the tab tap started shows whether the tab choice
		// travels with it.
		SRPActivity srp = Robolectric.buildActivity(SRPActivity.class, nextStarted(page)).setup().get();
		MultipleFragment results = (MultipleFragment) ((FragmentPagerAdapter) srp.viewPager.getAdapter()).getItem(0);
		waitFor(() -> results.pager_innerViewpager.getAdapter() != null);
		// The inner pager opens on item 1, the Video tab, and its indicator marks that tab as
		// selected.
		assertEquals(1, results.pager_innerViewpager.getCurrentItem());
		ViewGroup bars = (ViewGroup) ((ViewGroup) results.getView().findViewById(R.id.multi_outerTabPageIndicator)).getChildAt(0);
		assertEquals("Video", ((TextView) bars.getChildAt(1)).getText().toString());
		assertTrue(bars.getChildAt(1).isSelected());
	}

	@Test
	public void commentCountReachesThePageAndTabsBackAndEdgeSwipesLeave() {
		SrpWebviewDetailActivity page = open("Food", "srp-food");
		waitFor(() -> tabs(page).getChildCount() == 2);
		// A result for request 1010 carrying a comment count and a callback name makes the page
		// call that function with the count as a quoted string.
		page.onActivityResult(1010, Activity.RESULT_OK, new Intent().putExtra("comment_count", 3).putExtra("jsCallback", "onCommented"));
		assertEquals("javascript:onCommented('3')", loaded(page));
		// A tab tap here leaves the page: it starts SRPActivity with the tab title in currentTitle
		// and finishes.
		tabs(page).getChildAt(1).performClick();
		Intent srp = nextStarted(page);
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("Video", srp.getStringExtra("currentTitle"));
		assertTrue(page.isFinishing());

		SrpWebviewDetailActivity swiped = open("Food", "srp-food");
		// A right swipe from x 200 keeps the page open, while the same swipe from x 5, at the left
		// edge, finishes it.
		swipeRight(swiped.viewPager, 200);
		assertFalse(swiped.isFinishing());
		swipeRight(swiped.viewPager, 5);
		assertTrue(swiped.isFinishing());

		SrpWebviewDetailActivity back = open("Food", "srp-food");
		back.findViewById(R.id.goBack).performClick();
		assertTrue(back.isFinishing());
	}

	@Test
	public void aFailedRequestOtherThanTheDetailShowsTheErrorState() {
		// srp-none is unknown to the backend, so its request fails and the loading view shows
		// loading_error, while the web view has still loaded the detail address for the keyword.
		SrpWebviewDetailActivity page = open("Nowhere", "srp-none");
		TextView loading = page.findViewById(R.id.ll_data_loading);
		waitFor(() -> loading.getText().toString().equals(page.getString(R.string.loading_error)));
		assertTrue(loaded(page).contains("keyword=Nowhere"));
	}
}
