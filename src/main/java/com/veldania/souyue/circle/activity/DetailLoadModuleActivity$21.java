package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailLoadModuleActivity$21 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$21(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Leaves the page whichever button was pressed; which is not read.
		DetailLoadModuleActivity.exitDetail(activity);
	}
}
