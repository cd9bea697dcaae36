package config;

/**
 * The settings of the app build the screens run in.
 */
public final class AppConfigProvider {
	private static final AppConfigProvider instance = new AppConfigProvider();

	public static AppConfigProvider getInstance() {
		return instance;
	}
}
