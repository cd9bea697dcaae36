/*
 * Passes its context and navigation bar on to SRPFragment; the encyclopedia page adds nothing of
 * its own.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "百科" (encyclopedia) page.
 */
public class XiaoDanganFragment extends SRPFragment {

	public XiaoDanganFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
