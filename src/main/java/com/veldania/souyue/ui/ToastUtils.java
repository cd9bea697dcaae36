/*
 * Keeps the last toast shown in a static field. Each show cancels that toast before making and
 * showing the new one, and cancel clears the field so a second cancel does nothing.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new one replaces the one still showing.
 */
public final class ToastUtils {
	private static Toast toast;

	public static void show(Context context, CharSequence text, int duration) {
		cancel();
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	public static void show(Context context, int resId, int duration) {
		// Resolves the text with getText, so a styled string resource keeps its styling.
		show(context, context.getText(resId), duration);
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
