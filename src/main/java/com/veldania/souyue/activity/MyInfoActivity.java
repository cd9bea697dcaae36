package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The user's account details, named by the Me tab.
 */
public class MyInfoActivity extends RightSwipeActivity {
}
