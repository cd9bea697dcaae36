package com.veldania.souyue.utils;

/**
 * When each list was last refreshed from the server, by tag.
 */
public final class IntentUtils {
	private static final long REFRESH_INTERVAL = 10 * 60 * 1000;

	/** Whether the list was not refreshed in the last ten minutes. */
	public static boolean isRefreshExpired(String tag) {
		return System.currentTimeMillis() - Long.parseLong(AppConfigHelper.getString("refresh_time_" + tag, "0")) > REFRESH_INTERVAL;
	}

	public static void saveRefreshTime(String tag) {
		AppConfigHelper.setString("refresh_time_" + tag, String.valueOf(System.currentTimeMillis()));
	}
}
