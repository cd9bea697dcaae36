package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.wangluoyingxiao.R;

/**
 * Opens the app's screens with the extras they read.
 */
public final class ActivityUtils {

	/** The search-result (SRP) page of a keyword, on its tab currentTitle. */
	public static void startSrpActivity(Context context, String keyword, String srpId, String currentTitle) {
		Intent intent = new Intent(context, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("currentTitle", currentTitle);
		context.startActivity(intent);
	}

	/** The headline news page. */
	public static void startHeadline(Context context) {
		context.startActivity(new Intent(context, YaoWenActivity.class));
	}

	/** The news page of the item (platform.ac.SrpWebviewDetailActivity). */
	public static void startNewsDetail(Activity activity, SearchResultItem item, int requestCode) {
		Intent intent = new Intent().setClassName(activity, "com.veldania.souyue.platform.ac.SrpWebviewDetailActivity");
		intent.putExtra("keyword", item.keyword());
		intent.putExtra("srpId", item.srpId());
		intent.putExtra("url", item.url());
		intent.putExtra("pushId", item.pushId());
		intent.putExtra("title", item.title());
		intent.putExtra("md5", item.md5());
		intent.putExtra("imageUrl", item.image() == null || item.image().isEmpty() ? "" : item.image().get(0));
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
