/*
 * Shows small AlertDialogs; showPickDialog builds, titles and shows a list dialog in one call.
 */
package com.veldania.souyue.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small dialogs shared by the screens.
 */
public final class DialogUtils {

	public interface OnPickListener {
		void onClick(int which);
	}

	/** A titled list of choices; the listener gets the index picked. */
	public static void showPickDialog(Context context, String title, String[] items,
			DialogInterface.OnCancelListener onCancel, final OnPickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setOnCancelListener(onCancel)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passes only the index into items; picking an item also closes the
						// dialog, while a cancel goes to onCancel instead.
						listener.onClick(which);
					}
				}).show();
	}
}
