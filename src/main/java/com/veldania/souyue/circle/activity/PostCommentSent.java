/*
 * Result callback for a sent comment that asks the activity, through its static refreshComments
 * helper, to load the comment list again.
 */
package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class PostCommentSent implements ResultCallback {
    final DetailActivity activity;

    PostCommentSent(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the comment list on result; the result object is not read.
     */
    @Override
    public final void onResult(Object obj) {
        DetailActivity.refreshComments(this.activity);
    }
}
