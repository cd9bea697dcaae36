package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class DetailLoadModuleActivity$17 
	implements ResultCallback {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$17(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onResult(Object obj) {
		// Every result, whatever its value, triggers loading the news.
		DetailLoadModuleActivity.loadNews(activity);
	}
}
