package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * Resetting the login password by the phone (extras phone, has_bind_phone), opened by the account
 * security screens.
 */
public class FindPasswordByMobileActivity extends RightSwipeActivity {
}
