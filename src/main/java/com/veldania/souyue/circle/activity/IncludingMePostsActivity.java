package com.veldania.souyue.circle.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The circle's posts that mention the user (extras interest_id, oper_type 2, token).
 */
public class IncludingMePostsActivity extends RightSwipeActivity {
}
