/*
 * Parses the text once with JsonParser, then maps each element into type with Gson.
 */
package http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the reply into T, or into a list of T when it is an array.
 */
public class JsonResponseHandler<T> extends ResponseHandler {
	private final Class<T> type;

	public JsonResponseHandler(Class<T> type) {
		this.type = type;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		JsonElement json;
		try {
			json = JsonParser.parseString(content);
		} catch (RuntimeException e) {
			// Only text that fails to parse reaches onFailure, together with the raw content; the
			// two success overloads are empty defaults.
			onFailure(e, content);
			return;
		}
		Gson gson = new Gson();
		// A top-level array goes to onSuccess(List), even with one element. Anything else, a JSON
		// null included, goes to onSuccess(T).
		if (json.isJsonArray()) {
			List<T> models = new ArrayList<T>();
			for (JsonElement element : json.getAsJsonArray()) {
				models.add(gson.fromJson(element, type));
			}
			onSuccess(models);
		} else {
			onSuccess(gson.fromJson(json, type));
		}
	}

	public void onSuccess(T model) {
	}

	public void onSuccess(List<T> models) {
	}
}
