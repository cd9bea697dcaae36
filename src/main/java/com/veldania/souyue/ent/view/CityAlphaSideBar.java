package com.veldania.souyue.ent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The letters A to Z beside the city list: touching a letter moves the list to that letter's
 * index row, which the list's adapter finds.
 */
public class CityAlphaSideBar extends View {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public CityAlphaSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	/** The list to move; its adapter is a PositionFinder. */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() * LETTERS.length() / getHeight());
		if (index >= 0 && index < LETTERS.length()) {
			int position = ((PositionFinder) listView.getAdapter()).getPositionForSection(LETTERS.substring(index, index + 1));
			if (position >= 0) {
				listView.setSelection(position);
			}
		}
		return true;
	}

	/** Finds the list position of a letter's index row, or -1. */
	public interface PositionFinder {
		int getPositionForSection(String section);
	}
}
