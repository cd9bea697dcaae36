package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The state of the user's interest circle applications, opened by ActivityUtils.openTips.
 */
public class TipsActivity extends RightSwipeActivity {
}
