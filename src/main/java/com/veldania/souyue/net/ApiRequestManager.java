package com.veldania.souyue.net;

/**
 * Requests that are sent through a screen's CirclePresenter.
 */
public final class ApiRequestManager {
	private static ApiRequestManager instance;

	public static synchronized ApiRequestManager getInstance() {
		if (instance == null) {
			instance = new ApiRequestManager();
		}
		return instance;
	}

	/** Binds the phone to the user with the code sent to it. */
	public void bindMobile(CirclePresenter presenter, String uid, String phone, String code, int type) {
		presenter.request("bindMobile", "user/mobile.bind.groovy", "uid", uid, "mobile", phone, "code", code, "type", type);
	}

	/** The user's interest circles (params: token). */
	public void interestMy(CirclePresenter presenter, java.util.Map<String, Object> params) {
		presenter.request("interestMy", "interest/interest.my.groovy", "token", params.get("token"));
	}
}
