/*
 * Stores each page's type, keyword and srpId as strings in the fragment's argument bundle,
 * creating the bundle on first use. hasRefresh records that the first load has been asked for.
 */
package com.veldania.souyue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veldania.souyue.module.NavigationBar;

/**
 * A page of a result page (activity/MultipleFragment): the list of one navigation bar. Its type,
 * keyword and srpId are kept in its arguments. refresh() is its first load, which the result page asks
 * for the first time the page is shown; hasRefresh says it was asked.
 */
public class SRPFragment extends Fragment {
	public boolean hasRefresh;
	protected NavigationBar navigationBar;

	/**
	 * The framework re-creates fragments through this constructor, and in that case navigationBar
	 * stays null.
	 */
	public SRPFragment() {
	}

	public SRPFragment(Context context, NavigationBar navigationBar) {
		this.navigationBar = navigationBar;
	}

	public void setType(String type) {
		arguments().putString("type", type);
	}

	public void setKeyword(String keyword) {
		arguments().putString("keyword", keyword);
	}

	public void setSrpId(String srpId) {
		arguments().putString("srpId", srpId);
	}

	public void refresh() {
		hasRefresh = true;
	}

	/**
	 * Lets each setter work before any arguments were given, with all of them writing into the
	 * same bundle.
	 */
	private Bundle arguments() {
		if (getArguments() == null) {
			setArguments(new Bundle());
		}
		return getArguments();
	}
}
