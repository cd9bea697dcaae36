package config;

import com.veldania.souyue.MainApplication;

/**
 * Values the app is built with, kept in its resources.
 */
public final class AppConfig {

	public static String getString(int resId) {
		return MainApplication.getInstance().getString(resId);
	}

	/** The app's name, sent to web pages as appname. */
	public static final String appName = "souyue";
}
