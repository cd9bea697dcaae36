/*
 * Mutable pair with url() and title() readers and x_$eq writers, so callers can build one field by
 * field.
 */
package com.veldania.souyue.module;

/**
 * One RSS group as a tab and page: its title and the address of its list.
 */
public class GroupKeywordItem {
	private String url;
	private String title;

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}

	public String title() {
		return title;
	}

	public void title_$eq(String title) {
		this.title = title;
	}
}
