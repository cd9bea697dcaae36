/*
 * Passes its context and navigation bar to SRPFragment, which does all the work for these other
 * categories.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's page for a bar of any other category.
 */
public class CommonFragment extends SRPFragment {

	public CommonFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
