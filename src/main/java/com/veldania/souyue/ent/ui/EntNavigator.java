package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.ent.activity.ResetPayPasswordActivity;
import com.wangluoyingxiao.R;

/**
 * Opens the merchant screens and remembers the merchant being shown.
 */
public final class EntNavigator {
	private static long mallId;

	public static long getMallId() {
		return mallId;
	}

	public static void toResetPayPassword(Activity activity) {
		activity.startActivity(new Intent(activity, ResetPayPasswordActivity.class));
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
