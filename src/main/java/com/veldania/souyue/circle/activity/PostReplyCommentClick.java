/*
 * Click listener for the detail screen's reply popup. It keeps the DetailActivity it was built
 * with and, on a tap, replaces that activity's popup with the comment input.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class PostReplyCommentClick implements View.OnClickListener {
    final DetailActivity activity;

    PostReplyCommentClick(DetailActivity activity) {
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
