/*
 * Builds one tab per adapter item in a sideways-scrolling row and tracks which one is current.
 * notifyDataSetChanged rebuilds the tab views from the adapter and reapplies the current item.
 * setCurrentItem marks that tab selected and scrolls it to the middle. A tap runs setCurrentItem
 * and then tells the reselect listener the tab's position, even when that tab was already current.
 */
package com.veldania.souyue.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A sideways-scrolling row of tabs, one view per item of its adapter. The current tab is marked
 * selected and scrolled into view; a tap on a tab makes it current and tells the listener.
 */
public class TabPageIndicator extends HorizontalScrollView {

	public interface OnTabReselectListener {
		void onTabReselected(int position);
	}

	/**
	 * Holds the tab views in adapter order, so a child index equals the item position.
	 */
	private final LinearLayout tabs;
	private BaseAdapter adapter;
	private OnTabReselectListener listener;
	private int currentItem;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	public void setOnTabReselectedListener(OnTabReselectListener listener) {
		this.listener = listener;
	}

	/** Makes the tabs again from the adapter. */
	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		// Needs an adapter to be set first; setViewAdapter calls this right after storing one.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tab = adapter.getView(i, null, tabs);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
					if (listener != null) {
						listener.onTabReselected(position);
					}
				}
			});
			tabs.addView(tab);
		}
		// Reapplies the stored current item so the rebuilt tabs keep their selection; an index
		// past the new count leaves every tab unselected and scrolls nowhere.
		setCurrentItem(currentItem);
	}

	/** Marks the tab at item (none for -1) and scrolls it to the middle. */
	public void setCurrentItem(int item) {
		currentItem = item;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == item);
		}
		if (item >= 0 && item < tabs.getChildCount()) {
			View tab = tabs.getChildAt(item);
			// Centers the tab: a tab 100px wide at left 400, in a view 300px wide, scrolls to 400
			// + (100 - 300) / 2 = 300.
			smoothScrollTo(tab.getLeft() + (tab.getWidth() - getWidth()) / 2, 0);
		}
	}
}
