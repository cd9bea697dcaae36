/*
 * Writes messages to Logcat under the given tag, at info or debug level.
 */
package com.veldania.souyue.utils;

import android.util.Log;

/**
 * The app's log lines.
 */
public final class Logger {

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
