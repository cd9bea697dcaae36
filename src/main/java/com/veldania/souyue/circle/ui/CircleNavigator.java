package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.circle.activity.ShareToCircleActivity;
import com.veldania.souyue.circle.model.ShareContent;
import android.widget.Toast;
import com.veldania.souyue.ui.ToastUtils;

/**
 * Opens the interest circle screens.
 */
public final class CircleNavigator {

	/** The circle's page: the srp page of its srpId and keyword. */
	public static void openCircle(Context context, String srpId, String keyword, String interestName, String interestLogo) {
		context.startActivity(new Intent(context, SRPActivity.class).putExtra("keyword", keyword).putExtra("srpId", srpId));
	}

	public static void showNetworkError(Context context, int resId) {
		ToastUtils.show(context, resId, Toast.LENGTH_SHORT);
	}

	/** The screen that shares the content to one of the user's circles. */
	public static void shareToCircle(Activity activity, ShareContent content) {
		activity.startActivity(new Intent(activity, ShareToCircleActivity.class).putExtra("content", content));
	}
}
