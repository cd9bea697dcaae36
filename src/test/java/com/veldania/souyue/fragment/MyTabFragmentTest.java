/*
 * Tests the launcher's "me" tab: the profile and points shown for a signed-in user, the sign-in
 * entries for a signed-out one, and the avatar pick, crop and upload flow when it succeeds, when
 * the session is refused and when the backend is down. The remaining tests cover the entries that
 * start other screens with their extras, the web entries that depend on the network, and logout
 * with its side effects. meTab builds MainActivity, taps the tab and idles the main looper, and
 * click returns whatever intent the tap started. ChatService keeps a list of calls that outlives
 * tests, so it is cleared before each one.
 */
package com.veldania.souyue.fragment;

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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.TestServer;
import com.veldania.souyue.activity.AccountSecurity;
import com.veldania.souyue.activity.EditNickNameActivity;
import com.veldania.souyue.activity.EditSexActivity;
import com.veldania.souyue.activity.ICommentaryActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.LoginInputPhoneNumActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.MyCommerceStreetActivity;
import com.veldania.souyue.activity.MyFavoriteActivity;
import com.veldania.souyue.activity.MyTwoDimenCodeActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.SettingActivity;
import com.veldania.souyue.activity.SignatureActivity;
import com.veldania.souyue.circle.activity.DownloadActivity;
import com.veldania.souyue.circle.activity.MyDownLoadActivity;
import com.veldania.souyue.ent.activity.RechargeActivity;
import com.veldania.souyue.ent.activity.SelfCardActivity;
import com.veldania.souyue.ent.activity.SelfEntCommentActivity;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.UserManager;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.media.WeiboOauthHelper;

@RunWith(RobolectricTestRunner.class)
public class MyTabFragmentTest {

	@Before
	public void startBackend() {
		backend();
		// The ChatService singleton keeps its recorded calls across tests, so they are cleared to
		// let each test see only its own.
		ChatService.getInstance().calls.clear();
	}

