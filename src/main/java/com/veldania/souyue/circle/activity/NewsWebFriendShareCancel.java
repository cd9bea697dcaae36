/*
 * Negative button paired with NewsWebFriendShare. Closing here skips both the share log and the
 * share itself.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class NewsWebFriendShareCancel 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsWebFriendShareCancel(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the dialog only; the button index is ignored.
		dialog.dismiss();
	}
}
