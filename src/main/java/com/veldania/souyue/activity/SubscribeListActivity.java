package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * All subscriptions of a kind, opened with extra nav_index (a manager_grid_* string id).
 */
public class SubscribeListActivity extends RightSwipeActivity {
}
