/*
 * Serializable because SearchShop, which travels as an Intent extra, holds one as a field.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A shop's bulletin in the shop list.
 */
public class Bulletin implements Serializable {
	private long id;
	private String title;
	private Date time;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Date getTime() {
		return time;
	}
}
