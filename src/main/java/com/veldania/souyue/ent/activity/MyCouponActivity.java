package com.veldania.souyue.ent.activity;

/**
 * The user's coupons, named by the Me tab and the commerce street.
 */
public class MyCouponActivity extends BaseActivity {
}
