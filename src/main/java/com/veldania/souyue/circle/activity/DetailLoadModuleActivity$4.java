package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.ActivityUtils;

final class DetailLoadModuleActivity$4
	implements android.view.View.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	DetailLoadModuleActivity$4(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.shareDialog.dismiss();
		// Closes the share dialog, then passes the loader count to startLoginIfEmpty without
		// checking it for zero here.
		ActivityUtils.startLoginIfEmpty(activity, activity.loader.getCount());
	}
}
