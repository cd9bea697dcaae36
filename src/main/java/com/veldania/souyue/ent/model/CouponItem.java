/*
 * Gson target with private fields bound by name and read through getters; coupon_zsb is a long and
 * coupon_rebate an int.
 */
package com.veldania.souyue.ent.model;

/**
 * A cash coupon on sale, read by Gson.
 */
public class CouponItem {
	private String coupon_img;
	private String coupon_name;
	private long coupon_zsb;
	private int coupon_rebate;

	public String getCoupon_img() {
		return coupon_img;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public long getCoupon_zsb() {
		return coupon_zsb;
	}

	public int getCoupon_rebate() {
		return coupon_rebate;
	}
}
