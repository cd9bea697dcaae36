/*
 * Collects the client facts the requests carry: the platform's SDK level, the version from the
 * sy_vc string resource, the device id, the package name as both source key and channel, and the
 * detail pages' font size. Every getter is static and reads its value again on each call, so the
 * INSTANCE object holds no state of its own.
 */
package com.veldania.souyue.net;

import android.os.Build;

import com.veldania.souyue.MainApplication;
import com.wangluoyingxiao.R;

import config.AppConfig;

/**
 * Client facts sent with the requests.
 */
public final class NetConfig {

	/** The platform's version, sent as pfvc. */
	public static String getPfvc() {
		// The SDK level as a decimal string, e.g. level 28 gives "28".
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	private static final NetConfig INSTANCE = new NetConfig();

	public static NetConfig getInstance() {
		return INSTANCE;
	}

	/** The key of the client's cached layouts and lists: its version. */
	public static String getCacheKey() {
		// Reads the same sy_vc resource as getVc, so the cache key changes exactly when the client
		// version does.
		return MainApplication.getInstance().getString(R.string.sy_vc);
	}

	/** Which app the subscriptions are asked from: its package. */
	public static String getSourceKey() {
		return MainApplication.getInstance().getPackageName();
	}

	/** The client's kind, sent as type. */
	public static final String clientType = "android";

	/** The app's version, sent as v. */
	public static String getVersion() {
		return AppConfig.getString(R.string.sy_vc);
	}

	/** The client's version, sent as vc. */
	public static String getVc() {
		return MainApplication.getInstance().getString(R.string.sy_vc);
	}

	/** The device's id, sent as imei. */
	public static String getImei() {
		return com.veldania.souyue.utils.DeviceUtil.getImei(MainApplication.getInstance());
	}

	/** The distribution channel; the build names none, so the app's package. */
	public static String getChannel(android.content.Context context) {
		return context.getPackageName();
	}

	/** The detail pages' font size in pixels, as their script's changeFontSize takes it. */
	public static int getFontSize() {
		String size = com.veldania.souyue.utils.AppConfigHelper.getFontSize();
		// "big" gives 20 and "small" gives 14; any other value, null included, gives 17, since
		// "big".equals(null) is false.
		return "big".equals(size) ? 20 : "small".equals(size) ? 14 : 17;
	}
}
