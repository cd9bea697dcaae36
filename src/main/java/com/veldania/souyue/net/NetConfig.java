package com.veldania.souyue.net;

import android.os.Build;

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
}
