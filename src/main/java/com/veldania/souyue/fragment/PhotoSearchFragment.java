/*
 * Passes its context and navigation bar on to SRPFragment; the picture search page adds nothing of
 * its own.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "图片搜索" (picture search) page.
 */
public class PhotoSearchFragment extends SRPFragment {

	public PhotoSearchFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
