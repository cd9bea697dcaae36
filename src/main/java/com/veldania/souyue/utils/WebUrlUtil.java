/*
 * Saves the address under the "current_url" key of AppConfigHelper.
 */
package com.veldania.souyue.utils;

import android.content.Context;

/**
 * The address the home tab's web page shows.
 */
public final class WebUrlUtil {

	public static void setCurrentUrl(Context context, String url) {
		AppConfigHelper.setString("current_url", url);
	}
}
