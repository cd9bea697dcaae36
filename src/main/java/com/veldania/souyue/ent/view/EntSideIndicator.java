/*
 * A text view used as a group heading, whose state shows only through the view's enabled flag.
 */
package com.veldania.souyue.ent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title of a list group; state 0 has rows to open, state 1 is empty and shows disabled.
 */
public class EntSideIndicator extends TextView {

	public EntSideIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		setText(title);
	}

	/**
	 * Only 0 enables the view; every other value, not just 1, disables it.
	 */
	public void setState(int state) {
		setEnabled(state == 0);
	}
}
