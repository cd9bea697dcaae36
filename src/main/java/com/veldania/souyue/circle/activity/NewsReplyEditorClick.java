/*
 * Reply choice that opens the full publish screen instead of the quick comment input that
 * NewsReplyCommentClick shows. Both choices close replyDialog before moving on.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.ActivityUtils;

final class NewsReplyEditorClick
	implements android.view.View.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsReplyEditorClick(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.replyDialog.dismiss();
		// Closes the reply choices, then opens the full editor with the publisher's sending state.
		ActivityUtils.startPublish(activity, activity.publisher.getState());
	}
}
