package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the push/IM vendor SDK's entry class (not to be had here): only the member the app
 * calls. The app name it reports is the app's package name.
 */
public final class TuitaSdk {

	public static String getAppName(Context context) {
		return context.getPackageName();
	}
}
