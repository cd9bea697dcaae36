/*
 * Applies a brightness level to one window and keeps that level, as text, in the app settings for
 * later pages; getBrightness reads it back as an int.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * The reading pages' screen brightness (10 to 255): applied to a screen's window and kept for the
 * next page.
 */
public final class BrightnessHelper {
	private static final String BRIGHTNESS = "brightness";

	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Scales 0–255 to the window's 0–1 range: 128 becomes about 0.5.
		params.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(params);
	}

	public static void saveBrightness(Context context, int brightness) {
		AppConfigHelper.setString(BRIGHTNESS, String.valueOf(brightness));
	}

	/** The kept brightness, or -1 when none was kept. */
	public static int getBrightness(Context context) {
		return Integer.parseInt(AppConfigHelper.getString(BRIGHTNESS, "-1"));
	}
}
