package com.veldania.souyue.ent.activity;

/**
 * Topping up the user's coins, opened by EntNavigator.toRecharge.
 */
public class RechargeActivity extends BaseActivity {
}
