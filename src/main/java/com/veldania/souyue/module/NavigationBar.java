/*
 * Serializable getter-only tab record, so the nav lists inside NewsDetail serialize with it.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * One tab of a result page: its category (which kind of page shows it), its title and the address
 * of its list.
 */
public class NavigationBar implements Serializable {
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

	/** The id of the page the tab shows. */
	private String md5;

	public String md5() {
		return md5;
	}
}
