/*
 * Turns a feed item into this subclass by copying it through JSON.
 */
package com.veldania.souyue.module;

import com.google.gson.Gson;

/**
 * The item an interest-circle post page opens with.
 */
public class DetailItem extends SearchResultItem {

	public static DetailItem SearchResultToDetailItem(SearchResultItem item) {
		Gson gson = new Gson();
		// Gson's round trip copies every field it serializes into a new DetailItem and leaves the
		// argument unchanged.
		return gson.fromJson(gson.toJsonTree(item), DetailItem.class);
	}
}
