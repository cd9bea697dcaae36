/*
 * Cancel listener for the sending dialog. Cancelling the dialog, for example with back or an
 * outside touch, stops the publisher's work for the activity's blogId.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class NewsSendCancel
	implements DialogInterface.OnCancelListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsSendCancel(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the dialog stops the publisher's pending work for the current post.
		activity.publisher.cancel(activity.blogId);
	}
}
