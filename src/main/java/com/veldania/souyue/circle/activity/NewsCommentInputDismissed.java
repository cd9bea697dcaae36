/*
 * Dismiss listener for the comment input dialog that restores the detail page once the input
 * closes. The delayed runnable shows the bottom bar, ends any pull-refresh and redraws the list.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class NewsCommentInputDismissed 
	implements DialogInterface.OnDismissListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsCommentInputDismissed(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Waits 500 ms after the dismissal before showing content and ending the refresh.
		activity.listView.postDelayed(new Runnable() {

			@Override
			public final void run() {
				activity.bottomBar.setVisibility(View.VISIBLE);
				activity.listView.stopRefresh();
				activity.adapter.notifyDataSetChanged();
				// This check runs after notifyDataSetChanged. Zero rows shows the empty view and
				// any row hides it.
				if (activity.adapter.getCount() == 0)
					activity.emptyView.setVisibility(View.VISIBLE);
				else
					activity.emptyView.setVisibility(View.GONE);
			}
		}, 500L);
	}
}
