package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.ActivityUtils;

import app.forum.ResultCallback;

final class DetailLoadModuleActivity$15 
	implements ResultCallback {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$15(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onResult(Object obj) {
		// startLoginIfEmpty is called only when the loader count is 0; the result object is
		// ignored.
		if (activity.loader.getCount() == 0)
			ActivityUtils.startLoginIfEmpty(activity, activity.loader.getCount());
	}
}
