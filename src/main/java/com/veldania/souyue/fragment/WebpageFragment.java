/*
 * Only hands its context and navigation bar to SRPFragment; the web page subscription page adds
 * nothing.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "网页订阅" (web page subscription) page.
 */
public class WebpageFragment extends SRPFragment {

	public WebpageFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
