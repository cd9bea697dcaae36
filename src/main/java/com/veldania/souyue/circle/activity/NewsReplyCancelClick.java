/*
 * Cancel entry of the reply dialog. The comment and editor choices beside it also dismiss
 * replyDialog before they act.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class NewsReplyCancelClick 
	implements android.view.View.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsReplyCancelClick(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Closes the reply choices; nothing else happens on this click.
		activity.replyDialog.dismiss();
	}
}
