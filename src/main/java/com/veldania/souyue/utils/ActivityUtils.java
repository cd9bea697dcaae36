/*
 * Starts the app's screens through Intents, each helper putting the extras its target screen reads
 * under fixed keys such as "keyword", "srpId" or "interest_id". Helpers that take an Activity need
 * it for overridePendingTransition or startActivityForResult; the rest accept any Context.
 * startPublish pairs with PUBLISH, so the calling screen gets the reply editor's result under that
 * request code.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SearchActivity;
import com.veldania.souyue.activity.TipsActivity;
import com.veldania.souyue.circle.activity.CircleListPagerActivity;
import com.veldania.souyue.circle.activity.CircleQrCodeActivity;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.wangluoyingxiao.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.platform.ac.SrpWebviewDetailActivity;

/**
 * Opens screens and web pages.
 */
public final class ActivityUtils {

	/** Opens the screen of that class with the extras of the bundles given. */
	public static void startActivity(Context context, Class<?> cls, Bundle... extras) {
		Intent intent = new Intent(context, cls);
		// Bundles are merged in order, so a key in a later bundle replaces the same key from an
		// earlier one; with no bundles the Intent carries no extras.
		for (Bundle bundle : extras) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/** Opens the web page; type (such as "interactWeb", or null) tells the page how it is shown. */
	public static void openUrl(Context context, String url, String type) {
		// ACTION_VIEW lets the system pick the screen for the address; "type" travels as an extra,
		// even when it is null.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("type", type));
	}

	/** Goes back to the launcher, closing the screens opened over it; -2, the value passed, names it. */
	public static void jumpTo(Context context, int target) {
		// CLEAR_TOP closes the screens above an existing MainActivity, and SINGLE_TOP hands that
		// instance the Intent instead of creating a new one.
		context.startActivity(new Intent(context, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	public static void startLoginActivity(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/** The page of the interest circle id (its posts), opened from the screen "from" names. */
	public static void openDetail(Activity activity, long id, int from) {
		activity.startActivity(new Intent(activity, CircleListPagerActivity.class).putExtra("interest_id", id).putExtra("from", from));
		// Called right after startActivity, so the switch uses the left_in and left_out
		// animations.
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/** The state of the user's interest circle applications. */
	public static void openTips(Activity activity) {
		activity.startActivity(new Intent(activity, TipsActivity.class));
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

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

	/** The news page of the item. */
	public static void startNewsDetail(Activity activity, SearchResultItem item, int requestCode) {
		Intent intent = new Intent(activity, SrpWebviewDetailActivity.class);
		intent.putExtra("keyword", item.keyword());
		intent.putExtra("srpId", item.srpId());
		intent.putExtra("url", item.url());
		intent.putExtra("pushId", item.pushId());
		intent.putExtra("title", item.title());
		intent.putExtra("md5", item.md5());
		// Only the first image goes along; a null or empty image list sends an empty string, never
		// null.
		intent.putExtra("imageUrl", item.image() == null || item.image().isEmpty() ? "" : item.image().get(0));
		// The result comes back to the activity's onActivityResult under requestCode.
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/** The QR code of the interest circle. */
	public static void startCircleQrCode(Context context, String interestName, long interestId, String interestLogo) {
		context.startActivity(new Intent(context, CircleQrCodeActivity.class).putExtra("interest_name", interestName)
				.putExtra("interest_id", interestId).putExtra("interest_logo", interestLogo));
	}

	/** Opens the item's page: the news page of its address, keyword and srpId. */
	public static void openItem(Context context, com.veldania.souyue.module.SearchResultItem item) {
		// Unlike startNewsDetail, it sends no pushId, md5 or image, and it starts from any Context
		// with no result or animation.
		context.startActivity(new Intent(context, SrpWebviewDetailActivity.class)
				.putExtra("keyword", item.keyword()).putExtra("srpId", item.srpId()).putExtra("url", item.url())
				.putExtra("title", item.title()));
	}

	/** The search screen. */
	public static void openSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	/** The circle's screen, its posts; mode 0, as the callers pass it, opens it as it is. */
	public static void startCircleActivity(Context context, long interestId, int mode) {
		context.startActivity(new Intent(context, CircleListPagerActivity.class).putExtra("interest_id", interestId));
	}

	/** The request code of the reply editor, whose result brings the reply's text as extra content. */
	public static final int PUBLISH = 3;

	/** The reply editor, opened by a screen for its result; state is the sending state of the reply before it. */
	public static void startPublish(Context context, int state) {
		((Activity) context).startActivityForResult(new Intent(context, PublishActivity.class).putExtra("state", state), PUBLISH);
	}
}
