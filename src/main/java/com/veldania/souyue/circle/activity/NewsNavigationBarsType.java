/*
 * Captures List<NavigationBar> as a full generic type for Gson. NavigationBar is the element type
 * that NewsTabReselectListener reads from activity.navigationBars.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.module.NavigationBar;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken of a NavigationBar list; it only stores the activity.
 */
final class NewsNavigationBarsType extends TypeToken<List<NavigationBar>> {
    final DetailLoadModuleActivity activity;
    NewsNavigationBarsType(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }
}
