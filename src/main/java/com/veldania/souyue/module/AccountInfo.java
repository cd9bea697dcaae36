/*
 * Clears the stored third-party sign-in type and reports what it was.
 */
package com.veldania.souyue.module;

import com.veldania.souyue.utils.AppConfigHelper;

/**
 * The third-party account the user signed in with, kept in the settings under "third_login_type"
 * as a THIRDTYPE name.
 */
public class AccountInfo {
	private static final String LOGIN_TYPE = "third_login_type";

	public enum THIRDTYPE {
		SINA_WEIBO, TECENT_WEIBO
	}

	/** Forgets the third-party sign-in and returns its type name, or "" when there was none. */
	public static String removeLoginToken() {
		// Read before the remove, so the returned type is the one that was stored.
		String type = AppConfigHelper.getString(LOGIN_TYPE, "");
		AppConfigHelper.remove(LOGIN_TYPE);
		return type;
	}
}
