package com.veldania.souyue.circle.activity;

import com.veldania.souyue.module.NavigationBar;

import java.util.List;

import s.a_2;

/**
 * Subclass of a_2 for a NavigationBar list; it only stores the activity.
 */
final class DetailLoadModuleActivity$36 extends a_2<List<NavigationBar>> {
    final DetailLoadModuleActivity activity;
    DetailLoadModuleActivity$36(DetailLoadModuleActivity detailloadthemeactivity) {
        activity = detailloadthemeactivity;
    }
}
