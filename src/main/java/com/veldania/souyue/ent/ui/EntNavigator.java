package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.ent.activity.EntWebActivity;
import com.veldania.souyue.ent.activity.ResetPayPasswordActivity;
import com.veldania.souyue.ent.activity.SearchShopActivity;
import com.veldania.souyue.ent.model.SearchShop;
import com.wangluoyingxiao.R;

import ent.api.EntApi;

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

	/** Opens a merchant's page and makes it the merchant being shown. */
	public static void showEnterprise(Activity activity, String name, long mallId, boolean option) {
		EntNavigator.mallId = mallId;
		showPage(activity, name, EntApi.entInfoUrl());
	}

	public static void showSearchShop(Activity activity, String city, SearchShop shop) {
		activity.startActivity(new Intent(activity, SearchShopActivity.class).putExtra("city", city).putExtra("shop", shop));
	}

	private static void showPage(Activity activity, String title, String url) {
		activity.startActivity(new Intent(activity, EntWebActivity.class).putExtra("title", title).putExtra("url", url));
	}
}
