/*
 * Gson fills the fields by name, and the x_$eq setters let callers overwrite some later: read
 * state, layout type, keyword, address, pictures and the detail page's context fields.
 * DetailItem.SearchResultToDetailItem copies an item through a JSON tree, so every field Gson
 * serializes here carries into the detail item. The paging keys id and date are kept as the
 * server's text and never parsed here.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a feed as the server sends it: a news page, an interest-circle post, a topic or a
 * special topic (category), with the ids the feed pages by (id, date).
 */
public class SearchResultItem implements Serializable {
	private String id;
	private String date;
	private String title;
	private String category;
	private String keyword;
	/**
	 * srpId and the public srpid further down are separate fields, because Gson matches JSON keys
	 * by exact case.
	 */
	private String srpId;
	private String url;
	private String md5;
	/**
	 * null when the item's JSON has no image array.
	 */
	private List<String> image;
	/**
	 * Numeric ids default to 0 when the JSON omits them, as interest_id does for an item in no
	 * circle.
	 */
	private long pushId;
	private long blog_id;
	private long interest_id;
	private String interestName;
	private String interestLogo;
	private String channelId;
	private String channelName;
	private String channel;
	/**
	 * headlineTop and hasRead default to false; in this class hasRead changes only through
	 * hasRead_$eq.
	 */
	private boolean headlineTop;
	private int newsLayoutType;
	private boolean hasRead;
	private String allDataString;
	/** The id of the special topic the item opens, if any. */
	public String srpid;

	public String id() {
		return id;
	}

	public String date() {
		return date;
	}

	public String title() {
		return title;
	}

	public String category() {
		return category;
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

	public String md5() {
		return md5;
	}

	public List<String> image() {
		return image;
	}

	public long pushId() {
		return pushId;
	}

	public long getBlog_id() {
		return blog_id;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public String interestName() {
		return interestName;
	}

	public String getInterestLogo() {
		return interestLogo;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public boolean isHeadlineTop() {
		return headlineTop;
	}

	/** 4 is the "refresh here" row the recommend tab puts after the new items. */
	public int newsLayoutType() {
		return newsLayoutType;
	}

	public void newsLayoutType_$eq(int newsLayoutType) {
		// Any int is accepted; 4 gives the refresh row the getter's note describes.
		this.newsLayoutType = newsLayoutType;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public void hasRead_$eq(boolean hasRead) {
		// Marks only this object; keeping the read state anywhere else is up to the caller.
		this.hasRead = hasRead;
	}

	/** The item's JSON as the server sent it. */
	public void setAllDataString(String allDataString) {
		this.allDataString = allDataString;
	}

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
	private String description;
	/**
	 * Counts for the plaza and Q&A rows; each is 0 when the reply does not carry it.
	 */
	private String source;
	private int commentCount;
	private int answerCount;
	private int sameAskCount;
	// news detail page: the fields its launching extras and its page's taps set
	private String callback;
	/**
	 * Of the detail page fields, callback, type and sourceUrl have setters here; keywordCate only
	 * has a reader, so only the JSON sets it.
	 */
	private String type;
	private String sourceUrl;
	private int keywordCate;

	public void title_$eq(String title) {
		this.title = title;
	}

	public void pushId_$eq(long pushId) {
		this.pushId = pushId;
	}

	public void md5_$eq(String md5) {
		this.md5 = md5;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show in the item.
	 */
	public void image_$eq(List<String> image) {
		this.image = image;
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

	public void description_$eq(String description) {
		this.description = description;
	}

	/** The page script's function the item's page calls back. */
	public void callback_$eq(String callback) {
		this.callback = callback;
	}

	/** Where the item was opened from: "interest", "favorite", "mycomments", "push" or null. */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		// Any string is stored; the getter's note lists the values it is read as.
		this.type = type;
	}

	/** The keyword's kind; 4 is a special topic's keyword. */
	public int getKeywordCate() {
		return keywordCate;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
}
