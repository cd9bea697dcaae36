package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The user's favourites, opened by the Me tab.
 */
public class MyFavoriteActivity extends RightSwipeActivity {
}
