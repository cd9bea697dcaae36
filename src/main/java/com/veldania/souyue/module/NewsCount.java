/*
 * Serializable holder of one digest news id, the same Long that shareSuccess receives from the
 * share calls.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The page's entry in the user's digest: the news id the server gave it when it was first shared
 * there (0 before that).
 */
public class NewsCount implements Serializable {
	private long newsId;

	public long newsId() {
		return newsId;
	}

	public void newsId_$eq(Long newsId) {
		this.newsId = newsId;
	}
}
