/*
 * Static helpers that build explicit Intents for the circle screens and show short toasts.
 * openCircle sends keyword and srpId, shareToCircle sends content, and startEditPost sends post,
 * interest_id, keyword, srp_id and circle_name and waits for a result under requestCode.
 */
package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.veldania.souyue.circle.activity.ShareToCircleActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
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

	/**
	 * Both showToast overloads use ToastUtils with LENGTH_SHORT, one with a string resource id and
	 * the other with literal text.
	 */
	public static void showToast(Context context, int resId) {
		ToastUtils.show(context, resId, Toast.LENGTH_SHORT);
	}

	/** The screen that shares the content to one of the user's circles. */
	public static void shareToCircle(Activity activity, ShareContent content) {
		activity.startActivity(new Intent(activity, ShareToCircleActivity.class).putExtra("content", content));
	}

	public static void showToast(Context context, String text) {
		ToastUtils.show(context, text, Toast.LENGTH_SHORT);
	}

	/** The post editor for the post of the circle, for a result (requestCode) bringing the edited post. */
	public static void startEditPost(Activity activity, CircleResponseResultItem post, long interestId, String keyword,
			String srpId, int requestCode, String circleName) {
		// The edited post comes back to the calling activity's onActivityResult under this
		// requestCode; post travels as a Serializable extra.
		activity.startActivityForResult(new Intent(activity, PublishActivity.class).putExtra("post", post)
				.putExtra("interest_id", interestId).putExtra("keyword", keyword).putExtra("srp_id", srpId)
				.putExtra("circle_name", circleName), requestCode);
	}
}
