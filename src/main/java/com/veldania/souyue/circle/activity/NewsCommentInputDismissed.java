package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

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
				activity.contentView.setVisibility(0);
				activity.listView.stopRefresh();
				activity.adapter.notifyDataSetChanged();
				// 0 is View.VISIBLE and 8 is View.GONE.
				if (activity.adapter.getCount() == 0)
					activity.emptyView.setVisibility(0);
				else
					activity.emptyView.setVisibility(8);
			}
		}, 500L);
	}
}
