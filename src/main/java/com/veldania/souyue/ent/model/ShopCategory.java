/*
 * Gson target with getters only; show is kept as an int flag rather than a boolean.
 */
package com.veldania.souyue.ent.model;

/**
 * A shop category of the shopCategory.all reply; show is 0 when the city has no shop of it.
 */
public class ShopCategory {
	private long id;
	private String name;
	private int show;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getShow() {
		return show;
	}
}
