package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user subscribed to, kept on the device: interest circles by "id.", srp subscriptions by
 * srpId (to the keyword), and how often the list of all subscriptions was opened.
 */
public final class InterestPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("interest_prefs", Context.MODE_PRIVATE);
	}

	public static void recordListOpened(Context context) {
		prefs(context).edit().putInt("list_opened", prefs(context).getInt("list_opened", 0) + 1).apply();
	}

	public static void addInterest(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void removeInterest(Context context, String key, String value) {
		prefs(context).edit().remove(key).apply();
	}

	public static void addSrp(Context context, String keyword, String srpId) {
		prefs(context).edit().putString(srpId, keyword).apply();
	}

	public static void removeSrp(Context context, String keyword, String srpId) {
		prefs(context).edit().remove(srpId).apply();
	}
}
