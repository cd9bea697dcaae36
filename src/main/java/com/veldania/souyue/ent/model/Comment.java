/*
 * Gson target with private snake_case fields and getters only; Gson binds by field name, and a key
 * absent from the reply leaves its field 0 or null.
 */
package com.veldania.souyue.ent.model;

import java.util.List;

/**
 * A comment on a merchant or a mall, read by Gson.
 */
public class Comment {
	private long sy_user_id;
	private String user_name;
	private String company_logo;
	private String mall_name;
	private float score_level;
	private String content;
	private String create_time;
	private String source;
	/**
	 * Both image lists stay null when their key is missing, so check before iterating.
	 */
	private List<String> imgs;
	private List<String> s_imgs;

	public long getSy_user_id() {
		return sy_user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public String getMall_name() {
		return mall_name;
	}

	public float getScore_level() {
		return score_level;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getSource() {
		return source;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public List<String> getS_imgs() {
		return s_imgs;
	}
}
