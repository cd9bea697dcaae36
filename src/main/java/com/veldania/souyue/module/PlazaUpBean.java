/*
 * Public fields from JSON; upCount is numeric and 0 when absent.
 */
package com.veldania.souyue.module;

import java.util.List;

/** One row of the plaza's most-liked list. */
public class PlazaUpBean {
	public List<String> image;
	public String title;
	public int upCount;
	public String source;
}
