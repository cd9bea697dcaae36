/*
 * Same list type as NewsCommentsType, kept as a separate subclass. Both let Gson read a
 * List<CommentsForCircleAndNews>, whose generic type would otherwise be lost to erasure.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class NewsMoreCommentsType
        extends TypeToken<List<CommentsForCircleAndNews>> {

    final DetailLoadModuleActivity activity;

    /**
     * Gson TypeToken of a CommentsForCircleAndNews list; it adds no behaviour beyond the
     * activity field.
     */
    NewsMoreCommentsType(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }
}
