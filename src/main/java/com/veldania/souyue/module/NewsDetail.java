/*
 * Gson fills it in CirclePresenter.newsDetail; it is Serializable, as its NavigationBar entries
 * are, so the whole object goes through Java serialization.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * A news page as the server describes it (newsDetail reply): the tabs of its keyword's result page,
 * its srpId, its original address and the interest circle it belongs to (0 for none).
 */
public class NewsDetail implements Serializable {
	/**
	 * null when the reply has no nav array.
	 */
	private List<NavigationBar> nav;
	private String srpId;
	private String urlOrig;
	private long interest_id;

	public List<NavigationBar> nav() {
		return nav;
	}

	public String srpId() {
		return srpId;
	}

	public String urlOrig() {
		return urlOrig;
	}

	public long getInterest_id() {
		return interest_id;
	}
}
