/*
 * An element of CommentShop's pics list, holding one link string.
 */
package com.veldania.souyue.ent.model;

/**
 * A picture of a shop comment.
 */
public class CommentImage {
	private String local_link;

	public String getLocal_link() {
		return local_link;
	}
}
