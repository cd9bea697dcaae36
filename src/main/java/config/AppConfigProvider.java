package config;

import com.veldania.souyue.MainApplication;
import com.wangluoyingxiao.R;

/**
 * Whether this build is the full app, with its own sign-up and tab switching (the resource
 * full_app).
 */
public final class AppConfigProvider {

	public static boolean isEnabled() {
		return MainApplication.getInstance().getResources().getBoolean(R.bool.full_app);
	}
}
