package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class PostCommentInputDismissed implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    PostCommentInputDismissed(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Restoring the page is deferred by 500 ms on the input bar's queue after the dialog closes.
     */
    public final void onDismiss(DialogInterface dialog) {
        this.activity.inputBar.postDelayed(new Runnable() {
            public final void run() {
                // Brings the bottom bar back, collapses the input bar, and redraws the comments.
                PostCommentInputDismissed.this.activity.bottomBar
                        .setVisibility(0);
                PostCommentInputDismissed.this.activity.inputBar
                        .setExpanded(false);
                PostCommentInputDismissed.this.activity.commentAdapter
                        .notifyDataSetChanged();
                // Empty view follows the adapter: VISIBLE (0) when empty, GONE (8) otherwise.
                if (PostCommentInputDismissed.this.activity.commentAdapter
                        .getCount() == 0) {
                    PostCommentInputDismissed.this.activity.emptyView
                            .setVisibility(0);
                } else {
                    PostCommentInputDismissed.this.activity.emptyView
                            .setVisibility(8);
                }
            }
        }, 500);
    }
}
