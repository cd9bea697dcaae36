/*
 * Immutable description of one menu entry, with all four values fixed by the constructor.
 */
package com.veldania.souyue.ent.model;

import android.view.View;

/**
 * An entry of a "more" menu: icon, title, background and what a tap does.
 */
public class MoreItem {
	/**
	 * resId and bgResId are resource ids, while text is a ready string rather than a resource id.
	 */
	private final int resId;
	private final String text;
	private final int bgResId;
	private final View.OnClickListener clickListener;

	public MoreItem(int resId, String text, int bgResId, View.OnClickListener clickListener) {
		this.resId = resId;
		this.text = text;
		this.bgResId = bgResId;
		this.clickListener = clickListener;
	}

	public int getResId() {
		return resId;
	}

	public String getText() {
		return text;
	}

	public int getBgResId() {
		return bgResId;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
