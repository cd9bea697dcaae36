package com.veldania.souyue.ent.activity;

/**
 * The shops a search asks for, opened with extra param (SearchParam).
 */
public class ShopListActivity extends BaseActivity {
}
