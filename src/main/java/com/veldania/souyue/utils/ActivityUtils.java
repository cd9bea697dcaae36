package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.TipsActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.wangluoyingxiao.R;

/**
 * Opens the app's screens.
 */
public final class ActivityUtils {

	/** The detail page of the item id, opened from the screen "from" names. */
	public static void openDetail(Activity activity, long id, int from) {
		activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("id", id).putExtra("from", from));
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/** The state of the user's interest circle applications. */
	public static void openTips(Activity activity) {
		activity.startActivity(new Intent(activity, TipsActivity.class));
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
