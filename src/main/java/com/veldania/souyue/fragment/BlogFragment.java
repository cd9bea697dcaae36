/*
 * Only hands its context and navigation bar to SRPFragment; all behaviour of this page comes from
 * there.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "博客搜索" (blog search) page.
 */
public class BlogFragment extends SRPFragment {

	public BlogFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
