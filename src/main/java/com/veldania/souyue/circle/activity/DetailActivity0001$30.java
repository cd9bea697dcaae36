package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class DetailActivity0001$30 implements ResultCallback {
    final DetailActivity activity;

    DetailActivity0001$30(DetailActivity activity) {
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
