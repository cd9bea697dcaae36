package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

/**
 * Dialog button that only closes its dialog.
 */
final class DetailLoadModuleActivity$10 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$10(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
