/*
 * Keeps the hosting activity from onAttach for the helpers below, and also takes it as the tab
 * switcher when it implements TabSwitcher; the three request callbacks do nothing unless a tab
 * overrides them.
 */
package com.veldania.souyue.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import app.net.api.ApiRequest;
import app.net.api.RequestListener;

/**
 * Base of the launcher's tab fragments: the hosting activity and the tab switcher it offers. It
 * follows the requests a tab sends; a tab overrides what it answers.
 */
public class BaseTabFragment extends Fragment implements RequestListener {

	public interface TabSwitcher {
		void switchTab(int index);
	}

	protected Activity activity;
	/**
	 * Stays null when the activity does not implement TabSwitcher, so callers must check it first.
	 */
	protected TabSwitcher tabSwitcher;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if (activity instanceof TabSwitcher) {
			tabSwitcher = (TabSwitcher) activity;
		}
	}

	/**
	 * Both helpers use the attached activity, so they may only be called after onAttach.
	 */
	protected String getResString(int resId) {
		return activity.getString(resId);
	}

	protected void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestStart(ApiRequest request) {
	}

	@Override
	public void onRequestSuccess(ApiRequest request) {
	}

	@Override
	public void onRequestFailed(ApiRequest request) {
	}
}
