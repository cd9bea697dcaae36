package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The user's own posts, opened by the Me tab.
 */
public class SelfCreateActivity extends RightSwipeActivity {
}
