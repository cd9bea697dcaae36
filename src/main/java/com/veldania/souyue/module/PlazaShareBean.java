/*
 * Public fields filled from JSON; image holds the row's picture strings and shareCount is 0 when
 * absent.
 */
package com.veldania.souyue.module;

import java.util.List;

/** One row of the plaza's most-shared list. */
public class PlazaShareBean {
	public List<String> image;
	public String title;
	public int shareCount;
	public String source;
}
