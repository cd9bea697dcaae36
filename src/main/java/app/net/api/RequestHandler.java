/*
 * Turns an ApiRequest into a FormRequest carrying the request's method, url and stringified
 * params, adds app and device params, and queues it on one Volley queue shared by every handler.
 * Volley's callbacks write the result or the error back into the same ApiRequest before calling
 * its listener. Each handler cancels only its own tag. Numeric top-level fields of replies passed
 * to saveResponse are kept as ints for RequestStore lookups.
 */
package app.net.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.net.NetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends ApiRequests as Volley form requests tagged with the client's tag, parses each reply with the
 * client's parser and keeps the values of the replies.
 */
public final class RequestHandler implements RequestClient, RequestStore {
	/**
	 * Static, so every handler and every tag uses the same queue; it is created on first use.
	 */
	private static RequestQueue queue;
	private final Context context;
	private final String tag;
	private FormRequest.ResponseParser<Object> parser;
	private final Map<String, Integer> values = new HashMap<String, Integer>();

	public RequestHandler(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setParser(FormRequest.ResponseParser<Object> parser) {
		this.parser = parser;
	}

	private RequestQueue getQueue() {
		// Locks on the class because the queue is shared across instances. The application context
		// keeps the queue from holding on to an activity.
		synchronized (RequestHandler.class) {
			if (queue == null) {
				queue = Volley.newRequestQueue(context.getApplicationContext());
			}
			return queue;
		}
	}

	@Override
	public void start() {
		getQueue().start();
	}

	@Override
	public void execute(final ApiRequest request) {
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : request.getParams().entrySet()) {
			// Each value becomes its toString: the Long 42 becomes "42" and true becomes "true". A
			// null value stays null.
			params.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
		}
		final RequestListener listener = request.getListener();
		FormRequest<Object> formRequest = new FormRequest<Object>(request.getMethod(), request.getUrl(), params,
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object result) {
						// Parsers may return other types, such as RequestManager's List. In that
						// case the request's response field is left unset.
						if (result instanceof NetResponse) {
							request.setResponse((NetResponse) result);
						}
						request.setResult(result);
						if (listener != null) {
							listener.onRequestSuccess(request);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures that are not already an ApiError, such as network errors, are
						// wrapped so every failure carries ApiErrorInfo.
						ApiError apiError = error instanceof ApiError ? (ApiError) error : new ApiError(error);
						request.setResponse(apiError.getResponse());
						request.setErrorInfo(apiError);
						if (listener != null) {
							listener.onRequestFailed(request);
						}
					}
				});
		formRequest.setParser(parser);
		formRequest.setRequest(request);
		formRequest.addAppParams(context.getPackageName(), false);
		formRequest.addDeviceParams();
		formRequest.setTag(tag);
		// Volley neither reads nor writes its response cache for these requests.
		formRequest.setShouldCache(false);
		if (listener != null) {
			// Called before the request is queued, so it always comes before the success or
			// failure callback, which Volley delivers later.
			listener.onRequestStart(request);
		}
		getQueue().add(formRequest);
	}

	/** Cancels every request of this client's tag. */
	public void cancelAll() {
		// Volley delivers nothing for cancelled requests, so their listeners get neither success
		// nor failure.
		getQueue().cancelAll(tag);
	}

	public void saveResponse(NetResponse response) {
		JsonElement body = response.getBody();
		if (body != null && body.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : ((JsonObject) body).entrySet()) {
				JsonElement value = entry.getValue();
				if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
					// Only numeric primitives are kept. A later save with the same key overwrites
					// the value, and a fractional number such as 3.7 is cut to 3.
					values.put(entry.getKey(), value.getAsInt());
				}
			}
		}
	}

	@Override
	public int getIntValue(String key) {
		Integer value = values.get(key);
		// A missing key reads as 0, the same as a stored 0.
		return value == null ? 0 : value;
	}

	@Override
	public void clear() {
		values.clear();
	}

	@Override
	public void remove(String key) {
		values.remove(key);
	}
}
