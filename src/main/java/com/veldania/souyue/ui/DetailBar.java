/*
 * Switches the bar's child views on or off together and shows or collapses the whole bar.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar of a detail page: its buttons work only once the page has loaded (setBarEnabled), and an
 * input bar shows only while the user writes (setExpanded).
 */
public class DetailBar extends LinearLayout {

	public DetailBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBarEnabled(boolean enabled) {
		// Only direct children are switched; views nested inside a child group keep their own
		// enabled state.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	public void setExpanded(boolean expanded) {
		// GONE rather than INVISIBLE, so a collapsed bar takes no layout space.
		setVisibility(expanded ? VISIBLE : GONE);
	}
}
