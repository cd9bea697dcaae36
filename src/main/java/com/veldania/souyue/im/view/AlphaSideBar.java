/*
 * Draws the 26 letters evenly down its height and turns the height of a touch into a letter. It
 * asks the listener for that letter's row and scrolls the list there when the answer is not
 * negative.
 */
package com.veldania.souyue.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The letters A to Z beside the contact list: touching a letter moves the list to the row its
 * listener gives for it.
 */
public class AlphaSideBar extends View {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private AlphaSideBarListener listener;

	public AlphaSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 scaled by the screen density, so the letters are 12dp in pixels.
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setListView(ListView listView, AlphaSideBarListener listener) {
		this.listView = listView;
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			// Each letter's baseline sits at the bottom of its slot: with height 520 each slot is
			// 20 high, so A sits at 20 and Z at 520.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Truncates toward zero. With height 520, y=130 gives 6 (G) and y=520 gives 26, which is
		// ignored. setListView must have been called before the first touch.
		int index = (int) (event.getY() * LETTERS.length() / getHeight());
		if (index >= 0 && index < LETTERS.length()) {
			int position = listener.getPositionForLetter(LETTERS.charAt(index));
			if (position >= 0) {
				listView.setSelection(position);
			}
		}
		// Consuming every event keeps the move events coming, so dragging walks through the
		// letters.
		return true;
	}

	/** Finds the list row of a letter's header, or -1. */
	public interface AlphaSideBarListener {
		int getPositionForLetter(char letter);
	}
}
