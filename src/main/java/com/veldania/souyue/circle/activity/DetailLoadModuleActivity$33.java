package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

import s.a_2;

/**
 * Subclass of a_2 for a CommentsForCircleAndNews list; it only stores the activity.
 */
final class DetailLoadModuleActivity$33 extends
        a_2<List<CommentsForCircleAndNews>> {
    final DetailLoadModuleActivity activity;
    DetailLoadModuleActivity$33(DetailLoadModuleActivity detailloadthemeactivity) {
        activity = detailloadthemeactivity;
    }
}
