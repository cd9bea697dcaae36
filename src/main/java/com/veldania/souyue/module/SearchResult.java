package com.veldania.souyue.module;

import java.util.List;

/**
 * The navigation reply of a result page: the keyword, its srpId and its navigation bars.
 */
public class SearchResult {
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
}
