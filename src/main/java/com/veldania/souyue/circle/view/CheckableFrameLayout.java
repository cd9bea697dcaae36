/*
 * Keeps its own checked flag and mirrors it to an optional Checkable. Every change goes through
 * setChecked, which updates that view and refreshes the drawable state that onCreateDrawableState
 * extends with state_checked.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A frame that a tap checks or unchecks before its click listener runs, passing its state on to the
 * view set with setCheckableView; its drawables show the checked state.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean checked;
	private Checkable checkableView;

	public CheckableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckableView(Checkable view) {
		// Passing the layout itself is treated as null; otherwise setChecked would call itself
		// without end.
		checkableView = view == this ? null : view;
		if (checkableView != null) {
			// A newly attached view takes the current state at once.
			checkableView.setChecked(checked);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checkableView != null) {
			checkableView.setChecked(checked);
		}
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room for state_checked.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
	}
}
