package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.ent.activity.RechargeActivity;
import com.veldania.souyue.ent.activity.ResetPayPasswordActivity;
import com.veldania.souyue.ent.activity.SelfCardActivity;
import com.veldania.souyue.ent.activity.SelfConsumeActivity;
import com.veldania.souyue.ent.activity.SelfEntCommentActivity;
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

	/** The user's own member cards. */
	public static void openSelfCard(Activity activity) {
		activity.startActivity(new Intent(activity, SelfCardActivity.class));
	}

	/** The user's own comments on merchants. */
	public static void openSelfEntComment(Activity activity) {
		activity.startActivity(new Intent(activity, SelfEntCommentActivity.class));
	}

	/** The user's own consumption records. */
	public static void toSelfConsume(Activity activity) {
		activity.startActivity(new Intent(activity, SelfConsumeActivity.class));
	}

	/** Topping up the user's coins. */
	public static void toRecharge(Activity activity) {
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
}
