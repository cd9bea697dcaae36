/*
 * Builds a focusable, content-sized popup from the circle_popup layout, fills its three text views
 * once from a CircleIndexMenuInfo in the constructor, and places it at the top right of a window
 * through show. The Activity is kept only so show can fall back to its decor view when no parent
 * is given.
 */
package com.veldania.souyue.circle.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.wangluoyingxiao.R;

/**
 * The menu of an interest circle (its name, description and member count), popped up over the
 * screen; a tap outside closes it.
 */
public class CirclePopupView extends PopupWindow {
	private final Activity activity;

	public CirclePopupView(Activity activity, CircleIndexMenuInfo menuInfo) {
		super(View.inflate(activity, R.layout.circle_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		// A non-null background is what lets a focusable PopupWindow close on an outside tap or
		// Back on older Android releases.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		View view = getContentView();
		((TextView) view.findViewById(R.id.tv_circle_name)).setText(menuInfo.getInterestName());
		((TextView) view.findViewById(R.id.tv_circle_desc)).setText(menuInfo.getInterestDesc());
		((TextView) view.findViewById(R.id.tv_circle_members)).setText(
				activity.getString(R.string.circle_members, menuInfo.getMemberCount()));
	}

	/** Shows the menu at the top right of the parent's window (the screen's without one), yOffset down. */
	public void show(View parent, int yOffset) {
		showAtLocation(parent != null ? parent : activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, yOffset);
	}
}
