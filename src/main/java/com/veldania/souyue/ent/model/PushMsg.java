/*
 * Write-only carrier: setters fill it and Java serialization moves it as an Intent extra; every
 * field type, Date included, is Serializable.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A push message handed to the push detail screen.
 */
public class PushMsg implements Serializable {
	/**
	 * No serialVersionUID is declared, so adding or changing fields changes the computed serial
	 * version.
	 */
	private long mall_id;
	private Date audit_time;
	private long push_id;
	private String srp_word;
	private String title;

	public void setMall_id(long mall_id) {
		this.mall_id = mall_id;
	}

	public void setAudit_time(Date audit_time) {
		this.audit_time = audit_time;
	}

	public void setPush_id(long push_id) {
		this.push_id = push_id;
	}

	public void setSrp_word(String srp_word) {
		this.srp_word = srp_word;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
