/*
 * Read from the interest list reply; it extends AGridDynamic so it sits in the same grids as
 * subscriptions, and id is 0 when absent.
 */
package com.veldania.souyue.module;

/**
 * One of the user's interest circles (interest list reply).
 */
public class InterestBean extends AGridDynamic {
	private long id;
	private String srpId;
	private String srp_word;
	private String name;
	private String url;

	public long getId() {
		return id;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getSrp_word() {
		return srp_word;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
