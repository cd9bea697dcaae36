package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity0001$19 implements View.OnClickListener {
    final DetailActivity activity;

    DetailActivity0001$19(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the reply popup before showing the inline comment input in its place.
     */
    public final void onClick(View v) {
        this.activity.replyPopup.dismiss();
        DetailActivity.showCommentInput(this.activity);
    }
}
