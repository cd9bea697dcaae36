/*
 * Negative button handler paired with NewsJoinConfirm. It sends no join request and opens no
 * circle screen.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class NewsJoinCancel 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsJoinCancel(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Closes the dialog without any other action; the button index is unused.
		dialog.dismiss();
	}
}
