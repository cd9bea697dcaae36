/*
 * Immutable value object: the constructor sets all five strings and the getters only return them.
 */
package com.veldania.souyue.db.homepage;

/**
 * An item of a home tab as the cache stores it: its key "homeId_category_dateId", its tab, the id
 * the tab orders it by (dateId) and its JSON.
 */
public class HomepageItem {
	/**
	 * Passed in whole rather than built from the other fields, so nothing here keeps it in step
	 * with homeId, category and dateId.
	 */
	private final String idTypeTime;
	private final String homeId;
	private final String category;
	private final String dateId;
	private final String json;

	public HomepageItem(String idTypeTime, String homeId, String category, String dateId, String json) {
		this.idTypeTime = idTypeTime;
		this.homeId = homeId;
		this.category = category;
		this.dateId = dateId;
		this.json = json;
	}

	public String getIdTypeTime() {
		return idTypeTime;
	}

	public String getHomeId() {
		return homeId;
	}

	public String getCategory() {
		return category;
	}

	public String getDateId() {
		return dateId;
	}

	public String getJson() {
		return json;
	}
}
