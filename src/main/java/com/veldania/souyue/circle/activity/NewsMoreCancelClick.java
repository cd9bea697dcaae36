/*
 * Cancel entry of the activity's more menu. It shares moreDialog with the collect and uninterested
 * handlers, which also dismiss it after they act.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class NewsMoreCancelClick 
	implements android.view.View.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsMoreCancelClick(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Any click on this view closes the menu dialog and nothing else.
		activity.moreDialog.dismiss();
	}
}