	private static MainActivity meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// Idling runs the work the tab switch posted, so the tab's views are filled before the
		// test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the next started intent, or null when the tap started nothing, which the offline
		// checks rely on.
		return nextStarted(activity);
	}

	@Test
	public void showsTheSignedInUserAndThePointsFromTheServer() {
		User user = signIn(4001, "me4001");
		user.name_$eq("Reader Four");
		user.signature_$eq("Hello there");
		// Sex 1 is expected to be shown as "Female".
		user.sex_$eq(1);
		UserManager.getInstance().saveUser(user);
		// The server's points are level 3 with title "Reader", 1200 and 350, which are expected to
		// be shown as "LV3 Reader", "1,200" (with a grouping comma) and "350".
		backend().setPoints("me4001", 3, "Reader", 1200, 350);

		MainActivity main = meTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_logined).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_my_nologin).getVisibility());
		assertEquals("Reader Four", text(main, R.id.tv_my_info_username));
		assertEquals("me4001", text(main, R.id.tv_my_info_mynamevalue));
		assertEquals("Hello there", text(main, R.id.tv_my_info_signatrue));
		assertEquals("Female", text(main, R.id.tv_my_info_sex));
		// The profile fields come from the stored user and are there at once, but the points
		// arrive from the server, so they are waited for.
		waitFor(() -> "LV3 Reader".equals(text(main, R.id.my_info_levelTip)));
		assertEquals("1,200", text(main, R.id.tv_info_zsb));
		assertEquals("350", text(main, R.id.tv_info_jf));
	}

	@Test
	public void signedOutShowsTheLoginAndRegisterEntries() {
		MainActivity main = meTab();
		assertEquals(View.GONE, main.findViewById(R.id.ll_my_logined).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_nologin).getVisibility());
		assertEquals("Sign in to Souyue to see your profile, points and coins", text(main, R.id.tv_login_desc));
		Intent login = click(main, R.id.btn_my_login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("Only_Login", false));
		Intent register = click(main, R.id.btn_my_reg);
		assertEquals(LoginInputPhoneNumActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("phonereg", register.getStringExtra("LOGIN_TYPE"));
	}

	/** Picks a gallery picture in the avatar dialog and hands back its crop. */
	private static void pickAndCropAvatar(MainActivity main) {
		main.findViewById(R.id.rv_my_info_update_photo).performClick();
		// Item 1 of the avatar dialog leads to the gallery, as the ACTION_PICK check shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = nextStarted(main);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The picked image's content URI goes back through the activity result, which makes the
		// screen start a crop intent.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextStarted(main);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 60 by 60 bitmap in the "data" extra, which is what gets
		// uploaded.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void uploadsTheCroppedAvatarAndSavesTheNewAddress() {
		signIn(4003, "me4003");
		MainActivity main = meTab();
		pickAndCropAvatar(main);
		// signIn gives user 4003 the token "token-4003", under which the backend keeps the profile
		// that the upload updates.
		waitFor(() -> backend().profile("token-4003").has("image"));
		String url = backend().profile("token-4003").get("image").getAsString();
		String prefix = UrlConfig.UPYUN_HOST + "/photo-bucket";
		assertTrue(url, url.startsWith(prefix + "/user/0000/4003"));
		// Cutting from the end of the host to the '?' keeps the bucket and path, so for an address
		// of the form host + "/photo-bucket/user/0000/4003...?query", the part looked up is
		// "/photo-bucket/user/0000/4003...".
		assertNotNull(backend().file(url.substring(prefix.length() - "/photo-bucket".length(), url.indexOf('?'))));
		waitFor(() -> url.equals(UserManager.getInstance().getUser().image()));
		assertEquals("The avatar was changed", ShadowToast.getTextOfLatestToast());
		// The chat service must receive the same address that the profile and the stored user now
		// hold.
		waitFor(() -> ChatService.getInstance().calls.contains("updateUserInfo 4 0 " + url));
		ImageView head = main.findViewById(R.id.im_user_info_head);
		waitFor(() -> head.getDrawable() != null);
	}

	@Test
	public void keepsTheAvatarWhenTheServerRefusesTheProfileChange() {
		// The user is stored by hand with a token the backend never issued, so the profile change
		// is refused.
		User user = new User();
		user.userId_$eq(4013);
		user.userName_$eq("me4013");
		user.token_$eq("ended-session");
		user.userType_$eq("1");
		UserManager.getInstance().saveUser(user);
		MainActivity main = meTab();
		pickAndCropAvatar(main);
		// The closed progress dialog marks the end of the flow; the image must stay null and no
		// chat call may be made.
		waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		assertNull(UserManager.getInstance().getUser().image());
		assertTrue(ChatService.getInstance().calls.isEmpty());
	}

	@Test
	public void saysSoWhenTheAvatarCannotBeUploaded() {
		signIn(4014, "me4014");
		MainActivity main = meTab();
		backend().stop();
		try {
			pickAndCropAvatar(main);
			waitFor(() -> "The avatar could not be uploaded".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		} finally {
			// The stopped backend is discarded and a new one is started, even on failure, so that
			// later tests have a running server.
			ReflectionHelpers.setStaticField(TestServer.class, "backend", null);
			backend();
		}
	}

	@Test
	public void entriesOpenTheirScreens() {
		signIn(4004, "me4004");
		MainActivity main = meTab();
		Intent nick = click(main, R.id.rv_my_info_update_username);
		assertEquals(EditNickNameActivity.class.getName(), nick.getComponent().getClassName());
		assertEquals(4004, ((User) nick.getSerializableExtra("EditNickNameActivity.USER")).userId());
		Intent sex = click(main, R.id.rv_my_info_my_sex);
		assertEquals(EditSexActivity.class.getName(), sex.getComponent().getClassName());
		assertEquals("me4004", ((User) sex.getSerializableExtra("EditSexActivity.USER")).userName());
		Intent code = click(main, R.id.rv_my_info_two_dimen_code);
		assertEquals(MyTwoDimenCodeActivity.class.getName(), code.getComponent().getClassName());
		assertEquals(4004, code.getLongExtra("userid", 0));
		assertEquals("me4004", code.getStringExtra("name"));
		Intent settings = click(main, R.id.img_btn_title_activity_bar_setting);
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("", settings.getStringExtra("fragmentType"));
		// Each pair is an entry id and the screen it must start; no extras are checked for these
		// entries.
		Object[][] plain = { { R.id.rv_my_info_update_signatrue, SignatureActivity.class },
				{ R.id.im_user_info_favorite, MyFavoriteActivity.class },
				{ R.id.im_user_info_selfcreate, SelfCreateActivity.class },
				{ R.id.im_user_info_comment, ICommentaryActivity.class },
				{ R.id.im_user_info_settingsecurity, AccountSecurity.class },
				{ R.id.rv_info_gocz, RechargeActivity.class },
				{ R.id.my_info_mobilestreet, MyCommerceStreetActivity.class },
				{ R.id.my_download, MyDownLoadActivity.class } };
		for (Object[] entry : plain) {
			assertEquals(((Class<?>) entry[1]).getName(), click(main, (Integer) entry[0]).getComponent().getClassName());
		}
	}

	@Test
	public void commerceStreetAndDownloadsOpenTheirEntries() {
		signIn(4005, "me4005");
		MyCommerceStreetActivity street = Robolectric.buildActivity(MyCommerceStreetActivity.class).setup().get();
		assertEquals("Commerce street", text(street, R.id.activity_bar_title));
		assertEquals(SelfCardActivity.class.getName(),
				click(street, R.id.im_user_info_selfcard).getComponent().getClassName());
		assertEquals(SelfEntCommentActivity.class.getName(),
				click(street, R.id.im_user_info_selfentcomment).getComponent().getClassName());

		// ShadowStatFs reports 4096-byte blocks. The 250 available blocks are 1,024,000 bytes and
		// the 750 not available are 3,072,000, which match the two figures expected.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 250);
		MyDownLoadActivity downloads = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
		assertEquals("\t\t占用空间：3.07 MB\t\t可用空间：1.02 MB", text(downloads, R.id.tv_circle_download_sdcard_space));
		Intent video = click(downloads, R.id.my_download_video);
		assertEquals(DownloadActivity.class.getName(), video.getComponent().getClassName());
		// The video entry passes fileType 0 and from 1; the novel entry passes fileType 1.
		assertEquals(0, video.getIntExtra("fileType", -1));
		assertEquals(1, video.getIntExtra("from", -1));
		assertEquals(1, click(downloads, R.id.my_download_novel).getIntExtra("fileType", -1));
	}

	@Test
	public void webEntriesNeedTheNetworkAndOpenTheServersPages() {
		signIn(4006, "me4006");
		MainActivity main = meTab();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		int[] web = { R.id.im_user_info_movement, R.id.im_user_info_zsbmall, R.id.my_info_level,
				R.id.my_info_zsbalance, R.id.my_info_jfbalance, R.id.rv_info_godh };
		for (int id : web) {
			// Resetting the toasts for each entry ensures that the message checked came from that
			// click.
			ShadowToast.reset();
			assertNull(click(main, id));
			assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		}
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Only the prefix is compared, so whatever follows "r=" is not checked.
		String user = "?username=me4006&token=token-4006&r=";
		// The pages run in the same order as the ids in web, so index i pairs each entry with its
		// expected address.
		String[] pages = { UrlConfig.VELDANIA_HD, UrlConfig.gift, UrlConfig.HOST_VELDANIA_JF + "index" + user,
				UrlConfig.HOST_VELDANIA_COINS_BLANCE + user, UrlConfig.HOST_VELDANIA_JF_BLANCE + user,
				UrlConfig.credits_exchange + "token=token-4006" };
		for (int i = 0; i < web.length; i++) {
			Intent page = click(main, web[i]);
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString(), page.getDataString().startsWith(pages[i]));
			// Every page must also point at the test backend's address.
			assertTrue(page.getDataString().startsWith(backend().url()));
		}
	}

	@Test
	public void logsOutAndShowsTheSignedOutTab() {
		signIn(4007, "me4007");
		// The login type is set so that its clearing on logout can be seen.
		AppConfigHelper.setString("third_login_type", "TECENT_WEIBO");
		// Both counters are static and persist across tests, so the values are taken before the
		// logout and each must rise by exactly one.
		int resets = ShareHelper.oauthResets;
		int qzone = WeiboOauthHelper.qzoneWebOauthOpened;
		MainActivity main = meTab();
		main.findViewById(R.id.im_btn_logout).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the logout work queued by the confirm button before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(UserManager.getInstance().getUser());
		assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		java.util.List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("ACTION_LOGOUT_TO_HOME", broadcasts.get(broadcasts.size() - 1).getAction());
		assertEquals("", AppConfigHelper.getString("third_login_type", ""));
		assertEquals(resets + 1, ShareHelper.oauthResets);
		assertEquals(qzone + 1, WeiboOauthHelper.qzoneWebOauthOpened);
		// The logout reaches ChatService asynchronously, so it is waited for; the unread update of
		// -1 is checked after it.
		waitFor(() -> ChatService.getInstance().calls.contains("logout"));
		assertTrue(ChatService.getInstance().calls.contains("updateUnread -1"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_nologin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_my_logined).getVisibility());
		assertTrue(main.findViewById(R.id.tab_home).isSelected());
	}
}
