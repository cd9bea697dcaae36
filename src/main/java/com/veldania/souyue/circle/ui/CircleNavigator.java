package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.utils.ActivityUtils;

/**
 * Opens the interest-circle screens.
 */
public final class CircleNavigator {

	/** A circle's page: the SRP page of its keyword. */
	public static void openCircle(Activity activity, String srpId, String keyword, String interestName, String interestLogo) {
		ActivityUtils.startSrpActivity(activity, keyword, srpId, "");
	}

	public static void showNetworkError(Context context, int resId) {
		ToastUtils.show(context, resId, Toast.LENGTH_SHORT);
	}
}
