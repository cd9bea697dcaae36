/*
 * Listens for a tab tapped again on the page indicator. It looks the tapped page up in
 * activity.navigationBars, so page must be a valid index. loadMode decides whether the bar's URL
 * loads in place or a result page opens, and each reload is counted through InterestPrefs.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

import prefs.InterestPrefs;

/**
 * 重复点击tab重新加载
 */
final class NewsTabReselectListener 
	implements TabPageIndicator.OnTabReselectListener {
	
	final DetailLoadModuleActivity activity;
	
	/**
	 * Reacts to a tab tapped again by reloading that tab's content.
	 */
	NewsTabReselectListener(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabReselected(int page) {
		if (activity.navigationBars != null) {
			// get runs before the page check, so even tab 0 needs a valid entry in the list.
			NavigationBar bar = activity.navigationBars.get(page);
			// Tab 0 is never reloaded; other tabs load the bar's URL when loadMode is 1, else go
			// through openResultPage.
			if (page != 0) {
				if (activity.loadMode == 1)
					activity.loadUrl(bar.url(), bar.title(), bar.md5());
				else
					DetailLoadModuleActivity.openResultPage(
						activity, activity.srpId, 
						activity.keyword, activity.keyword, 
						activity.circleName, bar.title(), 
						bar.md5(), 3);
				InterestPrefs.recordTabClick(activity);
			}
		}
	}
}
