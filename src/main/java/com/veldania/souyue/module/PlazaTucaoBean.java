/*
 * Public fields from JSON; commentCount is an int here, unlike PlazaSelfCreate's text count.
 */
package com.veldania.souyue.module;

import java.util.List;

/** One row of the plaza's most-commented list. */
public class PlazaTucaoBean {
	public List<String> image;
	public String title;
	public int commentCount;
	public String source;
}
