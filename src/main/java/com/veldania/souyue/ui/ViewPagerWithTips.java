package com.veldania.souyue.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not page while its content is being edited and tells its listener when the
 * user swipes right past the first page.
 */
public class ViewPagerWithTips extends ViewPager {

	public interface PageSwitchListener {
		void onPageSwitched();
	}

	private PageSwitchListener pageSwitchListener;
	private boolean editing;
	private float downX;

	public ViewPagerWithTips(Context context) {
		super(context);
	}

	public ViewPagerWithTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageSwitchListener(PageSwitchListener listener) {
		this.pageSwitchListener = listener;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return !editing && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (editing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && getCurrentItem() == 0 && event.getX() - downX > getWidth() / 3
				&& pageSwitchListener != null) {
			pageSwitchListener.onPageSwitched();
		}
		return super.onTouchEvent(event);
	}
}
