package com.veldania.souyue.circle.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The detail page of a post or item, opened with the extras its callers give.
 */
public class DetailActivity extends RightSwipeActivity {
}
