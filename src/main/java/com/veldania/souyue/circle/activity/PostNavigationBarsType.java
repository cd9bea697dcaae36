/*
 * Gson type token that keeps List<NavigationBar> available at runtime through subclassing, so a
 * JSON array can be parsed into a typed list.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.module.NavigationBar;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the activity reference and the type List<NavigationBar>; adds no methods.
 */
final class PostNavigationBarsType extends TypeToken<List<NavigationBar>> {
    final DetailActivity detailActivity;

    PostNavigationBarsType(DetailActivity detailActivity) {
        super();
        this.detailActivity = detailActivity;
    }
}
