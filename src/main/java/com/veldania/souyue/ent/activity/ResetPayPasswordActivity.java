package com.veldania.souyue.ent.activity;

/**
 * Resetting the pay password, opened by EntNavigator.toResetPayPassword.
 */
public class ResetPayPasswordActivity extends BaseActivity {
}
