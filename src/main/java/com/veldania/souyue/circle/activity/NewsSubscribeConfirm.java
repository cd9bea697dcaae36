/*
 * Confirm button of the subscribe prompt. It hands the activity's keyword and srpId to the
 * presenter with the current token, and on every call also passes the fixed values -1, "" and
 * "srp".
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.UserManager;

final class NewsSubscribeConfirm 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsSubscribeConfirm(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Closes the dialog first, then subscribes the current user to the news' keyword.
		dialog.dismiss();
		activity.presenter.subscribeKeyword(UserManager.getInstance().getToken(),
			activity.keyword, activity.srpId, -1, "", "srp");
	}
}
