/*
 * Getter-only message read from JSON.
 */
package com.veldania.souyue.module;

/** A pushed message of the message history: title, content, sender's nick and time (epoch millis). */
public class Notice {
	private String title;
	private String content;
	private String nick;
	/**
	 * Milliseconds since the epoch, usable directly with java.util.Date.
	 */
	private long date;

	public String title() {
		return title;
	}

	public String content() {
		return content;
	}

	public String nick() {
		return nick;
	}

	public long date() {
		return date;
	}
}
