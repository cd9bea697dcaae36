/*
 * Public fields with no accessors; Gson writes them directly by name.
 */
package com.veldania.souyue.ent.model;

/**
 * A coupon the user holds, read by Gson.
 */
public class Coupon {
	public String coupon_img_url;
	public String coupon_name;
	public double coupon_balance;
}
