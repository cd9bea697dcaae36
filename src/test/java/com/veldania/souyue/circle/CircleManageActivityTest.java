/*
 * Tests CircleManageActivity, a member's settings screen for one circle. openPrivate() signs in a
 * user, makes a circle with the same id and joins it, then sets is_private, nickname and signature
 * on the member object join returns, which the screen is expected to show. It builds the screen
 * and waits for the member count, so that callers read views that are already filled. text() and
 * confirm() read a view's text and press the latest dialog's positive button. takeAPhoto() runs
 * the camera path that CircleVCardActivityTest shares.
 */
package com.veldania.souyue.circle;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldania.souyue.circle.activity.CircleManageActivity;
import com.veldania.souyue.circle.activity.CircleManageNikeNameSettingActivity;
import com.veldania.souyue.circle.activity.CircleManageSignatureSettingActivity;
import com.veldania.souyue.circle.activity.CircleQrCodeActivity;
import com.veldania.souyue.circle.activity.CircleVCardActivity;
import com.veldania.souyue.circle.activity.CircleListPagerActivity;
import com.veldania.souyue.circle.activity.IncludingMePostsActivity;
import com.veldania.souyue.net.UrlConfig;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class CircleManageActivityTest {

	@Before
	public void startBackend() {
		backend();
	}

	/** Circle id's settings screen of user id, a member with a circle profile of their own, as its manifest entry opens it. */
	static CircleManageActivity openPrivate(long id) {
		signIn(id, "member" + id);
		// With id + 1 as the third argument plus one join, the count reaches 2. The offline test
		// passes its own id as that argument and does no join, and it expects 1.
		backend().addCircle(id, "Circle " + id, id + 1, false);
		JsonObject member = backend().join(id, id);
		member.addProperty("is_private", 1);
		member.addProperty("nickname", "Hiker");
		member.addProperty("signature", "Up the hill");
		CircleManageActivity manage = Robolectric.buildActivity(CircleManageActivity.class,
				new Intent().putExtra("interest_id", id).putExtra("token", "token-" + id)).setup().get();
		// The tests read views straight after this returns, so this wait is what puts their reads
		// after the circle info has been applied.
		waitFor(() -> "2人".equals(text(manage, R.id.tv_cricle_member_num)));
		return manage;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void showsTheCircleAndSwitchesTheProfileWithoutAWriteOfItsOwn() {
		// Counting member.private.groovy requests before opening shows that the screen sends none
		// while it shows the saved state. Each later toggle adds exactly one, hence writes + 2.
		int writes = backend().circleRequests("/interest/member.private.groovy");
		CircleManageActivity manage = openPrivate(9101);
		assertEquals("Circle 9101", text(manage, R.id.circlename));
		assertEquals("Hiker", text(manage, R.id.tv_cricle_my_nickname));
		assertEquals("Up the hill", text(manage, R.id.tv_cricle_instrudunce_me));
		// Hidden here. The offline test shows it when the signed-in user is the id addCircle got
		// as its third argument.
		assertEquals(View.GONE, manage.findViewById(R.id.rl_cricle_admin_tools).getVisibility());
		ToggleButton toggle = manage.findViewById(R.id.tb_cricle_protect_setting);
		assertTrue(toggle.isChecked());
		assertEquals(writes, backend().circleRequests("/interest/member.private.groovy"));

		// Turning the toggle off asks for confirmation, and the plain name member9101 from signIn
		// then shows. Turning it back on needs no dialog and brings Hiker back.
		toggle.performClick();
		confirm();
		waitFor(() -> "member9101".equals(text(manage, R.id.tv_cricle_my_nickname)));
		assertEquals(0, backend().member(9101, 9101).get("is_private").getAsInt());
		assertFalse(toggle.isChecked());
		toggle.performClick();
		waitFor(() -> "Hiker".equals(text(manage, R.id.tv_cricle_my_nickname)));
		assertEquals(writes + 2, backend().circleRequests("/interest/member.private.groovy"));
	}

	@Test
	public void rowsOpenTheirScreensAndQuitLeavesTheCircle() {
		CircleManageActivity manage = openPrivate(9103);
		manage.findViewById(R.id.rl_cricle_my_nickname_layout).performClick();
		Intent nickname = nextStarted(manage);
		assertEquals(CircleManageNikeNameSettingActivity.class.getName(), nickname.getComponent().getClassName());
		assertEquals("Hiker", nickname.getStringExtra("nickname"));
		// Result code 2 carries the new nickname under NEW_NIKENAME, and the view shows it at
		// once; the signature screen uses code 1 and NEW_SIGNATURE.
		shadowOf(manage).receiveResult(nickname, 2, new Intent().putExtra("NEW_NIKENAME", "Climber"));
		assertEquals("Climber", text(manage, R.id.tv_cricle_my_nickname));
		manage.findViewById(R.id.ll_cricle_instrudunce_me_layout).performClick();
		Intent signature = nextStarted(manage);
		assertEquals(CircleManageSignatureSettingActivity.class.getName(), signature.getComponent().getClassName());
		shadowOf(manage).receiveResult(signature, 1, new Intent().putExtra("NEW_SIGNATURE", "Higher"));
		assertEquals("Higher", text(manage, R.id.tv_cricle_instrudunce_me));

		manage.findViewById(R.id.rl_cricle_my_posts_setting).performClick();
		Intent posts = nextStarted(manage);
		assertEquals(CircleVCardActivity.class.getName(), posts.getComponent().getClassName());
		// The posts row opens the vcard screen in mode 17 with the backend member id, the user id
		// and the nickname just changed to Climber.
		assertEquals(17, posts.getIntExtra("open_mode", 0));
		assertEquals(backend().member(9103, 9103).get("member_id").getAsLong(), posts.getLongExtra("member_id", 0));
		assertEquals(9103, posts.getLongExtra("user_id", 0));
		assertEquals("Climber", posts.getStringExtra("nickname"));
		// Each remaining row is checked the same way: it must open its class and pass circle id
		// 9103.
		Object[][] rows = { { R.id.rl_cricle_at_me_posts_setting, IncludingMePostsActivity.class },
				{ R.id.re_logo, CircleListPagerActivity.class }, { R.id.circle_qrcode, CircleQrCodeActivity.class } };
		for (Object[] row : rows) {
			manage.findViewById((Integer) row[0]).performClick();
			Intent next = nextStarted(manage);
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			assertEquals(9103, next.getLongExtra("interest_id", 0));
		}

		// Quitting asks for confirmation; the screen then finishes with a toast, and the backend
		// no longer holds the member.
		manage.findViewById(R.id.btn_cricle_quit).performClick();
		confirm();
		waitFor(manage::isFinishing);
		assertEquals("You left the circle", ShadowToast.getTextOfLatestToast());
		assertNull(backend().member(9103, 9103));
	}

	@Test
	public void theQrCodeRowWaitsForTheCircle() {
		signIn(9109, "member9109");
		backend().addCircle(9109, "Circle 9109", 9110, false);
		backend().join(9109, 9109);
		CircleManageActivity manage;
		synchronized (backend()) { // the circle's info has not come yet
			manage = Robolectric.buildActivity(CircleManageActivity.class,
					new Intent().putExtra("interest_id", 9109L).putExtra("token", "token-9109")).setup().get();
			// Everything in this block runs before the circle info arrives, so the QR row starts
			// nothing and shows a toast; after the block the info loads as usual.
			manage.findViewById(R.id.circle_qrcode).performClick();
			assertNull(nextStarted(manage));
			assertEquals("Network error, try again later", ShadowToast.getTextOfLatestToast());
		}
		waitFor(() -> "2人".equals(text(manage, R.id.tv_cricle_member_num)));
	}

	/** Takes a photo from the picture dialog showing with a camera app whose picture has no file path: the crop gets its address. */
	static void takeAPhoto(Activity activity) {
		// Registers a camera activity so the capture intent resolves; the dialog's first item is
		// the camera.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = nextStarted(activity);
		// Gives the capture's output uri a null DATA column, so no file path can be found for it
		// and the crop must be handed the uri itself, as the last assertion checks.
		ContentValues noPath = new ContentValues();
		noPath.putNull(MediaStore.Images.Media.DATA);
		activity.getContentResolver().update(capture.getParcelableExtra("output"), noPath, null, null);
		// The result carries no intent, so the screen has only the output uri it put on the
		// capture.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = nextStarted(activity);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(capture.getParcelableExtra("output"), crop.getData());
	}

	@Test
	public void uploadsTheCroppedPhotoAsTheCirclePhoto() {
		CircleManageActivity manage = openPrivate(9105);
		manage.findViewById(R.id.rl_cricle_my_photo_layout).performClick();
		takeAPhoto(manage);
		manage.findViewById(R.id.rl_cricle_my_photo_layout).performClick();
		// The dialog's second item is the gallery, which starts ACTION_PICK. The picked uri goes
		// on to crop, and the crop's result returns a 100 by 100 bitmap under data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = nextStarted(manage);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(manage).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		Intent crop = nextStarted(manage);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(manage).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// The upload counts as done once the backend member record has image: a url starting with
		// UrlConfig.UPYUN_HOST and /photo-bucket/user/.
		waitFor(() -> backend().member(9105, 9105).has("image"));
		assertTrue(backend().member(9105, 9105).get("image").getAsString().startsWith(UrlConfig.UPYUN_HOST + "/photo-bucket/user/"));
		waitFor(() -> "The photo was changed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void offlineShowsTheFailedViewAndItsRetryLoads() {
		signIn(9107, "member9107");
		backend().addCircle(9107, "Circle 9107", 9107, false);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be put back before the retry.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network during setup the first load fails at once, and the loading view
		// shows the retry text.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		CircleManageActivity manage = Robolectric.buildActivity(CircleManageActivity.class,
				new Intent().putExtra("interest_id", 9107L).putExtra("token", "token-9107")).setup().get();
		TextView loading = manage.findViewById(R.id.ll_data_loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals("Loading failed, tap to retry", loading.getText().toString());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		loading.performClick();
		// The tap retries the load. 1人 is the circle's single member, and the admin tools show
		// because user 9107 is the id addCircle got as its third argument.
		waitFor(() -> "1人".equals(text(manage, R.id.tv_cricle_member_num)));
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_cricle_admin_tools).getVisibility());
	}
}
