/*
 * Hands out one lazily created instance, whose isWifiMode asks the system for the active network
 * on every call.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.souyue.MainApplication;

/**
 * Modes of the app that depend on the device.
 */
public final class ConfigManager {
	private static ConfigManager instance;

	/**
	 * synchronized, so two threads cannot both create an instance.
	 */
	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/** On a wifi connection, where lists may show their larger, image-rich rows. */
	public boolean isWifiMode() {
		ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No network at all counts as not wifi; the answer is never cached.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
