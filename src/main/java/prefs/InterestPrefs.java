/*
 * Keeps subscription state and two counters in the private "interest_prefs" preferences, and sends
 * page events to the analytics facade. Interests and srp subscriptions share that one store:
 * interests sit under the caller's key, and srp entries sit under their srpId with the keyword as
 * value. Each counter is read, incremented and written back with apply, so the write lands
 * asynchronously. Both report methods go through one private method, which builds the parameter
 * map, drops null fields and passes it to SdkFacade under the event name "open" or "share".
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zs.zssdk.SdkFacade;

import java.util.HashMap;

/**
 * What the user subscribed to, kept on the device: interest circles by "id.", srp subscriptions by
 * srpId (to the keyword), and how often the list of all subscriptions was opened.
 */
public final class InterestPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("interest_prefs", Context.MODE_PRIVATE);
	}

	public static void recordListOpened(Context context) {
		// A missing count reads as 0, so the first call stores 1.
		prefs(context).edit().putInt("list_opened", prefs(context).getInt("list_opened", 0) + 1).apply();
	}

	public static void addInterest(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void removeInterest(Context context, String key, String value) {
		prefs(context).edit().remove(key).apply();
	}

	public static void addSrp(Context context, String keyword, String srpId) {
		// The srpId is the key, so adding the same srpId again replaces the stored keyword.
		prefs(context).edit().putString(srpId, keyword).apply();
	}

	public static void removeSrp(Context context, String keyword, String srpId) {
		prefs(context).edit().remove(srpId).apply();
	}

	/** Reports to the analytics collector that a page (keyword, srpId, title, url) was opened from the source. */
	public static void reportOpen(Context context, String source, String category, String keyword, String srpId,
			String title, String url) {
		report(context, "open", source, category, keyword, srpId, title, url, null);
	}

	/** Reports to the analytics collector that the page was shared to the channel ("jhq", "sina_wb", "wx", ...). */
	public static void reportShare(Context context, String category, String keyword, String srpId, String title,
			String url, String channel) {
		report(context, "share", null, category, keyword, srpId, title, url, channel);
	}

	private static void report(Context context, String event, String source, String category, String keyword,
			String srpId, String title, String url, String channel) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("source", source);
		params.put("category", category);
		params.put("keyword", keyword);
		params.put("srpId", srpId);
		params.put("title", title);
		params.put("url", url);
		params.put("channel", channel);
		// Removing through the values view deletes whole entries, so an "open" report carries no
		// "channel" key and a "share" report carries no "source" key.
		params.values().removeIf(value -> value == null);
		SdkFacade.reportEvent(context, event, params);
	}

	/** Counts the taps on the navigation tabs of the detail pages. */
	public static void recordTabClick(Context context) {
		prefs(context).edit().putInt("tab_clicks", prefs(context).getInt("tab_clicks", 0) + 1).apply();
	}
}
