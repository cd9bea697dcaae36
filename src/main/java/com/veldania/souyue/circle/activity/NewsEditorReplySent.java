/*
 * Result callback for a reply sent from the editor. It reloads the news through the static
 * loadNews, whereas NewsCommentSent reloads only the comments.
 */
package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class NewsEditorReplySent 
	implements ResultCallback {
	
	final DetailLoadModuleActivity activity;
	
	NewsEditorReplySent(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		// Every result, whatever its value, triggers loading the news.
		DetailLoadModuleActivity.loadNews(activity);
	}
}
