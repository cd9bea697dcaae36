/*
 * Read-only row with getters only; index tells which of the two row kinds it is.
 */
package com.veldania.souyue.ent.model;

/**
 * A row of the city list: a city or a letter index row.
 */
public class City {
	private boolean index;
	private String text;
	private int type;

	public boolean isIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}
}
