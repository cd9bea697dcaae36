/*
 * Tests the account-security screens against the local Backend: how the AccountSecurity page
 * routes its buttons by bound phone and sign-in type, how BindPhoneActivity sends bind or reset
 * codes, and how BindPhoneVerifyCodeActivity checks the code and binds the phone. Binder binds a
 * phone through the app's own presenter so a test can start with a bound phone. Each test uses its
 * own user id and number because the backend and its data outlive single tests in one JVM. Replies
 * arrive on the main looper, so the tests wait before reading views, toasts or started intents.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestServer.awaitStarted;
import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.souyue.ent.activity.ResetPayPasswordActivity;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import http.RequestStatus;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

	@Before
	public void startBackend() {
		// The shared backend must be running before signIn or any request reads its URL.
		backend();
	}

	/** Binds the phone to the signed-in user through the app's own requests. */
	public static class Binder {
		/**
		 * Status code of the last reply delivered to either callback; 0 means none since the last
		 * reset.
		 */
		int status;

		/**
		 * CirclePresenter is given this object and reports its replies through these two methods,
		 * which both record the status code.
		 */
		public void validateCodeSuccess(NetResponse res, RequestStatus s) {
			status = res.getStatusCode();
		}

		public void bindMobileSuccess(NetResponse res, RequestStatus s) {
			status = res.getStatusCode();
		}

		void bind(String uid, String phone) {
			CirclePresenter presenter = new CirclePresenter(this);
			presenter.sendBindPhoneCode(phone, true);
			// Only a 200 ends this wait, so a refused code request fails the test after ten
			// seconds.
			waitFor(() -> status == 200);
			// Reset to 0 so the second wait cannot be met by the first reply.
			status = 0;
			// The code is read from the backend's record of the last SMS to this number, so the
			// bind uses the real code.
			ApiRequestManager.getInstance().bindMobile(presenter, uid, phone, backend().lastSms(phone), 1);
			waitFor(() -> status == 200);
		}
	}

	@Test
	public void showsTheBoundPhoneAndOpensTheBoundPage() {
		signIn(3001, "reader");
		new Binder().bind("3001", "13900003001");
		AccountSecurity activity = Robolectric.buildActivity(AccountSecurity.class).setup().get();
		TextView phone = activity.findViewById(R.id.phone_num);
		// The number appears only after a server reply, so the test waits for the text instead of
		// reading it at once.
		waitFor(() -> "13900003001".equals(phone.getText().toString()));

		activity.findViewById(R.id.bind_phone).performClick();
		Intent next = nextStarted(activity);
		// With a phone bound, bind_phone opens the success page and reset_login_password opens the
		// find-password page.
		assertEquals(BindPhoneSuccessActivity.class.getName(), next.getComponent().getClassName());
		activity.findViewById(R.id.reset_login_password).performClick();
		next = nextStarted(activity);
		assertEquals(FindPasswordByMobileActivity.class.getName(), next.getComponent().getClassName());
		// The default false makes this pass only if the extra is present and true.
		assertTrue(next.getBooleanExtra("has_bind_phone", false));
	}

	@Test
	public void routesByLoginTypeWhenNoPhoneIsBound() {
		signIn(3002, "plain");
		AccountSecurity activity = Robolectric.buildActivity(AccountSecurity.class).setup().get();
		// Clicking before the loading view hides could act on the page before its reply was
		// applied.
		waitFor(() -> activity.findViewById(R.id.ll_data_loading).getVisibility() != android.view.View.VISIBLE);
		activity.findViewById(R.id.bind_phone).performClick();
		// With no bound phone, each button starts an intent whose "from" extra is the button's own
		// name; reset_pay_password opens ResetPayPasswordActivity.
		assertEquals("bind_phone", nextStarted(activity).getStringExtra("from"));
		activity.findViewById(R.id.reset_login_password).performClick();
		assertEquals("reset_login_password", nextStarted(activity).getStringExtra("from"));
		activity.findViewById(R.id.reset_pay_password).performClick();
		assertEquals(ResetPayPasswordActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void routesThirdPartyLoginsToTheOutsidePage() {
		// The page treats a user name in this form as a third-party sign-in, and the intent it
		// starts carries login_type 2.
		signIn(3003, "<<uid:ab12@2>>");
		AccountSecurity outside = Robolectric.buildActivity(AccountSecurity.class).setup().get();
		waitFor(() -> outside.findViewById(R.id.ll_data_loading).getVisibility() != android.view.View.VISIBLE);
		outside.findViewById(R.id.reset_login_password).performClick();
		Intent next = nextStarted(outside);
		assertEquals(BindPhoneOutsideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("login_type", 0));
	}

	/**
	 * Opens BindPhoneActivity with the given "from" extra, types the number and presses send; the
	 * caller then checks the toast or waits for the next screen.
	 */
	private static BindPhoneActivity bindPhoneScreen(String from, String phone) {
		BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
				new Intent().putExtra("from", from)).setup().get();
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		activity.findViewById(R.id.btn_send).performClick();
		return activity;
	}

	@Test
	public void sendsABindCodeOrAResetCode() {
		BindPhoneActivity activity = bindPhoneScreen("bind_phone", "13900003004");
		// The code request is asynchronous, so awaitStarted waits for its reply to start the next
		// screen.
		Intent verify = awaitStarted(activity);
		assertEquals(BindPhoneVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("13900003004", verify.getStringExtra("phone"));
		// The backend recorded an SMS for the number, so a code was really sent.
		assertNotNull(backend().lastSms("13900003004"));

		BindPhoneActivity reset = bindPhoneScreen("reset_login_password", "13900003005");
		Intent find = awaitStarted(reset);
		assertNotNull(backend().lastSms("13900003005"));
		assertEquals(FindPasswordByMobileActivity.class.getName(), find.getComponent().getClassName());
		// The default true makes this pass only if the extra is present and false.
		assertFalse(find.getBooleanExtra("has_bind_phone", true));
	}

	@Test
	public void refusesAnInvalidNumberAndShowsTheServersRefusal() {
		// An invalid number is refused in the app with a toast, and the send button stays enabled.
		BindPhoneActivity invalid = bindPhoneScreen("bind_phone", "12345");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(invalid.findViewById(R.id.btn_send).isEnabled());

		signIn(3006, "owner");
		// Binding this number to user 3006 first makes the next send for the same number end in
		// the server's refusal.
		new Binder().bind("3006", "13900003006");
		BindPhoneActivity taken = bindPhoneScreen("bind_phone", "13900003006");
		// The button is enabled again once the reply is handled, so waiting on it puts the toast
		// check after the reply.
		waitFor(() -> taken.findViewById(R.id.btn_send).isEnabled());
		assertEquals("This phone is bound to another account", ShadowToast.getTextOfLatestToast());
		// A refusal starts no activity.
		assertNull(nextStarted(taken));
	}

	@Test
	public void verifiesTheCodeAndBindsThePhone() {
		signIn(3007, "binder");
		BindPhoneActivity first = bindPhoneScreen("bind_phone", "13900003007");
		// The first code must exist before the verify screen is opened directly with the phone
		// extra.
		waitFor(() -> backend().lastSms("13900003007") != null);
		ActivityController<BindPhoneVerifyCodeActivity> controller = Robolectric.buildActivity(
				BindPhoneVerifyCodeActivity.class, new Intent().putExtra("phone", "13900003007")).setup();
		BindPhoneVerifyCodeActivity verify = controller.get();
		EditText code = verify.findViewById(R.id.et_code);

		// Pressing send with an empty code field is refused in the app.
		verify.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		code.setText("x");
		verify.findViewById(R.id.btn_send).performClick();
		// A wrong code goes to the server, whose refusal shows as a toast, and the button is
		// enabled again afterwards.
		waitFor(() -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(verify.findViewById(R.id.btn_send).isEnabled());

		// After 61 s of main-looper time the get-code button is enabled again.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(verify.findViewById(R.id.btn_get_code).isEnabled());
		// oldCode is taken before the click; waiting for the button to disable puts the read of
		// newCode after the click was handled.
		String oldCode = backend().lastSms("13900003007");
		verify.findViewById(R.id.btn_get_code).performClick();
		waitFor(() -> !verify.findViewById(R.id.btn_get_code).isEnabled());
		String newCode = backend().lastSms("13900003007");

		code.setText(newCode);
		verify.findViewById(R.id.btn_send).performClick();
		// Binding with the new code finishes the verify screen and the first BindPhoneActivity,
		// then opens the success page with the phone extra.
		waitFor(verify::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(first.isFinishing());
		Intent next = awaitStarted(verify);
		assertEquals(BindPhoneSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900003007", next.getStringExtra("phone"));
		assertNotNull(oldCode);
	}

	@Test
	public void successAndOutsidePagesShowWhatTheyAreGiven() {
		BindPhoneSuccessActivity success = Robolectric.buildActivity(BindPhoneSuccessActivity.class,
				new Intent().putExtra("phone", "13900003008")).setup().get();
		// The success page shows the phone extra after a fixed label; the outside page shows a
		// text chosen by login_type 1, and its send button starts an intent with "from" set to
		// "bind_phone_outside".
		assertEquals("已绑定的手机号：13900003008", ((TextView) success.findViewById(R.id.tv_phone)).getText().toString());

		BindPhoneOutsideActivity outside = Robolectric.buildActivity(BindPhoneOutsideActivity.class,
				new Intent().putExtra("login_type", 1)).setup().get();
		assertEquals("正使用QQ账号登录, 请登录相关平台设置", ((TextView) outside.findViewById(R.id.tv_type)).getText().toString());
		outside.findViewById(R.id.btn_send).performClick();
		assertEquals("bind_phone_outside", nextStarted(outside).getStringExtra("from"));
	}
}
