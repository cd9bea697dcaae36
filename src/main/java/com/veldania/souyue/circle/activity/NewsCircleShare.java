/*
 * Dialog button handler that passes the share-to-circle choice to the activity's shareToCircle and
 * holds no state beyond the activity.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class NewsCircleShare 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsCircleShare(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Shares to a circle whichever dialog button was clicked; the index is unused.
		activity.shareToCircle();
	}
}
