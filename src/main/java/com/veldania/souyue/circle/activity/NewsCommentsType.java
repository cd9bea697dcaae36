/*
 * Captures the full generic type List<CommentsForCircleAndNews>. Gson can then read such a list
 * from JSON, because the subclass keeps the type argument through erasure.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken of a CommentsForCircleAndNews list; it only stores the activity.
 */
final class NewsCommentsType extends
        TypeToken<List<CommentsForCircleAndNews>> {
    final DetailLoadModuleActivity activity;
    NewsCommentsType(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }
}
