package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken of a CommentsForCircleAndNews list; it only stores the activity.
 */
final class DetailLoadModuleActivity$33 extends
        TypeToken<List<CommentsForCircleAndNews>> {
    final DetailLoadModuleActivity activity;
    DetailLoadModuleActivity$33(DetailLoadModuleActivity detailloadthemeactivity) {
        activity = detailloadthemeactivity;
    }
}
