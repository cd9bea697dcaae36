package com.veldania.souyue.utils;

import com.veldania.souyue.module.User;

/**
 * The session: the current user as app.storage.UserManager keeps it.
 */
public final class UserManager {
	private static UserManager instance;

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public User getUser() {
		return app.storage.UserManager.getCurrentUser();
	}

	/** The current user's id as text, or "" when there is none. */
	public String getUid() {
		User user = getUser();
		return user == null ? "" : String.valueOf(user.userId());
	}

	public String getUserName() {
		User user = getUser();
		return user == null ? null : user.userName();
	}
}
