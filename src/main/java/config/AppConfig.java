package config;

import com.veldania.souyue.MainApplication;
import com.wangluoyingxiao.R;

/**
 * Values the app is built with, kept in its resources.
 */
public final class AppConfig {

	public static String getString(int resId) {
		return MainApplication.getInstance().getString(resId);
	}

	/** The app's name as the screens show it. */
	public static final String appName = getString(R.string.app_name);
}
