/*
 * Wraps app.storage.UserManager behind a lazily created singleton. Every getter asks it for the
 * current user again, so nothing is cached here.
 */
package com.veldania.souyue.utils;

import com.veldania.souyue.module.User;

/**
 * The session: the current user as app.storage.UserManager keeps it.
 */
public final class UserManager {
	private static UserManager instance;

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public User getUser() {
		return app.storage.UserManager.getCurrentUser();
	}

	public String getToken() {
		User user = getUser();
		return user == null ? null : user.token();
	}

	/** The current user's id as text, or "" when there is none. */
	public String getUserId() {
		User user = getUser();
		// Unlike the other getters, this one gives "" rather than null when there is no user.
		return user == null ? "" : String.valueOf(user.userId());
	}

	public String getUserName() {
		User user = getUser();
		return user == null ? null : user.userName();
	}

	public void saveUser(User user) {
		app.storage.UserManager.saveUser(user);
	}

	public void deleteUser(User user) {
		app.storage.UserManager.deleteUser(user);
	}

	/** "1" when the current user is registered, "0" for a guest, null with no user. */
	public String getLoginFlag() {
		User user = getUser();
		return user == null ? null : user.userType();
	}
}
