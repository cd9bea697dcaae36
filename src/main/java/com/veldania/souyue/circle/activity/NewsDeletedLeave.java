/*
 * Dialog button handler whose only action is closing the detail page through the activity's static
 * exitDetail helper.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class NewsDeletedLeave 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsDeletedLeave(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Leaves the page whichever button was pressed; which is not read.
		DetailLoadModuleActivity.exitDetail(activity);
	}
}
