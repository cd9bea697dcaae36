/*
 * Builds the subscriptions tab's ApiRequests from alternating key and value strings, and sends
 * them through the base client to paths on the UrlConfig host. Unlike RequestManager, it keeps no
 * status and does not wrap listeners. Each reply therefore goes straight to the caller's listener,
 * under the id the caller chose.
 */
package app.net.api;

import android.content.Context;

import com.veldania.souyue.net.UrlConfig;

/**
 * The requests of the subscriptions tab. Each reply reaches the listener with the caller's request
 * id; a reply whose status is not 200 reaches onRequestFailed with an ApiError holding it.
 */
public final class SubscribeRequester extends BaseApiClient {

	public SubscribeRequester(Context context) {
		super(context, SubscribeRequester.class.getName());
	}

	/** The tab's layout: which sections (hot recommend, all subscriptions) show, with their titles. */
	public void requestGui(int id, String cacheKey, String sourceKey, RequestListener listener) {
		// Both keys are sent even when their values are null; RequestHandler passes null values on
		// as null.
		send(id, "subscribe/subscribe.gui.groovy", listener, "cacheKey", cacheKey, "sourceKey", sourceKey);
	}

	/** The push switch of the user's subscriptions: data.subSwitch, "0" is on. */
	public void requestSubSwitch(int id, String userId, RequestListener listener) {
		send(id, "subscribe/subswitch.get.groovy", listener, "userId", userId);
	}

	public void updateSubSwitch(int id, String userId, String subSwitch, RequestListener listener) {
		send(id, "subscribe/subswitch.update.groovy", listener, "userId", userId, "subSwitch", subSwitch);
	}

	/** Subscribes ("add") or unsubscribes ("del") the item. */
	public void subscribe(int id, String userId, String sourceKey, String srpId, String actionType, String category,
			String itemId, String keyword, RequestListener listener) {
		// itemId is sent under the key "id".
		send(id, "subscribe/subscribe.action.groovy", listener, "userId", userId, "sourceKey", sourceKey, "srpId", srpId,
				"actionType", actionType, "category", category, "id", itemId, "keyword", keyword);
	}

	/** The items offered when nothing is searched, each with the user's status. */
	public void requestDefaultList(int id, String userId, String cacheKey, String sourceKey, RequestListener listener) {
		send(id, "subscribe/subscribe.default.groovy", listener, "userId", userId, "cacheKey", cacheKey, "sourceKey",
				sourceKey);
	}

	public void search(int id, String userId, String keyword, RequestListener listener) {
		send(id, "subscribe/subscribe.search.groovy", listener, "userId", userId, "keyword", keyword);
	}

	/** Drops the replies of the requests still on their way. */
	public void cancelAll() {
		((RequestHandler) client).cancelAll();
	}

	/**
	 * keyValues runs key, value, key, value, and the loop stops at the last full pair. For
	 * example, ("userId", "7", "keyword") adds only userId = "7", and the unpaired "keyword" is
	 * dropped.
	 */
	private void send(int id, String path, RequestListener listener, String... keyValues) {
		ApiRequest request = new ApiRequest();
		request.setRequestId(id);
		request.setUrl(UrlConfig.getSouyueHost() + path);
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			request.addParam(keyValues[i], keyValues[i + 1]);
		}
		request.setListener(listener);
		// The listener is passed on unwrapped, so a null listener means no callbacks at all.
		client.execute(request);
	}
}
