package com.veldania.souyue.ent.model;

import java.io.Serializable;

/**
 * A shop of the shop search.
 */
public class SearchShop implements Serializable {
	private long sid;
	private String name;

	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
