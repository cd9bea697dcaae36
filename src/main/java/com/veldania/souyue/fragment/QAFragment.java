/*
 * Only hands its context and navigation bar to SRPFragment; the questions page adds nothing else.
 */
package com.veldania.souyue.fragment;

import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * The result page's "有问必答" (questions and answers) page.
 */
public class QAFragment extends SRPFragment {

	public QAFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
