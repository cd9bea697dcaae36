/*
 * Only hands its context and navigation bar to SRPFragment; the best posts page adds nothing else.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "精华区" (best posts) page.
 */
public class RecommendFragment extends SRPFragment {

	public RecommendFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
