/*
 * Only hands its context and navigation bar to SRPFragment; the web search page adds nothing
 * further.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "web" (web search) page.
 */
public class KunlunJueFragment extends SRPFragment {

	public KunlunJueFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
