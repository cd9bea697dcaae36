/*
 * Parsed as List<RssBean> by ApiRequestManager.requestRssGroup and handed to getRssGroupSuccess.
 */
package com.veldania.souyue.module;

/**
 * One RSS group of the server's reply: its keyword and the address of its list.
 */
public class RssBean {
	private String keyword;
	private String url;

	public String getKeyword() {
		return keyword;
	}

	public String getUrl() {
		return url;
	}
}
