package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.UserManager;

final class DetailLoadModuleActivity$11 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$11(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Closes the dialog first, then subscribes to subscribeId with the current user's token.
		dialog.dismiss();
		activity.subscribeHelper.subscribe(
			activity.subscribeId, UserManager.getInstance().getToken());
	}
}
