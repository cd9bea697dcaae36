/*
 * Builds the confirmation dialog once in the constructor, and show can display it again later. OK
 * passes the click to the given listener, while Cancel has no listener and only closes the dialog.
 */
package com.veldania.souyue.service.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wangluoyingxiao.R;

/**
 * Asks before a download over a network that is not Wi-Fi; OK runs the download given.
 */
public class DownloadDialog {
	private final AlertDialog dialog;

	public DownloadDialog(Activity activity, DialogInterface.OnClickListener onOk) {
		dialog = new AlertDialog.Builder(activity).setMessage(R.string.download_confirm)
				.setPositiveButton(R.string.alert_assent, onOk).setNegativeButton(R.string.alert_cancel, null).create();
	}

	public void show() {
		dialog.show();
	}
}
