/*
 * Gson reads the reply into these three fields, and CirclePresenter.getIntegral hands the object
 * to integralSuccess.
 */
package com.veldania.souyue.module;

import java.util.List;

/**
 * The user's level and balances, as getIntegral replies: {"userlevel", "userleveltitle", "score":
 * [JiFen, ...]}.
 */
public class MyPoints extends ResponseObject {
	private int userlevel;
	private String userleveltitle;
	/**
	 * null when the reply has no score array.
	 */
	private List<JiFen> score;

	public int getUserlevel() {
		return userlevel;
	}

	public String getUserleveltitle() {
		return userleveltitle;
	}

	public List<JiFen> getScore() {
		return score;
	}
}
