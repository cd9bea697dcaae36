/*
 * Records where a press starts and which row it hits, then on release compares the horizontal
 * travel with half the width of that row's second child. Rows scrolled open are kept in opened
 * until closeOpenedItems scrolls them back, so opening one row first closes the others.
 */
package com.veldania.souyue.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows (a content part and, beside it off the right edge, a button part) open by a
 * swipe to the left, showing the button part, and close by a swipe to the right or
 * closeOpenedItems.
 */
public class SwipeListView extends ListView {
	/**
	 * Rows currently scrolled open; closeOpenedItems empties it before each new open, so at most
	 * one row stays open.
	 */
	private final List<View> opened = new ArrayList<View>();
	private float downX;
	private View touched;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// pointToPosition gives an adapter position, so subtracting the first visible position
			// turns it into a child index; null when the press is on no row.
			touched = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		} else if (event.getAction() == MotionEvent.ACTION_UP && touched instanceof ViewGroup
				&& ((ViewGroup) touched).getChildCount() > 1) {
			int buttonWidth = ((ViewGroup) touched).getChildAt(1).getWidth();
			float swiped = downX - event.getX();
			// Example: a 200 px button needs more than 100 px of travel either way; shorter moves
			// fall through as ordinary touches.
			if (Math.abs(swiped) > buttonWidth / 2f) {
				closeOpenedItems();
				// Positive travel is a left swipe, which opens the row; a right swipe only closes
				// the open ones.
				if (swiped > 0) {
					touched.scrollTo(buttonWidth, 0);
					opened.add(touched);
				}
				// a swipe is no tap on the row
				event.setAction(MotionEvent.ACTION_CANCEL);
				// The cancelled event still reaches ListView so it ends its own press and scroll
				// tracking.
				super.onTouchEvent(event);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public void closeOpenedItems() {
		for (View row : opened) {
			row.scrollTo(0, 0);
		}
		opened.clear();
	}
}
