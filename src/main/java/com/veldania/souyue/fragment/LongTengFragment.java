/*
 * Passes its context and navigation bar on to SRPFragment; the companies page adds no behaviour of
 * its own.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "推荐企业" (recommended companies) page.
 */
public class LongTengFragment extends SRPFragment {

	public LongTengFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
