/*
 * Drives the news detail screen, which opens from a SearchResultItem extra rather than a post row,
 * against the same TestServer backend. open seeds a circle and post, builds the item from a JSON
 * row pointing at the backend's /news/ page, and opened returns the ActivityController so a test
 * can recreate the activity. Tests call the WebView client, pull the XListView with raw touch
 * events, and work through dialogs and share items, then check the backend's records. Helpers act
 * on the latest dialog and idle the main looper for 600 ms after each action.
 */
package com.veldania.souyue.circle;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.pulltorefresh.widget.XListView;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.circle.activity.CircleListPagerActivity;
import com.veldania.souyue.circle.activity.DetailLoadModuleActivity;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.veldania.souyue.circle.activity.ShareToCircleActivity;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.AppConfigHelper;
import com.wangluoyingxiao.R;

import java.time.Duration;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailLoadModuleActivityTest {

	@Before
	public void startBackend() {
		backend();
	}

	/**
	 * The news item (keyword Food) of the circle's thread with the comments, opened by its manifest
	 * entry with its feed row; the viewer is the circle's admin (role 2), a member (1) or neither (0).
	 */
	static ActivityController<DetailLoadModuleActivity> open(long circle, long viewer, int role, int comments) {
		signIn(viewer, "viewer" + viewer);
		// With role 2 the viewer is the author and admin; otherwise the author is circle + 1 and
		// the viewer only joins with role 1.
		long author = role == 2 ? viewer : circle + 1;
		backend().addCircle(circle, "Circle " + circle, author, false);
		if (role == 1) {
			backend().join(circle, viewer);
		}
		long blogId = backend().addPost(circle, author, "News " + circle, 2, false, false);
		for (int i = 1; i <= comments; i++) {
			backend().addComment(blogId, author, "Comment " + i);
		}
		// Gson parses this single-quoted JSON leniently; blog_id and interest_id tie the item to
		// the post and circle, and keyword and srpId are what collecting and subscribing use.
		String row = "{'title':'News','keyword':'Food','srpId':'srp-food','url':'" + backend().url() + "/news/" + blogId
				+ "','blog_id':" + blogId + ",'interest_id':" + circle + "}";
		return opened(new Intent().putExtra("SearchResultItem", new Gson().fromJson(row, SearchResultItem.class)));
	}

	/**
	 * Returns the controller rather than the activity, so a test can recreate it and read the new
	 * instance with get().
	 */
	private static ActivityController<DetailLoadModuleActivity> opened(Intent intent) {
		ActivityController<DetailLoadModuleActivity> controller = Robolectric.buildActivity(DetailLoadModuleActivity.class,
				intent).setup();
		waitFor(() -> controller.get().findViewById(R.id.tv_circle_detail_comment_loading).getVisibility() == View.GONE
				&& loaded(controller.get()) != null);
		return controller;
	}

	private static WebView web(Activity detail) {
		return detail.findViewById(R.id.webView);
	}

	private static String loaded(Activity detail) {
		return shadowOf(web(detail)).getLastLoadedUrl();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static void tap(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Sends one MotionEvent at x 100 and the given y, recycles it, then idles so the list reacts
	 * before the next event.
	 */
	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	@Test
	public void opensTheNewsRestoresItsScrollPullsToRefreshAndLoadsMore() {
		ActivityController<DetailLoadModuleActivity> controller = open(9501, 9551, 1, 12);
		DetailLoadModuleActivity detail = controller.get();
		long blogId = ((SearchResultItem) detail.getIntent().getSerializableExtra("SearchResultItem")).getBlog_id();
		String page = backend().url() + "/news/" + blogId;
		assertEquals(page, loaded(detail));
		WebViewClient client = shadowOf(web(detail)).getWebViewClient();
		// After the page finishes the detail calls getNewsInfo() in it and shows the comment list.
		client.onPageFinished(web(detail), page);
		idle();
		assertEquals("javascript:getNewsInfo()", loaded(detail));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_data_loading).getVisibility());
		assertTrue(detail.findViewById(R.id.xlv_module_detail).isShown());
		assertTrue(client.shouldOverrideUrlLoading(web(detail), "showimage://1"));
		Intent gallery = nextStarted(detail);
		assertEquals(TouchGalleryActivity.class.getName(), gallery.getComponent().getClassName());

		// After recreation and a fresh page finish the WebView is back at y 300, so the scroll
		// position survives recreation.
		web(detail).scrollTo(0, 300);
		controller.recreate();
		DetailLoadModuleActivity again = controller.get();
		waitFor(() -> loaded(again) != null);
		shadowOf(web(again)).getWebViewClient().onPageFinished(web(again), page);
		idle();
		assertEquals(300, web(again).getScrollY());

		XListView list = again.findViewById(R.id.xlv_module_detail);
		IntSupplier comments = () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		// The first page shows 10 of the 12 comments.
		waitFor(() -> comments.getAsInt() == 10);
		ConnectivityManager connectivity = (ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		((ViewGroup) list.getFooterView()).getChildAt(0).performClick();
		TextView listLoading = again.findViewById(R.id.tv_circle_detail_comment_loading);
		waitFor(() -> again.getString(R.string.loading_error).equals(listLoading.getText().toString()));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		listLoading.performClick();
		waitFor(() -> comments.getAsInt() == 12);
		assertEquals(View.GONE, listLoading.getVisibility());
		assertEquals(0, list.getFooterViewsCount());
		// Adds a 13th comment, then drags down from y 10 to 400 to refresh: the count reads 13 and
		// the list is back to a first page of 10.
		backend().addComment(blogId, 9502, "Newest");
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		waitFor(() -> "13".equals(text(again, R.id.tv_detail_comment_count)));
		assertEquals(10, comments.getAsInt());
	}

	@Test
	public void repliesInlineAndThroughTheEditorAndDeletesAComment() {
		DetailLoadModuleActivity detail = open(9503, 9553, 1, 0).get();
		shadowOf(web(detail)).getWebViewClient().onPageFinished(web(detail), loaded(detail));
		idle();
		assertTrue(detail.findViewById(R.id.tv_circle_detail_no_comment).isShown());
		detail.findViewById(R.id.btn_detail_reply).performClick();
		tap(R.id.btn_reply_comment);
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(detail.findViewById(R.id.detail_bottom_bar).isShown());
		((EditText) shadowOf(input).getView()).setText("Nice news");
		confirm();
		waitFor(() -> "1".equals(text(detail, R.id.tv_detail_comment_count)));
		idle();
		assertTrue(detail.findViewById(R.id.detail_bottom_bar).isShown());
		assertFalse(detail.findViewById(R.id.tv_circle_detail_no_comment).isShown());
		XListView list = detail.findViewById(R.id.xlv_module_detail);
		// Position 2 is the only comment, so that row has the delete button.
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_comment_delete).performClick();
		waitFor(() -> "0".equals(text(detail, R.id.tv_detail_comment_count)));
		assertTrue(detail.findViewById(R.id.tv_circle_detail_no_comment).isShown());

		detail.findViewById(R.id.btn_detail_reply).performClick();
		// The publish option opens PublishActivity; an OK result with content posts it and the
		// count returns to 1.
		tap(R.id.btn_reply_publish);
		Intent editor = nextStarted(detail);
		assertEquals(PublishActivity.class.getName(), editor.getComponent().getClassName());
		shadowOf(detail).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("content", "From the editor"));
		waitFor(() -> "1".equals(text(detail, R.id.tv_detail_comment_count)));
	}

	@Test
	public void theMoreDialogSetsTheFontBrightnessPicturesAndCollectsAndReports() {
		DetailLoadModuleActivity detail = open(9505, 9555, 1, 0).get();
		String page = loaded(detail);
		detail.findViewById(R.id.btn_circle_detail_more).performClick();
		tap(R.id.btn_font_big);
		assertEquals("big", AppConfigHelper.getFontSize());
		assertEquals("javascript:changeFontSize(20)", loaded(detail));
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_brightness)).setProgress(4);
		// Slider position 4 writes 10 to the system screen_brightness.
		assertEquals(10, Settings.System.getInt(detail.getContentResolver(), "screen_brightness", -1));
		tap(R.id.iv_detail_switch);
		assertTrue(AppConfigHelper.isNoPicMode(detail));
		tap(R.id.btn_collect);
		// Collecting stores the item's keyword Food and srpId srp-food, and reporting records the
		// page URL.
		waitFor(() -> backend().favourites(9555).size() == 1);
		assertEquals("Food", backend().favourites(9555).get(0).get("keyword").getAsString());
		assertEquals("srp-food", backend().favourites(9555).get(0).get("srpId").getAsString());
		detail.findViewById(R.id.btn_circle_detail_more).performClick();
		tap(R.id.btn_report);
		waitFor(() -> backend().uninterested().contains(page));
	}

	@Test
	public void subscribesTheKeywordAndJoinsTheCircle() {
		DetailLoadModuleActivity detail = open(9507, 9557, 0, 0).get();
		detail.findViewById(R.id.btn_module_subscribe).performClick();
		// Confirming the subscription adds the keyword Food to the viewer's srp subscriptions.
		confirm();
		waitFor(() -> backend().subscribed(9557, "srp").contains("Food"));

		backend().makePrivate(9507);
		// Opened after the circle turns private, this detail sends the confirmed join to
		// CircleListPagerActivity, while the earlier one still joins.
		DetailLoadModuleActivity closed = opened(detail.getIntent()).get();
		closed.findViewById(R.id.btn_detail_reply).performClick();
		confirm();
		assertEquals(CircleListPagerActivity.class.getName(), nextStarted(closed).getComponent().getClassName());
		detail.findViewById(R.id.btn_detail_reply).performClick();
		confirm();
		waitFor(() -> detail.getString(R.string.detail_joined).equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(backend().member(9507, 9557));
		detail.findViewById(R.id.btn_detail_reply).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_reply_comment).isShown());
	}

	@Test
	public void sharesToTheDigestWebFriendsAndACircle() {
		DetailLoadModuleActivity detail = open(9509, 9559, 1, 0).get();
		detail.findViewById(R.id.btn_detail_share).performClick();
		// Item 0 adds to the viewer's digest, item 4 opens the friends dialog, and item 6 opens
		// ShareToCircleActivity after a confirmation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> backend().digest(9559).size() == 1);
		detail.findViewById(R.id.btn_detail_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals(ShareToSouyueFriendsDialog.class.getName(), nextStarted(detail).getComponent().getClassName());
		detail.findViewById(R.id.btn_detail_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		confirm();
		assertEquals(ShareToCircleActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
	}
}
