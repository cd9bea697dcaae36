package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * Signing in (extra Only_Login), opened by EnterpriseApi.toLogin.
 */
public class LoginActivity extends RightSwipeActivity {
}
