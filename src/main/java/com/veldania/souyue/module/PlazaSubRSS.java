/*
 * Public fields from JSON; check is the one field the row itself changes.
 */
package com.veldania.souyue.module;

/** A feed of the plaza; subscribeId is the user's subscription of it ("0" or empty: none); check is the row's tick. */
public class PlazaSubRSS {
	public String title;
	public int count;
	public String subscribeId;
	public String image;
	/**
	 * false when the JSON carries no check field.
	 */
	public boolean check;
}
