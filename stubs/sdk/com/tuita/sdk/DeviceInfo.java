package com.tuita.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Stand-in for the device facts of the Tuita push SDK, which cannot be had here: the wifi MAC
 * address as the platform reports it.
 */
public final class DeviceInfo {
	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getMacAddress();
	}
}
