/*
 * Connects the shared A–Z side bar to the city list by answering each touched letter from the
 * list's own adapter, so the bar keeps no index of its own.
 */
package com.veldania.souyue.ent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.veldania.souyue.im.view.AlphaSideBar;

/**
 * The letters A to Z beside the city list: touching a letter moves the list to that letter's
 * index row, which the list's adapter finds.
 */
public class CityAlphaSideBar extends AlphaSideBar {

	public CityAlphaSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The list to move; its adapter is a PositionFinder. */
	public void setListView(final ListView listView) {
		// The adapter is read on every touch rather than now, so it must implement PositionFinder
		// by the time the bar is first touched; the letter goes in as a one-character string.
		setListView(listView, new AlphaSideBarListener() {
			@Override
			public int getPositionForLetter(char letter) {
				return ((PositionFinder) listView.getAdapter()).getPositionForSection(String.valueOf(letter));
			}
		});
	}

	/** Finds the list position of a letter's index row, or -1. */
	public interface PositionFinder {
		int getPositionForSection(String section);
	}
}
