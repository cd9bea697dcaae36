/*
 * Getter-only layout entry read from JSON; isShow is 0 when absent, which leaves the entry hidden.
 */
package com.veldania.souyue.module;

/**
 * One entry of the subscriptions tab's layout reply: category "hotrecommend" or "subscribelist",
 * shown when isShow is 1, with its title.
 */
public class SuberGuiInfo {
	private String category;
	private int isShow;
	private String title;

	public String getCategory() {
		return category;
	}

	public int getIsShow() {
		return isShow;
	}

	public String getTitle() {
		return title;
	}
}
