package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * Signing up or in by phone number (extra LOGIN_TYPE, "phonereg" to sign up), opened by the Me tab.
 */
public class LoginInputPhoneNumActivity extends RightSwipeActivity {
}
