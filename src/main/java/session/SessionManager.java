/*
 * Makes sure a user is stored: refresh asks CirclePresenter for a token only when UserManager
 * holds no user, and the asking flag blocks a second request while one is pending. Success and
 * failure both clear the flag, so a later refresh can try again. On success the user's type is set
 * to "0" before it is saved.
 */
package session;

import android.app.Activity;

import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.utils.UserManager;

import http.RequestStatus;

/**
 * Keeps a session for the screens that send the user's token: with no user stored, a guest account
 * is asked for and stored.
 */
public final class SessionManager implements ApiCallback {
	private static final SessionManager INSTANCE = new SessionManager();
	private boolean asking;

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public void refresh(Activity activity) {
		if (UserManager.getInstance().getUser() == null && !asking) {
			asking = true;
			new CirclePresenter(this).requestToken(activity);
		}
	}

	public void tokenSuccess(User user) {
		asking = false;
		user.userType_$eq("0");
		UserManager.getInstance().saveUser(user);
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		asking = false;
	}
}
