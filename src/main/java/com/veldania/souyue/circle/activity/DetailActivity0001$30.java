package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class DetailActivity0001$30 implements ResultCallback {
    final DetailActivity0001 activity;

    DetailActivity0001$30(DetailActivity0001 activity) {
        this.activity = activity;
    }

    /**
     * Shows the comment input once the result arrives; the result object is ignored.
     */
    @Override
    public final void onResult(Object obj) {
        DetailActivity0001.showCommentInput(this.activity);
    }
}
