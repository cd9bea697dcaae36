/*
 * Serializable comment data with Lombok accessors. CommentListAdapter pages and deletes by
 * comment_id and shows the delete button only when isCan_delete is true.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A comment of a circle post or a news page; can_delete tells whether the user reading it may
 * delete it (its author or the circle's admin). create_time is epoch milliseconds as text.
 */
@Getter
@Setter
public class CommentsForCircleAndNews implements Serializable {
	private long comment_id;
	private long user_id;
	private String nickname;
	private String content;
	private String create_time;
	private boolean can_delete;
}
