package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The user's comments, opened by the Me tab.
 */
public class ICommentaryActivity extends RightSwipeActivity {
}
