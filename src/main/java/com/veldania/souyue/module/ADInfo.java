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
}
