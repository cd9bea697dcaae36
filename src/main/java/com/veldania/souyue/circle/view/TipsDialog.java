/*
 * Applies a caller-chosen layout, theme, gravity, offset and size to one dialog window, once, in
 * the constructor.
 */
package com.veldania.souyue.circle.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

/**
 * A dialog of the given layout placed at (x, y) from the given gravities of the window, in the given
 * size.
 */
public class TipsDialog extends Dialog {

	public TipsDialog(Activity activity, int x, int y, int width, int height, int layoutId, int style,
			int horizontalGravity, int verticalGravity) {
		super(activity, style);
		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = horizontalGravity | verticalGravity;
		params.x = x;
		params.y = y;
		params.width = width;
		params.height = height;
		// The attributes are edited on the window's own object and then handed back so the window
		// applies them; x and y count from the edges the gravity names.
		getWindow().setAttributes(params);
	}
}
