/*
 * Public fields set straight from JSON; upCount and commentCount stay strings, so no number
 * parsing happens here.
 */
package com.veldania.souyue.module;

import java.util.List;

/** A user's own post on the plaza; its counts are shown as the text they are. */
public class PlazaSelfCreate {
	public List<String> image;
	public String userNick;
	public String date;
	public String title;
	public String upCount;
	public String commentCount;
}
