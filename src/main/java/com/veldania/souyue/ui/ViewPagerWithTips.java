/*
 * Records where each press starts as it passes interception, and on release compares it with the
 * lift point. A swipe of more than a third of the width, right on the first page or left on the
 * last, calls the matching listener. While editing, the pager takes no gestures and leaves every
 * touch to its children.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listeners when the user swipes right past the first page or left past
 * the last one, and does not page while its content is being edited.
 */
public class ViewPagerWithTips extends ViewPager {

	public interface PageSwitchListener {
		void onSwipeRight();
	}

	public interface SwipeLeftListener {
		void onSwipeLeft();
	}

	private PageSwitchListener pageSwitchListener;
	private SwipeLeftListener swipeLeftListener;
	private boolean editing;
	private float downX;

	public ViewPagerWithTips(Context context) {
		super(context);
	}

	public ViewPagerWithTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageSwitchListener(PageSwitchListener listener) {
		this.pageSwitchListener = listener;
	}

	public void setSwipeLeftListener(SwipeLeftListener listener) {
		this.swipeLeftListener = listener;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Interception sees the press before onTouchEvent, which measures the swipe from this
			// point.
			downX = event.getX();
		}
		// While editing, the pager never claims a gesture, so its children receive every touch.
		return !editing && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (editing) {
			// Returning false leaves the event unconsumed, so the pager does not page.
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float moved = event.getX() - downX;
			// width / 3 is integer division: width 1080 gives 360, so a 400px right swipe from x
			// 20 on page 0 qualifies when the edge is 0 or at least 20.
			if (moved > getWidth() / 3 && getCurrentItem() == 0 && pageSwitchListener != null
					&& (slideBackEdge <= 0 || downX <= slideBackEdge)) {
				pageSwitchListener.onSwipeRight();
			} else if (-moved > getWidth() / 3 && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1
					&& swipeLeftListener != null) {
				// Needs an adapter. With a single page, item 0 is both first and last, but a right
				// swipe is checked first and wins.
				swipeLeftListener.onSwipeLeft();
			}
		}
		// The listeners are extra: the release still reaches ViewPager for its normal paging.
		return super.onTouchEvent(event);
	}

	/**
	 * Zero or less lets a right swipe start anywhere.
	 */
	private float slideBackEdge;

	/** A swipe right reaches the PageSwitchListener only when it starts within edge pixels of the left side. */
	public void setSlideBackEdge(float edge) {
		this.slideBackEdge = edge;
	}
}
