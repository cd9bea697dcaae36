/*
 * Sends every touch through a gesture detector first and finishes the screen, as back does, on a
 * rightward fling.
 */
package com.veldania.souyue.bases;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veldania.souyue.ui.LoadingHelper;

/**
 * A screen that a swipe to the right closes, as the back button does.
 */
public class RightSwipeActivity extends BaseActivity {
	protected Activity activity;
	private GestureDetector swipeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling counts when it moves over 200 px right with under 100 px of vertical
				// drift. For example, 250 right and 40 down closes the screen, while 250 right and
				// 120 down does not. e1 can be null, hence the check.
				if (e1 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 100) {
					onBackPressed();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A swipe the detector consumes never reaches the views beneath.
		return swipeDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}

	/** The screen's loading view, for screens that have one. */
	protected LoadingHelper loadingHelper;
}
