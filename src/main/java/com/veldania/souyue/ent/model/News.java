/*
 * Gson target; news_id is the value EntNavigator.showNewsDetail takes to open the article page.
 */
package com.veldania.souyue.ent.model;

/**
 * A merchant news item, read by Gson from the news.get reply.
 */
public class News {
	private String news_title;
	private String img_url;
	private long news_id;

	public String getNews_title() {
		return news_title;
	}

	public String getImg_url() {
		return img_url;
	}

	public long getNews_id() {
		return news_id;
	}
}
