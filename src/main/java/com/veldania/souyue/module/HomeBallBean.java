/*
 * Tab record read from the server, with the category values getCategory is compared against and a
 * static test of whether a category is a list tab.
 */
package com.veldania.souyue.module;

/**
 * One tab of the home feed, as the server lists the user's tabs: a list of items of a category, or
 * a web page (categories SPECIAL and OTHERWEB).
 */
public class HomeBallBean {
	/**
	 * Category values the server sends; isEnable treats only SPECIAL and OTHERWEB as web tabs.
	 */
	public static final String HEADLINE = "headline";
	public static final String RECOMMEND = "recommend";
	public static final String INTEREST = "interest";
	public static final String SRP = "srp";
	public static final String SPECIAL_TOPIE = "special_topic";
	public static final String YAOWEN = "masternews";
	public static final String SPECIAL = "special";
	public static final String OTHERWEB = "otherweb";

	private long id;
	private String title;
	private String category;
	private String url;
	private String keyword;
	private String srpId;
	private String sy_channel;

	/** Whether the tab is a list, over which the tab bar fades while it scrolls; web tabs keep it in place. */
	public static boolean isEnable(String category) {
		// A null or unknown category counts as a list tab, since neither equals test matches it.
		return !SPECIAL.equals(category) && !OTHERWEB.equals(category);
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getUrl() {
		return url;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getSy_channel() {
		return sy_channel;
	}
}
