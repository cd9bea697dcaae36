package com.veldania.souyue.module;

/**
 * One tab of a result page: its category (which kind of page shows it), its title and the address
 * of its list.
 */
public class NavigationBar {
	private String category;
	private String title;
	private String url;

	public String category() {
		return category;
	}

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}
}
