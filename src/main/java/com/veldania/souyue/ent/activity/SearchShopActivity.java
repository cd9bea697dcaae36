package com.veldania.souyue.ent.activity;

/**
 * A shop of the shop search, opened with extras city and shop (SearchShop).
 */
public class SearchShopActivity extends BaseActivity {
}
