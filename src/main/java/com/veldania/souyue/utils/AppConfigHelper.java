/*
 * Reads and writes the app's settings in one private SharedPreferences file, fetched from the
 * application on each call. The generic getters and setters back the named settings below and
 * helpers such as BrightnessHelper. Every write goes through apply, so the new value is visible at
 * once in memory and saved to disk later.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * The app's settings, kept in SharedPreferences. The members are static; callers also reach them
 * through getInstance().
 */
public final class AppConfigHelper {
	private static final AppConfigHelper INSTANCE = new AppConfigHelper();
	private static final String NO_PIC_MODE = "no_pic_mode";
	private static final String FONT_SIZE = "font_size";

	public static AppConfigHelper getInstance() {
		return INSTANCE;
	}

	/** Makes sure the settings are readable; SharedPreferences loads them on first use. */
	public static void load() {
		prefs();
	}

	private static SharedPreferences prefs() {
		// Fetching the file by name each time returns the same shared object, so there is no
		// cached field to go stale; it relies on MainApplication.getInstance() returning the
		// application.
		return MainApplication.getInstance().getSharedPreferences("souyue_config", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	public static void setString(String key, String value) {
		// apply writes in the background; a read right after still sees the new value.
		prefs().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).apply();
	}

	/** The no-picture mode: lists and pages leave their images out. */
	public static boolean isNoPicMode(Context context) {
		// False until setNoPicMode has stored a value.
		return getBoolean(NO_PIC_MODE, false);
	}

	public static void setNoPicMode(Context context, boolean on) {
		putBoolean(NO_PIC_MODE, on);
	}

	/** The detail pages' font size: "big", "middle" or "small". */
	public static String getFontSize() {
		// Any other stored text is returned as it is; CBaseWebView treats unknown values like
		// "middle".
		return getString(FONT_SIZE, "middle");
	}

	public static void setFontSize(String size, Context context) {
		setString(FONT_SIZE, size);
	}

	/** Whether the subscriptions tab's option badge is hidden: the option was opened once. */
	public static boolean isSubHidden() {
		return getBoolean("sub_clicked", false);
	}

	public static void setSubClicked(boolean clicked) {
		putBoolean("sub_clicked", clicked);
	}

	/** The push switch of the user's subscriptions, as last known. */
	public static void setSubSwitch(boolean on) {
		putBoolean("sub_switch", on);
	}

	/** Remembers the last subscribed srp. */
	public static void recordSrpId(String srpId) {
		setString("last_srp_id", srpId);
	}
}
