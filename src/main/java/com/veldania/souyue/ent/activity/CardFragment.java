package com.veldania.souyue.ent.activity;

import android.support.v4.app.Fragment;

/**
 * The user's member cards.
 */
public class CardFragment extends Fragment {
	/** Set when a card is opened from the card list. */
	public static boolean cardOpened;
}
