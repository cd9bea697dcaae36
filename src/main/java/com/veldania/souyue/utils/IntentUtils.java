/*
 * Gathers small platform helpers: resolving a media-store image to a file path, checking that an
 * intent has a handler, a per-tag ten-minute refresh throttle kept in AppConfigHelper, the
 * external storage state, and web view setup. isRefreshExpired and saveRefreshTime share the key
 * "refresh_time_" plus the tag, so a caller checks first and saves after refreshing.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Intent and media-store helpers.
 */
public final class IntentUtils {

	/** The file path of a media-store image, or null when it has none. */
	public static String getPath(Uri uri, Context context) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read; an empty result gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// The finally block closes the cursor even when reading the row throws.
			cursor.close();
		}
	}

	/** Whether some app on the device handles the intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	private static final long REFRESH_INTERVAL = 10 * 60 * 1000;

	/** Whether the list was not refreshed in the last ten minutes. */
	public static boolean isRefreshExpired(String tag) {
		// A tag that was never saved reads "0", so it counts as expired. The comparison is strict,
		// so exactly 600000 ms after the save is not yet expired.
		return System.currentTimeMillis() - Long.parseLong(AppConfigHelper.getString("refresh_time_" + tag, "0")) > REFRESH_INTERVAL;
	}

	public static void saveRefreshTime(String tag) {
		AppConfigHelper.setString("refresh_time_" + tag, String.valueOf(System.currentTimeMillis()));
	}

	/** Whether the external storage, where shares keep their images, is there to write. */
	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The settings every page view of the app runs with: scripts, DOM storage, zoom. */
	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(false);
	}
}
