/*
 * Adds no behaviour to TabPageIndicator; it only gives a separate type for tab rows placed outside
 * their pager.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.souyue.ui.indicator.TabPageIndicator;

/**
 * A tab row laid out outside its pager: its owner keeps the two in step.
 */
public class OuterTabPageIndicator extends TabPageIndicator {

	public OuterTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
