/*
 * Keeps form parameters in insertion order; a repeated key overwrites its value in place, and
 * getParams returns the live map.
 */
package http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of an HTTP request.
 */
public final class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public Map<String, String> getParams() {
		return params;
	}
}
