/*
 * Gson type token for the same List<CommentsForCircleAndNews> type as PostCommentsType.
 * Subclassing TypeToken is what lets Gson see the generic element type at runtime.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the activity reference and the type List<CommentsForCircleAndNews>; adds no methods.
 */
final class PostMoreCommentsType extends TypeToken<List<CommentsForCircleAndNews>> {
    final DetailActivity detailActivity;

    PostMoreCommentsType(DetailActivity detailActivity) {
        super();
        this.detailActivity = detailActivity;
    }
}
