/*
 * Gson target with getters only; create_time is a Date, so Gson must parse the reply's date text
 * into it.
 */
package com.veldania.souyue.ent.model;

import java.util.Date;

/**
 * One of the user's payments, read by Gson.
 */
public class MyConsumeRecordM {
	private int pay_type;
	private Date create_time;
	private double amount;
	private String mall_name;

	public int getPay_type() {
		return pay_type;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public double getAmount() {
		return amount;
	}

	public String getMall_name() {
		return mall_name;
	}
}
