package com.veldania.souyue.enterprise.api;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/**
 * The merchant part's view of the session.
 */
public final class EnterpriseApi {
	private static EnterpriseApi instance;

	public static synchronized EnterpriseApi getInstance() {
		if (instance == null) {
			instance = new EnterpriseApi();
		}
		return instance;
	}

	public User getUser() {
		return UserManager.getInstance().getUser();
	}

	/** Signed in as a registered user ("1") with a token. */
	public static boolean isLogin() {
		User user = UserManager.getInstance().getUser();
		return user != null && "1".equals(user.userType()) && user.token() != null && user.token().length() > 0;
	}

	/** Opens the login screen, passing onlyLogin on as its extra Only_Login. */
	public static void toLogin(Activity activity, boolean onlyLogin) {
		activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("Only_Login", onlyLogin));
	}
}
