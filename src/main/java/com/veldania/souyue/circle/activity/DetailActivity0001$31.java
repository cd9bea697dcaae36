package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class DetailActivity0001$31 implements ResultCallback {
    final DetailActivity activity;

    DetailActivity0001$31(DetailActivity activity) {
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
