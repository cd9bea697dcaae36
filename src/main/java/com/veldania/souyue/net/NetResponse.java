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
		return root.has("head") ? root.getAsJsonObject("head") : new JsonObject();
	}

	public int getStatusCode() {
		return head().has("status") ? head().get("status").getAsInt() : 0;
	}

	public String getMessage() {
		return head().has("message") ? head().get("message").getAsString() : null;
	}

	public JsonElement getBody() {
		return root.get("body");
	}
}
