/*
 * Reads the full_app boolean resource on every call; isEnabled is static, and the singleton from
 * getInstance holds no state.
 */
package config;

import com.veldania.souyue.MainApplication;
import com.wangluoyingxiao.R;

/**
 * The settings of the app build the screens run in: whether it is the full app, with its own sign-up
 * and tab switching (the resource full_app).
 */
public final class AppConfigProvider {
	private static final AppConfigProvider instance = new AppConfigProvider();

	public static AppConfigProvider getInstance() {
		return instance;
	}

	public static boolean isEnabled() {
		return MainApplication.getInstance().getResources().getBoolean(R.bool.full_app);
	}
}
