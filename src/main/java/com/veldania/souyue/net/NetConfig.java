package com.veldania.souyue.net;

import android.os.Build;

import com.veldania.souyue.MainApplication;
import com.wangluoyingxiao.R;

/**
 * Client facts sent with the requests.
 */
public final class NetConfig {

	/** The platform's version, sent as pfvc. */
	public static String getPfvc() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	private static final NetConfig INSTANCE = new NetConfig();

	public static NetConfig getInstance() {
		return INSTANCE;
	}

	/** The key of the client's cached layouts and lists: its version. */
	public static String getCacheKey() {
		return MainApplication.getInstance().getString(R.string.sy_vc);
	}

	/** Which app the subscriptions are asked from: its package. */
	public static String getSourceKey() {
		return MainApplication.getInstance().getPackageName();
	}
}
