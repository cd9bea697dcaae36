/*
 * Dialog button handler that leaves the detail page through the activity's static exitDetail, the
 * same action NewsDeletedLeave takes for its dialog.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class NewsUnreadableLeave 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsUnreadableLeave(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Leaves the page regardless of which button fired the click.
		DetailLoadModuleActivity.exitDetail(activity);
	}
}
