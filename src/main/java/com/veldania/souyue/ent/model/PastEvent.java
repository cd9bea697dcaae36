/*
 * Gson target that, unlike most models here, also has setters for every field except intro, so an
 * instance can be built or adjusted by hand.
 */
package com.veldania.souyue.ent.model;

import java.util.Date;

/**
 * A merchant push (event or bulletin), read by Gson from the sypush replies.
 */
public class PastEvent {
	/**
	 * mall_id, push_id, audit_time and title share names and types with PushMsg's fields, so
	 * values copy straight across.
	 */
	private String title;
	private String intro;
	private String enter_key;
	private Date audit_time;
	private long mall_id;
	private long push_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public String getEnter_key() {
		return enter_key;
	}

	public void setEnter_key(String enter_key) {
		this.enter_key = enter_key;
	}

	public Date getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(Date audit_time) {
		this.audit_time = audit_time;
	}

	public long getMall_id() {
		return mall_id;
	}

	public void setMall_id(long mall_id) {
		this.mall_id = mall_id;
	}

	public long getPush_id() {
		return push_id;
	}

	public void setPush_id(long push_id) {
		this.push_id = push_id;
	}
}
