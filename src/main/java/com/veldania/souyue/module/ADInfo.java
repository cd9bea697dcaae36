/*
 * Getter-only record; the JSON reader sets its fields directly, and missing ones stay null or
 * false.
 */
package com.veldania.souyue.module;

/**
 * An ad a page opens (JSON from the page): its address, whether it is a download, and the event the
 * download reports.
 */
public class ADInfo {
	private String url;
	private boolean download;
	private String event;

	public String url() {
		return url;
	}

	public boolean download() {
		return download;
	}

	public String event() {
		return event;
	}

	/** The keyword and srpId of the page the ad is on, reported with its download. */
	private String keyword;
	private String srpId;

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}
}
