package com.veldania.souyue.circle.activity;

import app.forum.ResultCallback;

final class DetailActivity0001$31 implements ResultCallback {
    final DetailActivity0001 activity;

    DetailActivity0001$31(DetailActivity0001 activity) {
        this.activity = activity;
    }

    /**
     * Reloads the comment list on result; the result object is not read.
     */
    @Override
    public final void onResult(Object obj) {
        DetailActivity0001.refreshComments(this.activity);
    }
}
