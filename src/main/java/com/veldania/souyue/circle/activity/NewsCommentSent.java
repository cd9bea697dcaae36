/*
 * Result callback for a sent comment. It calls the activity's static loadComments, so the comment
 * list is fetched again after sending.
 */
package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class NewsCommentSent 
	implements ResultCallback {
	
	final DetailLoadModuleActivity activity;
	
	NewsCommentSent(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		// Every result, whatever its value, triggers a fresh load of the comments.
		DetailLoadModuleActivity.loadComments(activity);
	}
}
