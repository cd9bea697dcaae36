package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailLoadModuleActivity$24 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$24(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the dialog only; the button index is ignored.
		dialog.dismiss();
	}
}
