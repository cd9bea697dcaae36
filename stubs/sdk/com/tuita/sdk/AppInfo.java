package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the app facts of the Tuita push SDK, which cannot be had here: the app's label.
 */
public final class AppInfo {
	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}
}
