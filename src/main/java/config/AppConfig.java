/*
 * Reads strings from the app's resources through MainApplication and builds the query suffix for
 * page addresses.
 */
package config;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.utils.StringUtils;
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

	/** The tip a user who is not signed in sees before sharing. */
	public static final String SHARE_TIP = getString(R.string.share_tip);

	/** The parameters every page address of the app ends with: the app's name, version and kind. */
	public static String getUrlSuffix() {
		// Starts with "&", so it is appended to an address that already has a query. Only the name
		// is URL-encoded.
		return "&appname=" + StringUtils.urlEncode(appName) + "&v=" + NetConfig.getVersion() + "&type=" + NetConfig.clientType;
	}
}
