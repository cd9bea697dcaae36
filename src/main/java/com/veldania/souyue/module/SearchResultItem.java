package com.veldania.souyue.module;

/**
 * One item of a result list. Scala-style bean: x_$eq(v) sets a member.
 */
public class SearchResultItem {
	private String keyword;
	private String srpId;
	private String url;

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public void srpId_$eq(String srpId) {
		this.srpId = srpId;
	}

	public void url_$eq(String url) {
		this.url = url;
	}
}
