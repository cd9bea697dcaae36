package com.veldania.souyue.net;

import android.os.Build;

import com.wangluoyingxiao.R;

import config.AppConfig;

/**
 * Client facts sent with the requests.
 */
public final class NetConfig {

	/** The platform's version, sent as pfvc. */
	public static String getPfvc() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** The client's kind, sent as type. */
	public static final String clientType = "android";

	/** The app's version, sent as v. */
	public static String getVersion() {
		return AppConfig.getString(R.string.sy_vc);
	}
}
