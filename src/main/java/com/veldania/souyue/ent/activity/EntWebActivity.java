package com.veldania.souyue.ent.activity;

/**
 * A merchant web page, opened with extras url and title.
 */
public class EntWebActivity extends BaseActivity {
}
