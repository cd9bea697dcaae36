package com.veldania.souyue.ent.activity;

/**
 * The user's own member cards, opened by EntNavigator.openSelfCard.
 */
public class SelfCardActivity extends BaseActivity {
}
