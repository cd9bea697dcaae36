/*
 * Serializable so it can travel inside SearchShop when that is put in an Intent.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;

/**
 * A shop's map position.
 */
public class Coordinate implements Serializable {
	private double lng;
	private double lat;

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}
}
