/*
 * Gson target with getters only; field names bind to the reply keys, and created stays a raw
 * string.
 */
package com.veldania.souyue.ent.model;

import java.util.List;

/**
 * A shop comment of the comment.dianpingList reply, read by Gson. star runs 0 to 50.
 */
public class CommentShop {
	private long sy_user_id;
	private String user_name;
	private int star;
	private String content;
	private String created;
	private String source;
	/**
	 * Each picture is a nested object rather than a plain URL string; the list is null when the
	 * key is absent.
	 */
	private List<CommentImage> pics;

	public long getSy_user_id() {
		return sy_user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public int getStar() {
		return star;
	}

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getSource() {
		return source;
	}

	public List<CommentImage> getPics() {
		return pics;
	}
}
