/*
 * Gson target with two string fields and getters only; the names bind to the reply keys.
 */
package com.veldania.souyue.ent.model;

/**
 * A product of the product search, read by Gson.
 */
public class SearchProduct {
	private String gd_name;
	private String img;

	public String getGd_name() {
		return gd_name;
	}

	public String getImg() {
		return img;
	}
}
