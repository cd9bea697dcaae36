/*
 * Filled through setters one field at a time and passed whole as the content extra by
 * CircleNavigator.shareToCircle, which is why it implements Serializable.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page shared to a circle: title, images, keyword and srpId, brief, and its address; text type 1
 * shares the source address, 2 the app's reading address of a user post.
 */
public class ShareContent implements Serializable {
	private String title;
	/**
	 * The given list reference is stored as is, so later changes to that list show through here.
	 */
	private List<String> images;
	private String keyword;
	private String srpId;
	private String brief;
	private int textType;
	private String newsUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
}
