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

	// The rows of the plaza and Q&A lists read these as well.
	private String title;
	private java.util.List<String> image;
	private String date;
	private String description;
	private String source;
	private int commentCount;
	private int answerCount;
	private int sameAskCount;
	private boolean hasRead;

	public String title() {
		return title;
	}

	public java.util.List<String> image() {
		return image;
	}

	public String date() {
		return date;
	}

	public String description() {
		return description;
	}

	public String source() {
		return source;
	}

	public int commentCount() {
		return commentCount;
	}

	public int answerCount() {
		return answerCount;
	}

	public int sameAskCount() {
		return sameAskCount;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String url() {
		return url;
	}
}
