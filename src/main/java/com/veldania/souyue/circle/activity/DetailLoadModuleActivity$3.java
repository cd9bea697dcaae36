package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailLoadModuleActivity$3 
	implements android.view.View.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$3(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onClick(View view) {
		// Closes the share dialog; nothing else happens on this click.
		activity.shareDialog.dismiss();
	}
}
