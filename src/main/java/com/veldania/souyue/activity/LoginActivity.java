package com.veldania.souyue.activity;

import com.veldania.souyue.ent.activity.BaseActivity;

/**
 * The login screen, opened with the extra Only_Login.
 */
public class LoginActivity extends BaseActivity {
}
