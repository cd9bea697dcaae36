/*
 * Only hands its context and navigation bar to SRPFragment; the Weibo search page adds nothing
 * else.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "微博搜索" (Weibo search) page.
 */
public class WeiboFragment extends SRPFragment {

	public WeiboFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
