/*
 * Gson target with public fields and a toString that joins them on one line.
 */
package com.veldania.souyue.ent.model;

import java.util.Date;

/**
 * One use of a coupon, read by Gson.
 */
public class CouponRecord {
	public double coupon_balance;
	public double money;
	public String mall_name;
	public Date create_time;

	@Override
	public String toString() {
		// For example, mall "A", money 5.0 and balance 20.0 give "A -5.0 (20.0 left) " followed by
		// the date's text.
		return mall_name + " -" + money + " (" + coupon_balance + " left) " + create_time;
	}
}
