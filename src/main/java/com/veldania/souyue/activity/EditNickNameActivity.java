package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * Editing the nickname (extra "EditNickNameActivity.USER": the User), opened by the Me tab.
 */
public class EditNickNameActivity extends RightSwipeActivity {
}
