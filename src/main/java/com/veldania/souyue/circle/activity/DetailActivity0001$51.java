package com.veldania.souyue.circle.activity;

import com.veldania.souyue.module.NavigationBar;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the activity reference and the type List<NavigationBar>; adds no methods.
 */
final class DetailActivity0001$51 extends TypeToken<List<NavigationBar>> {
    final DetailActivity detailActivity;

    DetailActivity0001$51(DetailActivity detailActivity) {
        super();
        this.detailActivity = detailActivity;
    }
}
