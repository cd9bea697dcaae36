package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The search result page of a keyword, opened with extras keyword and srpId.
 */
public class SRPActivity extends RightSwipeActivity {
}
