/*
 * Setter-only carrier sent whole as the param extra of ShopListActivity; lat and lng are boxed, so
 * they stay null when unset, while sid defaults to 0.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;

/**
 * What a shop search asks for: the city, the shop and the place to search around.
 */
public class SearchParam implements Serializable {
	private String city;
	private int sid;
	private Double lat;
	private Double lng;

	public void setCity(String city) {
		this.city = city;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}
}
