package com.veldania.souyue.ent.activity;

/**
 * The user's consumption records, opened by EntNavigator.toSelfConsume.
 */
public class SelfConsumeActivity extends BaseActivity {
}
