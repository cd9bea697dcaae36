/*
 * Drives ManagerGridActivity, the grid that lists a user's subscriptions, circles or merchants,
 * against the TestServer backend. Each test signs a user in and seeds subscriptions on the
 * backend. It then calls open(), which builds the activity with an optional type extra and blocks
 * until the grid has drawn the expected number of children. The helpers act on grid children by
 * position: tap fires an item click, touch sends one synthetic touch at an item's centre, and
 * deleteItem long-presses to start edit mode and then clicks the item's delete badge. Assertions
 * read the backend's stored lists, toasts, started intents and local broadcasts.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.subscribe;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.ent.activity.EntSquareActivity;
import com.veldania.souyue.ent.activity.EntWebActivity;
import com.veldania.souyue.ent.activity.SearchShopActivity;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.dynamicgrid.DynamicGridView;
import com.veldania.souyue.utils.AppConfigHelper;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ManagerGridActivityTest {
	/**
	 * Both fields are set by open(), and each call replaces them, so the helpers always act on the
	 * most recently opened screen.
	 */
	private ManagerGridActivity activity;
	private DynamicGridView grid;

	@Before
	public void startBackend() {
		backend();
	}

	/** The screen as its manifest entry starts it, waiting for count items in the grid. */
	private void open(Integer type, int count) {
		Intent intent = new Intent();
		// A null type leaves INTENT_TYPE_KEY out entirely, so the screen runs the way it does with
		// no type; the circle tests open it like this.
		if (type != null) {
			intent.putExtra(ManagerGridActivity.INTENT_TYPE_KEY, type);
		}
		activity = Robolectric.buildActivity(ManagerGridActivity.class, intent).setup().get();
		grid = activity.findViewById(R.id.dynamic_grid);
		// Children exist only after the adapter is set and a layout pass has run. Waiting on the
		// count, not just on the adapter, keeps item(position) from returning null in the helpers.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == count);
	}

	/**
	 * getChildAt counts from the first visible child, so this matches the adapter position only
	 * while the grid is not scrolled, which holds for these few items.
	 */
	private View item(int position) {
		return grid.getChildAt(position);
	}

	private void tap(int position) {
		// Calls the grid's item click listener directly with id 0 and skips touch handling
		// altogether.
		grid.performItemClick(item(position), position, 0);
	}

	private void touch(int action, View at) {
		// Down time and event time are both now. The point is the view's centre in grid
		// coordinates, because getLeft and getTop are relative to the grid, so a drag from item 0
		// to item 1 moves exactly one cell.
		grid.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
	}

	private void deleteItem(int position) {
		// The long press goes through the listener, so edit mode starts without timing a real
		// press. The wait covers the badge becoming visible after it, and clicking before then
		// would hit a hidden view.
		grid.getOnItemLongClickListener().onItemLongClick(grid, item(position), position, 0);
		waitFor(() -> item(position).findViewById(R.id.grid_item_delete).getVisibility() == View.VISIBLE);
		item(position).findViewById(R.id.grid_item_delete).performClick();
	}

	@Test
	public void loadsSubscriptionsWithTheApplyTipsAndHandsATappedOneBack() {
		signIn(5001, "manager");
		subscribe(5001, "srp", "srp-food");
		// Seeds applications for user 5001 with 2 as the second number; that 2 is the count the
		// tip text below must contain.
		backend().applications(5001, 2, 0);
		open(R.string.manager_grid_sub, 1);
		assertEquals("My subscriptions", ((TextView) activity.findViewById(R.id.manager_group_text)).getText().toString());
		waitFor(() -> activity.findViewById(R.id.re_tips).getVisibility() == View.VISIBLE);
		assertEquals("你有2个审核中的申请，点击查看！", ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
		activity.findViewById(R.id.re_tips).performClick();
		assertEquals(TipsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		// For the subscription type the edit button opens SubscribeListActivity and passes the
		// same type resource id back as nav_index. In the merchant test the same button opens the
		// merchant square instead.
		activity.findViewById(R.id.manager_btn_edit).performClick();
		Intent list = nextStarted(activity);
		assertEquals(SubscribeListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(R.string.manager_grid_sub, list.getIntExtra("nav_index", 0));

		SubscribeItem[] handed = new SubscribeItem[1];
		// The receiver must be registered before the tap, because LocalBroadcastManager delivers
		// only to receivers registered when the broadcast is sent.
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handed[0] = (SubscribeItem) intent.getSerializableExtra("OBJ");
			}
		}, new IntentFilter("com.veldania.souyue.ManagerGrid"));
		// A tapped subscription is expected to go out as the serializable OBJ extra of the
		// ManagerGrid action, and the screen then finishes.
		tap(0);
		waitFor(() -> handed[0] != null);
		assertEquals("Food", handed[0].keyword());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dragsToReorderAndSavesOnLeavingEditMode() {
		signIn(5002, "sorter");
		subscribe(5002, "srp", "srp-food");
		subscribe(5002, "srp", "srp-travel");
		open(R.string.manager_grid_sub, 2);
		grid.getOnItemLongClickListener().onItemLongClick(grid, item(0), 0, 0);
		assertTrue(grid.isEditMode());
		// Down on item 0, move to item 1's centre and lift there. This swaps the two, so the
		// backend order Food, Travel becomes Travel, Food.
		touch(MotionEvent.ACTION_DOWN, item(0));
		touch(MotionEvent.ACTION_MOVE, item(1));
		touch(MotionEvent.ACTION_UP, item(1));
		assertFalse(activity.isFinishing());
		// Back first leaves edit mode instead of finishing the screen. The new order, the update
		// flag and the Saved toast are all checked only after this.
		activity.onBackPressed();
		assertFalse(grid.isEditMode());
		waitFor(() -> backend().subscribed(5002, "srp").equals(Arrays.asList("Travel", "Food")));
		assertTrue(AppConfigHelper.getBoolean("update", false));
		waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
		// The Saved toast must still be showing, not cancelled once the save has finished.
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void deletesASubscriptionAndQuitsCirclesButNotOwnOnes() {
		signIn(5003, "quitter");
		subscribe(5003, "srp", "srp-travel");
		open(R.string.manager_grid_sub, 1);
		// Deleting the only subscription must empty both the backend list and the adapter.
		deleteItem(0);
		waitFor(() -> backend().subscribed(5003, "srp").isEmpty());
		assertEquals(0, grid.getAdapter().getCount());

		// Switches to a second user and opens the circle grid with no type extra; from here on
		// grid points at the new screen's grid.
		signIn(4005, "owner");
		subscribe(4005, "interest", "srp-photo");
		subscribe(4005, "interest", "srp-reading");
		open(null, 2);
		// Position 1 is Reading, and its quit is refused with a toast. Position 0, Photo, then
		// goes through, so Reading is left as the user's only interest on the backend and as the
		// one item in the grid.
		deleteItem(1);
		waitFor(() -> "您是吧主，不能退啊，请三思！".equals(ShadowToast.getTextOfLatestToast()));
		deleteItem(0);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(Collections.singletonList("Reading"), backend().subscribed(4005, "interest"));
	}

	@Test
	public void aRefusedCircleListShowsTheLoadError() {
		User ended = signIn(5005, "ended");
		// Saves the user again with the token ended-session in place of the one signIn gave, so
		// the circle list request carries it and the load is expected to fail.
		ended.token_$eq("ended-session");
		app.storage.UserManager.saveUser(ended);
		// open() is not used because no grid children will ever appear; the screen is built with
		// no extras and the loading view must end on the failure text.
		activity = Robolectric.buildActivity(ManagerGridActivity.class).setup().get();
		TextView loading = activity.findViewById(R.id.ll_data_loading);
		waitFor(() -> "Loading failed, tap to retry".equals(loading.getText().toString()));
	}

	@Test
	public void aFailedQuitClosesTheLoadingDialog() {
		signIn(5006, "offline");
		subscribe(5006, "interest", "srp-photo");
		open(null, 1);
		// Clearing the active network after the load makes the quit request fail. The failure must
		// show a toast and dismiss the progress dialog, and the item stays in the grid.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		deleteItem(0);
		waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void opensMerchantsAndShopsAndTheMerchantSquare() {
		signIn(5004, "shopper");
		subscribe(5004, "business", "srp-hotpot");
		subscribe(5004, "business", "srp-lamb");
		open(R.string.manager_grid_ent, 2);
		// Item 0 opens EntWebActivity and leaves 2001 as EntNavigator's mall id. Item 1 instead
		// opens a shop search with city beijing, so the two merchants take different paths.
		tap(0);
		assertEquals(EntWebActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertEquals(2001, EntNavigator.getMallId());
		tap(1);
		Intent shop = nextStarted(activity);
		assertEquals(SearchShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("beijing", shop.getStringExtra("city"));
		activity.findViewById(R.id.manager_btn_edit).performClick();
		assertEquals(EntSquareActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
