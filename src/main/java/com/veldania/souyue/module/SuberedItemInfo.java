/*
 * Unlike the beans read from JSON, it is built through its constructor; after that only id and
 * status can change, through their setters.
 */
package com.veldania.souyue.module;

/**
 * An item that can be subscribed from the subscriptions tab. status "0" means subscribed; type "1"
 * items open their detail instead; category is "srp" or "interest".
 */
public class SuberedItemInfo extends AGridDynamic {
	private long id;
	private String keyword;
	private String srpId;
	private String category;
	private String type;
	/**
	 * status and type are strings, so "0" and "1" are compared as text, not numbers.
	 */
	private String status;

	/**
	 * Stores the arguments in the order given, with no checks.
	 */
	public SuberedItemInfo(long id, String keyword, String srpId, String category, String type, String status) {
		this.id = id;
		this.keyword = keyword;
		this.srpId = srpId;
		this.category = category;
		this.type = type;
		this.status = status;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getCategory() {
		return category;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
