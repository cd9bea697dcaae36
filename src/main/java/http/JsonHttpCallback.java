/*
 * Passes the text reply through JsonResponse.parse down to onSuccess(JsonResponse); a subclass
 * overrides whichever level it needs.
 */
package http;

import json.JsonResponse;

/**
 * Reads the reply as a JSON object.
 */
public class JsonHttpCallback extends ResponseHandler {

	@Override
	public void onSuccess(int statusCode, String content) {
		onSuccess(statusCode, JsonResponse.parse(content));
	}

	public void onSuccess(int statusCode, JsonResponse response) {
		onSuccess(response);
	}

	public void onSuccess(JsonResponse response) {
	}
}
