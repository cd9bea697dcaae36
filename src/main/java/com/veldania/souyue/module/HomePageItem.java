/*
 * Each is-check compares type with equals on a literal, so a null or unknown type makes all five
 * false.
 */
package com.veldania.souyue.module;

/**
 * An entry of the home page menu: a category header, or an item whose type is "system", "group",
 * "favorite", "srp" or "rss"; id is a group's id and subId a feed's subscription id.
 */
public class HomePageItem {
	private String category;
	private String image;
	private String title;
	private String english;
	private String type;
	private long id;
	private long subId;

	public String category() {
		return category;
	}

	public String getImage() {
		return image;
	}

	public String title() {
		return title;
	}

	public String english() {
		return english;
	}

	public boolean isSystem() {
		return "system".equals(type);
	}

	public boolean isGroup() {
		return "group".equals(type);
	}

	public boolean isFavorite() {
		return "favorite".equals(type);
	}

	public boolean isSrp() {
		return "srp".equals(type);
	}

	public boolean isRss() {
		return "rss".equals(type);
	}

	/**
	 * id and subId are 0 when the JSON omits them.
	 */
	public long id() {
		return id;
	}

	public long subId() {
		return subId;
	}
}
