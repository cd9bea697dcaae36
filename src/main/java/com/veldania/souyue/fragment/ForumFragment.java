/*
 * Only hands its context and navigation bar to SRPFragment; the forum page adds nothing of its
 * own.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "论坛搜索" (forum search) page.
 */
public class ForumFragment extends SRPFragment {

	public ForumFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
