/*
 * Reaches into SRPActivity's loadingHelper and viewPager fields; for any other activity both
 * methods do nothing.
 */
package com.veldania.souyue.utils;

import android.app.Activity;

import com.veldania.souyue.activity.SRPActivity;

/**
 * What a page of SRPActivity's outer pager asks of it: the loading view hidden once the page has its
 * data, and a swipe past the page's own first or last tab handed over as a turn of the outer pager.
 */
public final class LoadingUtils {

	public static void hideLoading(Activity activity) {
		if (activity instanceof SRPActivity) {
			((SRPActivity) activity).loadingHelper.hideLoading();
		}
	}

	/** Turns the outer pager from page pos to the next page ("left") or the one before ("right"). */
	public static void switchPage(int pos, Activity activity, String direction) {
		if (activity instanceof SRPActivity) {
			((SRPActivity) activity).viewPager.setCurrentItem("left".equals(direction) ? pos + 1 : pos - 1);
		}
	}
}
