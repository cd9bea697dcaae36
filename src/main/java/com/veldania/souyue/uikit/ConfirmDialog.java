/*
 * Builds one AlertDialog at construction, with the tip as its message, an assent button that runs
 * the given listener and a cancel button that only dismisses. show can then be called to display
 * it.
 */
package com.veldania.souyue.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.wangluoyingxiao.R;

/**
 * Asks the user to confirm; the OK button runs the action given.
 */
public class ConfirmDialog {
	private final AlertDialog dialog;

	/** Asks to confirm a subscription. */
	public ConfirmDialog(Context context, DialogInterface.OnClickListener onOk) {
		// Uses the confirm_subscribe text as the tip, with kind 0.
		this(context, onOk, context.getString(R.string.confirm_subscribe), 0);
	}

	/** Asks to confirm with the tip given; kind (0 or 1, as the callers pass it) does not change the dialog. */
	public ConfirmDialog(Context context, DialogInterface.OnClickListener onOk, String tip, int kind) {
		dialog = new AlertDialog.Builder(context).setMessage(tip).setPositiveButton(R.string.alert_assent, onOk)
				.setNegativeButton(R.string.alert_cancel, null).create();
	}

	public void show() {
		dialog.show();
	}
}
