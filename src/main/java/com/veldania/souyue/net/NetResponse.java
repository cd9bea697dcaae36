/*
 * Wraps a parsed reply and reads its parts without failing on missing fields. A missing head acts
 * as an empty one, so the status comes back 0 and the message null.
 */
package com.veldania.souyue.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A server reply: {"head":{"status":..,"message":..},"body":..}.
 */
public final class NetResponse {
	private final JsonObject root;

	public NetResponse(JsonObject root) {
		this.root = root;
	}

	private JsonObject head() {
		// Builds a new empty object on each call when head is absent, so changes made to it are
		// never kept in root.
		return root.has("head") ? root.getAsJsonObject("head") : new JsonObject();
	}

	public int getStatusCode() {
		return head().has("status") ? head().get("status").getAsInt() : 0;
	}

	public String getMessage() {
		return head().has("message") ? head().get("message").getAsString() : null;
	}

	/** The head: status and message. */
	public JsonObject getRoot() {
		return head();
	}

	public JsonElement getBody() {
		return root.get("body");
	}

	/** The body when it is an object. */
	public JsonObject getJson() {
		// A missing body, a JSON null, an array or a primitive all give a new empty object.
		return getBody() != null && getBody().isJsonObject() ? getBody().getAsJsonObject() : new JsonObject();
	}

	/** The reply's text. */
	@Override
	public String toString() {
		return root.toString();
	}
}
