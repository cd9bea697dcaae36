/*
 * Reorders a grid's items by dragging them in edit mode. onTouchEvent remembers the position
 * pressed at ACTION_DOWN. On each ACTION_MOVE over a different item, it asks a ReorderableAdapter
 * to move the dragged item there, then follows the item to its new position. startEditMode and
 * stopEditMode switch the mode, and stopping also forgets the drag. In edit mode, a release
 * reaches GridView as a cancel.
 */
package com.veldania.souyue.ui.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items are dragged to new places in edit mode: moving a pressed item over another
 * moves it there in the adapter.
 */
public class DynamicGridView extends GridView {

	/** An adapter whose items can be moved. */
	public interface ReorderableAdapter extends ListAdapter {
		void reorderItems(int originalPosition, int newPosition);
	}

	private boolean editMode;
	/**
	 * Adapter position of the item being dragged; INVALID_POSITION while no finger is down on an
	 * item.
	 */
	private int dragPosition = INVALID_POSITION;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void startEditMode() {
		editMode = true;
	}

	public void stopEditMode() {
		editMode = false;
		dragPosition = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// kept outside edit mode too: a long press starts edit mode in the middle of the drag
			dragPosition = pointToPosition((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true here keeps GridView from scrolling during a drag; outside edit mode,
			// or with a plain adapter, the move falls through and scrolls as usual.
			if (editMode && dragPosition != INVALID_POSITION && getAdapter() instanceof ReorderableAdapter) {
				int position = pointToPosition((int) event.getX(), (int) event.getY());
				if (position != INVALID_POSITION && position != dragPosition) {
					((ReorderableAdapter) getAdapter()).reorderItems(dragPosition, position);
					// Following the item keeps each later move relative to where it now is:
					// dragging item 2 over 3 and then 4 calls reorderItems(2, 3), then
					// reorderItems(3, 4).
					dragPosition = position;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			if (editMode) {
				// a drop is no tap on the item
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
