/*
 * Dialog button handler that shares the ShareContent2 captured at construction through the
 * activity's static shareContent helper. A different content object set on the activity later is
 * not seen by this handler.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent2;

final class NewsFriendsShare 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	final ShareContent2 content;
	
	NewsFriendsShare(DetailLoadModuleActivity activity, ShareContent2 content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Shares the captured content to web friends; no action is recorded first.
		DetailLoadModuleActivity.shareContent(activity, content);
	}
}
