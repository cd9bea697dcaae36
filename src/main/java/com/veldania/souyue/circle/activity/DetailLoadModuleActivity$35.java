package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

import s.a_2;

final class DetailLoadModuleActivity$35
        extends a_2<List<CommentsForCircleAndNews>> {

    final DetailLoadModuleActivity activity;

    /**
     * Subclass of a_2 for a CommentsForCircleAndNews list; it adds no behaviour beyond the
     * activity field.
     */
    DetailLoadModuleActivity$35(DetailLoadModuleActivity detailloadthemeactivity) {
        activity = detailloadthemeactivity;
    }
}
