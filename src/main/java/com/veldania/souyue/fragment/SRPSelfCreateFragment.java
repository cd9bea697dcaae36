/*
 * Builds the users' own posts page from its context and navigation bar, which SRPFragment keeps;
 * all its behaviour comes from SRPFragment.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

import config.AppConfigProvider;

/**
 * The result page's "网友原创" (users' own posts) page.
 */
public class SRPSelfCreateFragment extends SRPFragment {

	public SRPSelfCreateFragment(Context context, NavigationBar navigationBar, AppConfigProvider provider) {
		super(context, navigationBar);
	}
}
