/*
 * Converts dp values to pixels and reads the device's ANDROID_ID secure setting, both through the
 * given context.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts of the device.
 */
public final class DeviceUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
		// gives 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The device's id. */
	public static String getImei(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
