/*
 * Only hands its context and navigation bar to SRPFragment; the original posts page adds nothing
 * else.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "原创" (original posts) page.
 */
public class MySharesFragment extends SRPFragment {

	public MySharesFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
