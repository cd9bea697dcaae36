/*
 * Static helpers that each build one Intent and start it from the caller; most take an Activity,
 * while dialPhone takes only a Context. Merchant, branch, news and coupon pages all go through
 * showPage to EntWebActivity with a URL, while the other screens get typed extras. mallId is the
 * one shared state: showEnterprise writes it and getMallId reads it back.
 */
package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldania.souyue.ent.activity.RechargeActivity;
import com.veldania.souyue.ent.activity.ResetPayPasswordActivity;
import com.veldania.souyue.ent.activity.SelfCardActivity;
import com.veldania.souyue.ent.activity.SelfConsumeActivity;
import com.veldania.souyue.ent.activity.SelfEntCommentActivity;
import com.veldania.souyue.ent.activity.EntWebActivity;
import com.veldania.souyue.ent.activity.FragmentWrapperActivity;
import com.veldania.souyue.ent.activity.MapActivity;
import com.veldania.souyue.ent.activity.SearchShopActivity;
import com.veldania.souyue.ent.activity.ShopListActivity;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.model.SearchShop;
import com.wangluoyingxiao.R;

import ent.api.EntApi;
import ent.api.EntNetwork;

/**
 * Opens the merchant screens and remembers the merchant being shown.
 */
public final class EntNavigator {
	/**
	 * Process-wide and 0 until the first showEnterprise; each later call overwrites it, so it
	 * names the last merchant opened, which after Back navigation may not be the one on screen.
	 */
	private static long mallId;

	public static long getMallId() {
		return mallId;
	}

	public static void toResetPayPassword(Activity activity) {
		activity.startActivity(new Intent(activity, ResetPayPasswordActivity.class));
		// Must come right after startActivity so the slide animation applies to that launch.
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

	/** Opens a merchant's page and makes it the merchant being shown. */
	public static void showEnterprise(Activity activity, String name, long mallId, boolean option) {
		// Written before the page starts, so getMallId already names this merchant when the new
		// screen is created.
		EntNavigator.mallId = mallId;
		showPage(activity, name, EntApi.entInfoUrl());
	}

	public static void showSearchShop(Activity activity, String city, SearchShop shop) {
		// SearchShop is put as a Serializable, together with its nested Bulletin and Coordinate.
		activity.startActivity(new Intent(activity, SearchShopActivity.class).putExtra("city", city).putExtra("shop", shop));
	}

	public static void showMap(Activity activity, String title, String name, double lng, double lat, String address) {
		activity.startActivity(new Intent(activity, MapActivity.class).putExtra("title", title).putExtra("name", name)
				.putExtra("lng", lng).putExtra("lat", lat).putExtra("address", address));
	}

	/** Opens the member card of a merchant in the card's colours. */
	public static void showMemberCard(Activity activity, long mallId, String name, Card.CardColor color, String cardSn) {
		// "clubCard" selects the member-card page; the colours go as four resource ids rather than
		// colour values, so the receiver must resolve them.
		activity.startActivity(new Intent(activity, FragmentWrapperActivity.class).putExtra("fragment", "clubCard")
				.putExtra("mall_id", mallId).putExtra("name", name).putExtra("card_sn", cardSn).putExtra("top", color.getTop())
				.putExtra("center", color.getCenter()).putExtra("bottom", color.getBottom()).putExtra("circle", color.getCircle()));
	}

	public static void dialPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call; phone
		// "123" gives tel:123.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** A merchant's branch page. */
	public static void showMenDian(Activity activity, long mendianId) {
		// The id is appended with "?id=", so mendianUrl is taken to carry no query of its own; id
		// 42 gives mendianUrl followed by ?id=42.
		showPage(activity, null, EntNetwork.mendianUrl + "?id=" + mendianId);
	}

	public static void showNewsDetail(Activity activity, long newsId) {
		showPage(activity, null, EntApi.newsUrl(newsId));
	}

	private static void showPage(Activity activity, String title, String url) {
		// A null title is put as is, and the branch, news and coupon pages all pass one.
		activity.startActivity(new Intent(activity, EntWebActivity.class).putExtra("title", title).putExtra("url", url));
	}

	/** The page of a coupon. */
	public static void showCouponDetail(Activity activity, long couponId) {
		// Built like the branch page: couponUrl plus "?id=" and the id.
		showPage(activity, null, EntNetwork.couponUrl + "?id=" + couponId);
	}

	/** The shops a search asks for (city, shop, place). */
	public static void showShopList(Activity activity, SearchParam param) {
		// SearchParam goes by Java serialization, so its fields must stay serializable.
		activity.startActivity(new Intent(activity, ShopListActivity.class).putExtra("param", param));
	}
}
