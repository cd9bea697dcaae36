package com.veldania.souyue.module;

import java.util.List;

/**
 * A page of a feed's items.
 */
public class SearchResult {
	private List<SearchResultItem> items;

	public List<SearchResultItem> items() {
		return items;
	}
}
