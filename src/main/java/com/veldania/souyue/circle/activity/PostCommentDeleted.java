/*
 * Callback run after a comment is removed. When the adapter has no rows left, it switches the list
 * to its empty state. In every case it decrements the number shown in the comment counter.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import app.forum.ResultCallback;

final class PostCommentDeleted implements ResultCallback {
    final DetailActivity activity;

    PostCommentDeleted(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Lowers the displayed comment count by one on result.
     */
    @Override
    public final void onResult(Object obj) {
        // With no comments left, the empty view shows and the footer is removed.
        if (this.activity.commentAdapter.getCount() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.commentListView.removeFooterView(this.activity.footerView);
        }
        // The count is read back from the view's text and shown one lower, e.g. "12" becomes "11".
        this.activity.commentCountView.setText(""
                + (Integer.parseInt(this.activity.commentCountView
                        .getText().toString()) - 1));
    }
}
