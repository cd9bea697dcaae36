/*
 * Links to the pager only in onAttachedToWindow, through the pager's internal listener and the
 * indicator's reselect listener, so nothing follows the pager before the view is attached.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.souyue.ui.indicator.TabPageIndicator;

/**
 * A tab row laid out inside its pager, as a decor view (like PagerTabStrip, in this package for the
 * pager's internal listener): it follows the pager's page, and a tap on a tab turns the pager to it.
 */
@ViewPager.DecorView
public class InnerTabPageIndicator extends TabPageIndicator {

	public InnerTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The direct parent must be a ViewPager, or this cast throws when the view is attached.
		final ViewPager pager = (ViewPager) getParent();
		pager.setInternalPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
			}
		});
		setOnTabReselectedListener(new OnTabReselectListener() {
			@Override
			public void onTabReselected(int position) {
				pager.setCurrentItem(position);
			}
		});
	}
}
