/*
 * Negative button paired with NewsSubscribeConfirm. It closes the prompt and sends no subscribe
 * request.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

/**
 * Dialog button that only closes its dialog.
 */
final class NewsSubscribeCancel 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsSubscribeCancel(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
