/*
 * In edit mode, a press on a row's drag handle is claimed in onInterceptTouchEvent, which records
 * the row's position in dragFrom. From then on onTouchEvent consumes the whole gesture and, on
 * release over a row, reports the move. With no drag in progress, and always outside edit mode,
 * touches go to the ListView as usual.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import adapters.HomePageAdapter;

/**
 * A list whose rows can be reordered in edit mode: a row taken by its drag handle (the dragHandle
 * of the HomePageAdapter.ViewHolder in its tag) and let go over another row reaches the
 * DropListener as (from, to).
 */
public class TouchInterceptorListView extends ListView {
	private boolean editMode;
	private DropListener dropListener;
	/**
	 * INVALID_POSITION means no drag is in progress.
	 */
	private int dragFrom = INVALID_POSITION;

	public TouchInterceptorListView(Context context) {
		super(context);
	}

	public TouchInterceptorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** Shows or hides the rows' delete and drag handles. */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Redraws the rows so they can show or hide their handles for the new mode.
		invalidateViews();
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (editMode && event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// Turns the adapter position into a child index, e.g. position 7 with first visible 5
			// gives the third child.
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (row != null && row.getTag() instanceof HomePageAdapter.ViewHolder) {
				View handle = ((HomePageAdapter.ViewHolder) row.getTag()).dragHandle;
				// Only a press within the handle's left and right bounds starts a drag.
				if (event.getX() >= handle.getLeft() && event.getX() < handle.getRight()) {
					dragFrom = position;
					// Claiming the gesture here sends the rest of its events to onTouchEvent.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			int to = pointToPosition((int) event.getX(), (int) event.getY());
			// A cancel, or a release outside every row, ends the drag without a drop. Letting go
			// on the row's own place still reports, e.g. drop(3, 3).
			if (event.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && dropListener != null) {
				dropListener.drop(dragFrom, to);
			}
			dragFrom = INVALID_POSITION;
		}
		// Consumes every event of the drag, so the list neither scrolls nor clicks meanwhile.
		return true;
	}

	public interface DropListener {
		void drop(int from, int to);
	}
}
