/*
 * Converts a Gson JSON tree into an object of the given Type, such as a generic list, using a new
 * default Gson on each call.
 */
package app.forum;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class JsonUtils {
	
	public static <T> T fromJson(JsonElement json, Type typeOfT) {
		Gson gson = new Gson();
		return gson.fromJson( json, typeOfT );
	}
}
