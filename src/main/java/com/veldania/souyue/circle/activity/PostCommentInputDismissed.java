/*
 * Dismiss listener for the comment input dialog that restores the detail screen's normal layout.
 * Once the dialog is gone, it schedules a task on the input bar. That task shows the bottom bar
 * again, collapses the input bar, refreshes the comment adapter and sets the empty view from the
 * adapter's row count.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class PostCommentInputDismissed implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    PostCommentInputDismissed(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Restoring the page is deferred by 500 ms on the input bar's queue after the dialog closes.
     */
    public final void onDismiss(DialogInterface dialog) {
        // View.postDelayed runs the Runnable on the UI thread through the view's handler, so the
        // views can be changed inside it.
        this.activity.inputBar.postDelayed(new Runnable() {
            public final void run() {
                // Brings the bottom bar back, collapses the input bar, and redraws the comments.
                PostCommentInputDismissed.this.activity.bottomBar
                        .setVisibility(View.VISIBLE);
                PostCommentInputDismissed.this.activity.inputBar
                        .setExpanded(false);
                PostCommentInputDismissed.this.activity.commentAdapter
                        .notifyDataSetChanged();
                // Empty view follows the adapter: VISIBLE when empty, GONE otherwise.
                if (PostCommentInputDismissed.this.activity.commentAdapter
                        .getCount() == 0) {
                    PostCommentInputDismissed.this.activity.emptyView
                            .setVisibility(View.VISIBLE);
                } else {
                    PostCommentInputDismissed.this.activity.emptyView
                            .setVisibility(View.GONE);
                }
            }
        }, 500);
    }
}
