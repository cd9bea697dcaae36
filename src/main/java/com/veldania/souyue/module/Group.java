/*
 * Getter-only record read from JSON; isPushMsg stays text, the form ApiRequestManager.setPushMsg
 * posts.
 */
package com.veldania.souyue.module;

/** A chat group of the user and whether its messages are pushed ("1") or not. */
public class Group {
	private long id;
	private String name;
	private String isPushMsg;

	public long id() {
		return id;
	}

	public String name() {
		return name;
	}

	public String isPushMsg() {
		return isPushMsg;
	}
}
