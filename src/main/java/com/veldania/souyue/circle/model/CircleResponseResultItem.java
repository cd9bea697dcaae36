/*
 * Serializable, so a whole post can travel in an Intent extra, as CircleNavigator.startEditPost
 * sends it. Lombok generates the accessors from the snake_case field names, e.g. getBlog_id.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A post of an interest circle as the lists show it; create_time is epoch milliseconds as text.
 */
@Getter
@Setter
public class CircleResponseResultItem implements Serializable {
	private long blog_id;
	private long interest_id;
	private long user_id;
	private String title;
	private String brief;
	private String nickname;
	private String user_image;
	private String create_time;
	private List<String> images;
	private int is_prime;
	private int top_status;
	private String top_day;
	private String good_num;
	private String follow_num;
	private String reply_num;
	private String srp_word;
	private String srp_id;

	/** The row layout: 0 without pictures, else the number of pictures shown (at most 3). */
	public int getPostLayoutType() {
		// E.g. five images give 3, two give 2, and an empty list gives 0 like null.
		return images == null ? 0 : Math.min(images.size(), 3);
	}
}
