/*
 * Drives the circle post detail screen under Robolectric against the TestServer backend, reaching
 * it the way a user would. open seeds a circle, an author, a post and its comments, opens the
 * author's member card and clicks the post row. opened builds the detail from the intent that
 * click started and waits until both the comment list and the web page have begun loading. Each
 * test then calls the WebView client, dialogs, list scroll listener and activity results by hand
 * and checks what the backend recorded. The dialog helpers act on whichever dialog Robolectric saw
 * last, then run the main looper for 600 ms so posted work finishes before the next assertion.
 */
package com.veldania.souyue.circle;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.CircleListPagerActivity;
import com.veldania.souyue.circle.activity.CircleVCardActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.veldania.souyue.circle.activity.ShareToCircleActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.AppConfigHelper;
import com.wangluoyingxiao.R;

import java.time.Duration;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test signs in its own viewer and uses its own 93xx circle and user ids, so records left in
 * the shared backend never overlap between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	@Before
	public void startBackend() {
		// Called for its side effect before any activity is built; the returned object is
		// discarded.
		backend();
	}

	/**
	 * The detail that the post row of its author's member card opens; the viewer signed in is the
	 * circle's admin and the post's author (role 2), a member (1) or neither (0). The post has two
	 * pictures and the comments.
	 */
	static DetailActivity open(long circle, long viewer, int role, int comments) {
		// The viewer is signed in before any activity exists, so every request the screens make
		// carries this user.
		signIn(viewer, "viewer" + viewer);
		// With role 2 the viewer writes the post; otherwise the author is a separate user whose id
		// is circle + 1, so circle 9301 gets author 9302.
		long author = role == 2 ? viewer : circle + 1;
		backend().addCircle(circle, "Circle " + circle, role == 2 ? viewer : author, false);
		// The author joins the circle before posting in it, whichever role the viewer has.
		backend().join(circle, author);
		// Role 0 leaves the viewer outside the circle, which the join test depends on.
		if (role == 1) {
			backend().join(circle, viewer);
		}
		// The returned blog id is the one the detail's intent later carries as blog_id.
		long blogId = backend().addPost(circle, author, "Post " + circle, 2, false, false);
		// Counts from 1, so comments of 0 adds none and the detail opens with an empty list.
		for (int i = 1; i <= comments; i++) {
			backend().addComment(blogId, author, "Comment " + i);
		}
		// The card is built for the author within this circle, so its list holds exactly the one
		// post added above.
		CircleVCardActivity card = Robolectric.buildActivity(CircleVCardActivity.class,
				new Intent().putExtra("user_id", author).putExtra("interest_id", circle)).setup().get();
		ListView posts = card.findViewById(R.id.lv_circle_vcard_list);
		// Waits until the wrapped adapter reports that single post, so the click below is never
		// made on an empty list.
		waitFor(() -> ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getCount() == 1);
		posts.performItemClick(null, 1, 0);
		// nextStarted yields the intent the card started for the clicked row, and the detail is
		// built from it.
		return opened(nextStarted(card));
	}

	/**
	 * Blocks until the comment loading label is gone and the WebView has been handed some URL, so
	 * callers see both halves settled; a comment load that keeps the label visible makes this wait
	 * fail.
	 */
	private static DetailActivity opened(Intent intent) {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.tv_circle_detail_comment_loading).getVisibility() == View.GONE
				&& loaded(detail) != null);
		return detail;
	}

	private static WebView web(Activity detail) {
		return detail.findViewById(R.id.webView);
	}

	/**
	 * Returns the last URL or javascript: string given to the WebView, or null before anything was
	 * loaded; tests read it for page loads and script calls alike.
	 */
	private static String loaded(Activity detail) {
		return shadowOf(web(detail)).getLastLoadedUrl();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs main looper tasks due within the next 600 ms of virtual time, so UI work posted with a
	 * delay after a click has run before the next check.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Taps the view of that id in the dialog showing. */
	private static void tap(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/**
	 * Presses the positive button of the latest dialog, which must be an AlertDialog or the cast
	 * throws.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Polls until the most recent toast shows exactly this text; an earlier toast with the same
	 * text would also satisfy it.
	 */
	private static void awaitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Passing null makes the shadow report no active network, which the screens treat as offline.
	 */
	private static void setNetwork(NetworkInfo network) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(network);
	}

	@Test
	public void opensAPostRowAndFollowsItsPageLinks() {
		// Role 1: the viewer is a plain member reading someone else's post.
		DetailActivity detail = open(9301, 9351, 1, 0);
		long blogId = detail.getIntent().getLongExtra("blog_id", 0);
		// The page the detail must load first is the backend's content script keyed by the blog id
		// from the intent.
		String page = backend().url() + "/interest/blog.content.groovy?blog_id=" + blogId;
		assertEquals(page, loaded(detail));
		assertEquals("Circle 9301", text(detail, R.id.activity_bar_title));
		WebViewClient client = shadowOf(web(detail)).getWebViewClient();
		// The shadow WebView never finishes a page itself, so the test calls onPageFinished; the
		// detail then hides its loading view, shows the page and bottom bar, and calls
		// startContent() in the page.
		client.onPageFinished(web(detail), page);
		idle();
		assertEquals(View.GONE, detail.findViewById(R.id.ll_data_loading).getVisibility());
		assertTrue(web(detail).isShown() && detail.findViewById(R.id.detail_bottom_bar).isShown());
		assertEquals("javascript:startContent()", loaded(detail));

		assertTrue(client.shouldOverrideUrlLoading(web(detail), "showimage://1"));
		Intent gallery = nextStarted(detail);
		assertEquals(TouchGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		TouchGallerySerializable items = (TouchGallerySerializable) gallery.getSerializableExtra("touchGalleryItems");
		assertEquals(backend().post(blogId).get("images").getAsJsonArray().get(1).getAsString(), items.getItems().get(1));
		assertEquals(1, items.getClickIndex());
		// A link to the same page with the #extractnone fragment loads it with the fragment
		// stripped, while a second such link for p=3 loads nothing, so the last URL stays at p=2.
		client.shouldOverrideUrlLoading(web(detail), page + "&p=2#extractnone");
		assertEquals(page + "&p=2", loaded(detail));
		client.shouldOverrideUrlLoading(web(detail), page + "&p=3#extractnone");
		assertEquals(page + "&p=2", loaded(detail));
		// A link to another host opens a separate activity carrying it as source_url instead of
		// loading in place.
		client.shouldOverrideUrlLoading(web(detail), "http://example.org/source");
		assertEquals("http://example.org/source", nextStarted(detail).getStringExtra("source_url"));
		// A link under the backend's /interest/ path loads in this WebView.
		client.shouldOverrideUrlLoading(web(detail), backend().url() + "/interest/other");
		assertEquals(backend().url() + "/interest/other", loaded(detail));

		// Error code -2 makes the detail put the loading_error text into its loading view.
		client.onReceivedError(web(detail), -2, "unreachable", page);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_error), text(detail, R.id.ll_data_loading));
	}

	@Test
	public void pagesTheCommentsRetriesAndDeletesOne() {
		// The viewer authored the post and all 12 comments, which is why the delete button appears
		// on a comment row below.
		DetailActivity first = open(9303, 9353, 2, 12);
		// Kept so the network can be restored after the failure below.
		NetworkInfo network = ((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		DetailActivity detail;
		synchronized (backend()) { // the comments alone fail: the stand-in answers once the network has gone
			detail = Robolectric.buildActivity(DetailActivity.class, first.getIntent()).setup().get();
			setNetwork(null);
		}
		TextView loading = detail.findViewById(R.id.tv_circle_detail_comment_loading);
		// The comment loading label changes to loading_error text when its request fails, and
		// tapping it retries.
		waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.loading_error).equals(loading.getText().toString()));
		setNetwork(network);
		loading.performClick();
		waitFor(() -> loading.getVisibility() == View.GONE);

		ListView list = detail.findViewById(R.id.lv_circle_detail);
		IntSupplier comments = () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		// The first page holds 10 of the 12 comments while the count label shows the total, and
		// the footer stays while more remain.
		assertEquals(10, comments.getAsInt());
		assertEquals("12", text(detail, R.id.tv_detail_comment_count));
		assertEquals(1, list.getFooterViewsCount());
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reports rows 0 to 11 visible out of 12 and then an idle scroll state, which makes the
		// list fetch the next page; afterwards all 12 are loaded and the footer is removed.
		scroll.onScroll(list, 0, 12, 12);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> comments.getAsInt() == 12);
		assertEquals(0, list.getFooterViewsCount());

		// Deleting a comment lowers both the count label and the adapter from 12 to 11.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.btn_comment_delete).performClick();
		waitFor(() -> "11".equals(text(detail, R.id.tv_detail_comment_count)));
		assertEquals(11, comments.getAsInt());
	}

	@Test
	public void repliesInlineAndThroughTheEditor() {
		DetailActivity detail = open(9305, 9355, 1, 0);
		// Finishing the page is what shows the bottom bar; with no comments the no-comment label
		// is shown.
		shadowOf(web(detail)).getWebViewClient().onPageFinished(web(detail), loaded(detail));
		assertTrue(detail.findViewById(R.id.detail_bottom_bar).isShown());
		assertTrue(detail.findViewById(R.id.tv_circle_detail_no_comment).isShown());
		detail.findViewById(R.id.btn_detail_reply).performClick();
		// The reply button opens a chooser; its comment option opens an input dialog and swaps the
		// bottom bar for the input bar.
		tap(R.id.btn_reply_comment);
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(detail.findViewById(R.id.detail_bottom_bar).isShown());
		assertTrue(detail.findViewById(R.id.detail_input_bar).isShown());
		((EditText) shadowOf(input).getView()).setText("Nice post");
		confirm();
		waitFor(() -> "1".equals(text(detail, R.id.tv_detail_comment_count)));
		// Idling after the count reaches 1 lets the bars swap back and the no-comment label hide.
		idle();
		assertTrue(detail.findViewById(R.id.detail_bottom_bar).isShown());
		assertFalse(detail.findViewById(R.id.detail_input_bar).isShown());
		assertFalse(detail.findViewById(R.id.tv_circle_detail_no_comment).isShown());
		ListView list = detail.findViewById(R.id.lv_circle_detail);
		// Deleting the only comment returns the count to 0 and brings the no-comment label back.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_comment_delete).performClick();
		waitFor(() -> "0".equals(text(detail, R.id.tv_detail_comment_count)));
		assertTrue(detail.findViewById(R.id.tv_circle_detail_no_comment).isShown());

		detail.findViewById(R.id.btn_detail_reply).performClick();
		// The publish option opens PublishActivity instead; an OK result carrying content posts
		// that text as a comment.
		tap(R.id.btn_reply_publish);
		Intent editor = nextStarted(detail);
		assertEquals(PublishActivity.class.getName(), editor.getComponent().getClassName());
		shadowOf(detail).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("content", "From the editor"));
		waitFor(() -> "1".equals(text(detail, R.id.tv_detail_comment_count)));
	}

	@Test
	public void theMoreDialogOfAFeedRowSetsTheFontBrightnessPicturesAndCollectsAndReports() {
		signIn(9307, "reader9307");
		backend().addCircle(9307, "Circle 9307", 9308, false);
		// The feed post passes 0 as the fourth argument where open passes 2.
		long blogId = backend().addPost(9307, 9308, "Feed post", 0, false, false);
		backend().addHomeTab("9307", 93, "Tab", "recommend", null);
		JsonObject row = backend().publish("recommend", 93, "兴趣圈圈吧", "Feed post");
		// blog_id is added to the published row so that opening it from the feed reaches this
		// post.
		row.addProperty("blog_id", blogId);
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> home.findViewById(R.id.pull_to_refresh_list) != null); // the home tab comes with the reply
		ListView feed = home.findViewById(R.id.pull_to_refresh_list);
		// The feed click is made only after the adapter reports two rows, so it never lands on an
		// empty list.
		waitFor(() -> feed.getAdapter() != null && ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount() == 2);
		feed.performItemClick(null, 1, 0);
		DetailActivity detail = opened(nextStarted(home));

		detail.findViewById(R.id.btn_circle_detail_more).performClick();
		// The big font button stores "big", pushes changeFontSize(20) into the page and stays
		// selected in the dialog.
		tap(R.id.btn_font_big);
		assertEquals("big", AppConfigHelper.getFontSize());
		assertEquals("javascript:changeFontSize(20)", loaded(detail));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_font_big).isSelected());
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_brightness)).setProgress(4);
		assertEquals(10, Settings.System.getInt(detail.getContentResolver(), "screen_brightness", -1));
		assertEquals(10 / 255f, detail.getWindow().getAttributes().screenBrightness, 0.001);
		// The picture switch turns on no-picture mode.
		tap(R.id.iv_detail_switch);
		assertTrue(AppConfigHelper.isNoPicMode(detail));
		tap(R.id.btn_collect);
		// Collecting stores one favourite whose srpId is "srp-" followed by the circle id.
		waitFor(() -> backend().favourites(9307).size() == 1);
		assertEquals("srp-9307", backend().favourites(9307).get(0).get("srpId").getAsString());
		detail.findViewById(R.id.btn_circle_detail_more).performClick();
		tap(R.id.btn_report);
		// Reporting records the feed row's url in the backend's uninterested set.
		waitFor(() -> backend().uninterested().contains(row.get("url").getAsString()));
	}

	@Test
	public void theAdminEditsMarksPinsMovesPushesAndDeletes() {
		// Role 2: the viewer is both the circle's admin and the post's author, so the manage
		// button is available.
		DetailActivity detail = open(9309, 9359, 2, 0);
		long blogId = detail.getIntent().getLongExtra("blog_id", 0);
		detail.findViewById(R.id.btn_circle_detail_manage).performClick();
		// Edit asks for confirmation before the editor opens with the post as a serialized item.
		tap(R.id.btn_manage_edit);
		tap(R.id.btn_dialog_ok);
		Intent editor = nextStarted(detail);
		assertEquals(blogId, ((CircleResponseResultItem) editor.getSerializableExtra("post")).getBlog_id());
		CircleResponseResultItem edited = new CircleResponseResultItem();
		edited.setTitle("Edited");
		// Returning an edited item makes the detail set its own result to 402 with type 2.
		shadowOf(detail).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("CricleResponseResultItem", edited));
		assertEquals(402, shadowOf(detail).getResultCode());
		assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("type", 0));

		// Buttons and expected toasts are paired by index and run in this order, essence first, so
		// is_prime is 1 afterwards.
		int[] buttons = { R.id.btn_manage_essence, R.id.btn_manage_top, R.id.btn_manage_untop, R.id.btn_manage_move };
		String[] toasts = { "加精成功", "置顶成功", "取消置顶成功", "The post was moved" };
		for (int i = 0; i < buttons.length; i++) {
			detail.findViewById(R.id.btn_circle_detail_manage).performClick();
			tap(buttons[i]);
			awaitToast(toasts[i]);
		}
		assertEquals(1, backend().post(blogId).get("is_prime").getAsInt());
		detail.findViewById(R.id.btn_circle_detail_manage).performClick();
		// Push opens a second dialog whose push-all button sends the push.
		tap(R.id.btn_manage_push);
		tap(R.id.btn_push_all);
		awaitToast("消息推送成功");

		detail.findViewById(R.id.btn_circle_detail_manage).performClick();
		// Deleting needs a confirmation; the detail then finishes, the backend drops the post, and
		// the result carries type 3 with the deleted blog id.
		tap(R.id.btn_manage_delete);
		tap(R.id.btn_dialog_ok);
		waitFor(detail::isFinishing);
		assertNull(backend().post(blogId));
		assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("type", 0));
		assertEquals(blogId, shadowOf(detail).getResultIntent().getLongExtra("delete_id", 0));

		// Reopening the same intent after deletion shows an alert "The post was deleted", and
		// confirming it finishes that detail.
		DetailActivity gone = Robolectric.buildActivity(DetailActivity.class, detail.getIntent()).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "The post was deleted".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		confirm();
		assertTrue(gone.isFinishing());
	}

	@Test
	public void joinsSharesStartsTheAdDownloadAndOpensTheTabs() throws Exception {
		// Role 0: the viewer is outside the circle, so reply first offers to join.
		DetailActivity detail = open(9311, 9361, 0, 0);
		backend().makePrivate(9311);
		// A second detail opened after the circle turns private sends the confirmed join to
		// CircleListPagerActivity instead of joining.
		DetailActivity closed = opened(detail.getIntent());
		closed.findViewById(R.id.btn_detail_reply).performClick();
		confirm();
		assertEquals(CircleListPagerActivity.class.getName(), nextStarted(closed).getComponent().getClassName());
		// The first detail was opened before the change, so its confirmed join succeeds and the
		// backend lists the viewer as a member.
		detail.findViewById(R.id.btn_detail_reply).performClick();
		confirm();
		waitFor(() -> detail.getString(R.string.detail_joined).equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(backend().member(9311, 9361));
		detail.findViewById(R.id.btn_detail_reply).performClick();
		// Once joined, reply opens the chooser with the comment option.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_reply_comment));

		detail.findViewById(R.id.btn_detail_share).performClick();
		// Share item 0 adds the post to the viewer's digest.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> backend().digest(9361).size() == 1);
		// Targets and share item indexes are paired by position; item 6 needs a confirmation
		// before ShareToCircleActivity starts.
		String[] targets = { ShareToSouyueFriendsDialog.class.getName(), ShareToCircleActivity.class.getName() };
		int[] channels = { 4, 6 };
		for (int i = 0; i < channels.length; i++) {
			detail.findViewById(R.id.btn_detail_share).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channels[i]);
			if (i == 1) {
				confirm();
			}
			assertEquals(targets[i], nextStarted(detail).getComponent().getClassName());
		}

		JavascriptInterface script = (JavascriptInterface) shadowOf(web(detail)).getJavascriptInterface("JavascriptInterface");
		// The page's script bridge is registered under the name "JavascriptInterface"; an ad with
		// download set asks for confirmation, then starts DownloadService.
		script.openAd("{\"url\":\"http://example.org/ad.apk\",\"download\":true,\"event\":\"ad-9\",\"keyword\":\"Circle 9311\"}");
		idle();
		confirm();
		Intent service;
		// Skips any other services started earlier until the download service is reached.
		do {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!DownloadService.class.getName().equals(service.getComponent().getClassName()));
		assertEquals(3, service.getIntExtra("page", 0));

		((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tpi_circle_detail_nav)).getChildAt(0)).getChildAt(1).performClick();
		Intent tab = nextStarted(detail);
		assertEquals(SRPActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals("srp-9311", tab.getStringExtra("srpId"));
	}
}
