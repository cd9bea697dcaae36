/*
 * One shape serves two replies, so items is null for a navigation reply and nav is null for a feed
 * page that carries none; ApiRequestManager.getInterestGroupItems parses it.
 */
package com.veldania.souyue.module;

import java.util.List;

/**
 * A page of a feed's items, or the navigation reply of a result page: the keyword, its srpId and its
 * navigation bars.
 */
public class SearchResult {
	private List<SearchResultItem> items;
	private String keyword;
	private String srpId;
	private List<NavigationBar> nav;

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public List<NavigationBar> nav() {
		return nav;
	}

	public List<SearchResultItem> items() {
		return items;
	}
}
