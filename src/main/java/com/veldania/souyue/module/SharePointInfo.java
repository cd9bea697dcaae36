/*
 * Plain mutable bean a caller fills with setters; CirclePresenter.sharePoints reads all four
 * fields and posts them with the signed-in user's token.
 */
package com.veldania.souyue.module;

/**
 * A share the user is rewarded points for: the address shared, its keyword and srpId, and the
 * platform it was shared from.
 */
public class SharePointInfo {
	private String url;
	/**
	 * keyWord keeps its capital W; sharePoints posts it under the key "keyword".
	 */
	private String keyWord;
	private String srpId;
	private String platform;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
