/*
 * Builds the home feed's ApiRequests and sends them through the base client to paths on the
 * UrlConfig host, with one shared instance for the app. send wraps each caller's listener so the
 * per-category status map reads 1 from send until the reply or error arrives, then 0. parse turns
 * replies to page requests (those with a "type" param) into a three-item List, and leaves all
 * other replies as a NetResponse.
 */
package app.net.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.net.UrlConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The home feed's requests: a page of a tab's items (ids 1002 first load, 1003 refresh, 1004 more),
 * the items newer than indexId and older than lastId, and "not interested" (1005). A page's result
 * is a List of the SearchResult, the items' JSON (a JsonArray) and whether more items matched
 * (Boolean); its params "id" (the tab id, a Long) and "type" (the category) name the tab.
 */
public final class RequestManager extends BaseApiClient {
	private static RequestManager instance;
	/**
	 * Keyed by the request's "type" param. Requests without one, such as "not interested" and
	 * favourites, are tracked under the null key, which HashMap accepts.
	 */
	private final Map<String, Integer> status = new HashMap<String, Integer>();

	private RequestManager() {
		super(MainApplication.getInstance(), RequestManager.class.getName());
	}

	/**
	 * Created once on first call and bound to MainApplication's instance at that moment.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** 1 while a page of the category is asked for, else 0. */
	public int getStatus(String category) {
		Integer value = status.get(category);
		return value == null ? 0 : value;
	}

	public void requestMasterNews(int type, String category, long homeId, String lastId, boolean refresh,
			RequestListener listener, String indexId) {
		// type becomes the request id, while category is sent as the param "type".
		send(page(type, category, homeId, lastId, indexId, refresh, listener), "home/masternews.groovy");
	}

	public void requestSrp(int type, String category, long homeId, String keyword, String srpKey, String lastId,
			String indexId, boolean refresh, RequestListener listener) {
		ApiRequest request = page(type, category, homeId, lastId, indexId, refresh, listener);
		// Adds the search keyword and srpId on top of the page params.
		request.addParam("keyword", keyword);
		request.addParam("srpId", srpKey);
		send(request, "home/srp.groovy");
	}

	/** Tells the server the user is not interested in the item; the item comes back as param "SEARCH_ITEM". */
	public void requestUninterested(int type, String token, String url, String blogId, String interestId,
			RequestListener listener, Object item) {
		ApiRequest request = new ApiRequest();
		request.setRequestId(type);
		request.addParam("token", token);
		request.addParam("url", url);
		request.addParam("blogId", blogId);
		request.addParam("interestId", interestId);
		request.addParam("SEARCH_ITEM", item);
		request.setListener(listener);
		send(request, "home/uninterested.groovy");
	}

	private ApiRequest page(int type, String category, long homeId, String lastId, String indexId, boolean refresh,
			RequestListener listener) {
		ApiRequest request = new ApiRequest();
		request.setRequestId(type);
		request.addParam("type", category);
		request.addParam("id", homeId);
		request.addParam("lastId", lastId);
		request.addParam("indexId", indexId);
		// Sent as "true" or "false" through toString.
		request.addParam("refresh", refresh);
		request.setListener(listener);
		return request;
	}

	private void send(ApiRequest request, String path) {
		final String category = (String) request.getParam("type");
		final RequestListener listener = request.getListener();
		// Set before execute, so getStatus already reads 1 while onRequestStart runs.
		status.put(category, 1);
		// The wrapper calls the caller's listener without a null check, so every caller here must
		// pass one.
		request.setListener(new RequestListener() {
			@Override
			public void onRequestStart(ApiRequest request) {
				listener.onRequestStart(request);
			}

			@Override
			public void onRequestSuccess(ApiRequest request) {
				// Reset before the caller's listener runs, so a new page request made inside the
				// callback sets it back to 1.
				status.put(category, 0);
				listener.onRequestSuccess(request);
			}

			@Override
			public void onRequestFailed(ApiRequest request) {
				status.put(category, 0);
				listener.onRequestFailed(request);
			}
		});
		request.setUrl(UrlConfig.getSouyueHost() + path);
		client.execute(request);
	}

	@Override
	public Object parse(ApiRequest request, String json) throws Exception {
		NetResponse response = (NetResponse) super.parse(request, json);
		// Non-page requests get the base NetResponse, which RequestHandler also stores as the
		// request's response.
		if (request.getParam("type") == null) {
			return response;
		}
		JsonObject body = response.getJson();
		// Index 0 is the body mapped to SearchResult, index 1 the "items" array and index 2 the
		// "hasMore" flag. Because the result is not a NetResponse, the request's response stays
		// unset.
		return Arrays.<Object>asList(new Gson().fromJson(body, SearchResult.class), body.getAsJsonArray("items"),
				body.get("hasMore").getAsBoolean());
	}

	/** Adds the page (its news id, else its url, else its keyword and srpId) to the user's favourites; type is the request's id. */
	public void addFavorite(int type, String token, long newsId, String url, String keyword, String srpId,
			RequestListener listener) {
		ApiRequest request = new ApiRequest();
		request.setRequestId(type);
		request.addParam("token", token);
		request.addParam("newsId", newsId);
		request.addParam("url", url);
		request.addParam("keyword", keyword);
		request.addParam("srpId", srpId);
		request.setListener(listener);
		// Has no "type" param, so parse returns the NetResponse and the status is kept under the
		// null key.
		send(request, "favorite/favorite.add.groovy");
	}
}
