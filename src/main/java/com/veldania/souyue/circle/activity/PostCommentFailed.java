/*
 * Result callback that reopens the comment input through the activity's static showCommentInput
 * helper whenever it fires, whatever outcome the result carries.
 */
package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class PostCommentFailed implements ResultCallback {
    final DetailActivity activity;

    PostCommentFailed(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the comment input once the result arrives; the result object is ignored.
     */
    @Override
    public final void onResult(Object obj) {
        DetailActivity.showCommentInput(this.activity);
    }
}
