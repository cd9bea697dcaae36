/*
 * Keeps all the edge-swipe and editing behaviour of ViewPagerWithTips and, with only the attribute
 * constructor, is made by inflating a layout.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the app's tabbed pages.
 */
public class CustomViewPager extends ViewPagerWithTips {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
