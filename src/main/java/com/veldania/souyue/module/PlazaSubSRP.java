/*
 * Public fields from JSON; count is 0 when absent.
 */
package com.veldania.souyue.module;

/** A search word of the plaza and how often it is subscribed. */
public class PlazaSubSRP {
	public String title;
	public int count;
}
