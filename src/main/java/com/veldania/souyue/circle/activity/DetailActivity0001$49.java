package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the activity reference and the type List<CommentsForCircleAndNews>; adds no methods.
 */
final class DetailActivity0001$49 extends TypeToken<List<CommentsForCircleAndNews>> {
    final DetailActivity detailActivity;

    DetailActivity0001$49(DetailActivity detailActivity) {
        super();
        this.detailActivity = detailActivity;
    }
}
