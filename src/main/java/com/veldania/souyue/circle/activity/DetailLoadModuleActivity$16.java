package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class DetailLoadModuleActivity$16 
	implements ResultCallback {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$16(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onResult(Object obj) {
		// Every result, whatever its value, triggers a fresh load of the comments.
		DetailLoadModuleActivity.loadComments(activity);
	}
}
