/*
 * Wraps an org.json object. parse never throws: null or invalid text becomes an empty object.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object reply; a reply that is not an object reads as empty.
 */
public final class JsonResponse {
	private final JSONObject object;

	private JsonResponse(JSONObject object) {
		this.object = object;
	}

	public static JsonResponse parse(String content) {
		try {
			return new JsonResponse(content == null ? new JSONObject() : new JSONObject(content));
		} catch (JSONException e) {
			return new JsonResponse(new JSONObject());
		}
	}

	public int size() {
		return object.length();
	}

	public String getString(String key) {
		// A missing key gives null rather than "".
		return object.optString(key, null);
	}

	public boolean getBoolean(String key) {
		// A missing key reads as false.
		return object.optBoolean(key);
	}
}
