/*
 * Reselect listener for the detail screen's tab indicator. It takes the NavigationBar at the
 * tapped position from the activity's navigationBars and reopens that tab, either by the bar's url
 * or by a navigation page built from the activity's srpId, keyword and interestName plus the bar's
 * title and md5.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

import prefs.InterestPrefs;

/**
 * Handles a tap on the navigation tab that is already selected.
 */
final class PostTabReselectListener implements TabPageIndicator.OnTabReselectListener {
    final DetailActivity activity;

    PostTabReselectListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(int position) {
        // With no bar list loaded the tap does nothing, and no click is recorded.
        if (activity.navigationBars != null) {
            NavigationBar navigationBar = activity.navigationBars
                    .get(position);
            // Reselecting position 0 neither navigates nor records a click; only the later tabs
            // respond.
            if (position != 0) {
                // navigationType 1 opens the bar's url directly; any other type opens a navigation
                // page by srpId and keyword.
                if (activity.navigationType == 1) {
                    activity.openNavigationUrl(navigationBar.url(),
                            navigationBar.title(),
                            navigationBar.md5());
                } else {
                    DetailActivity.openNavigationPage(
                            activity,
                            activity.srpId,
                            activity.keyword,
                            activity.keyword,
                            activity.interestName,
                            navigationBar.title(),
                            navigationBar.md5(), 3);
                }
                // Runs after either branch, so both kinds of navigation count as a tab click.
                InterestPrefs.recordTabClick(activity);
            }
        }
    }
}
