package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$32 implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    DetailActivity0001$32(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Restoring the page is deferred by 500 ms on the input bar's queue after the dialog closes.
     */
    public final void onDismiss(DialogInterface dialog) {
        this.activity.inputBar.postDelayed(new Runnable() {
            public final void run() {
                // Brings the bottom bar back, collapses the input bar, and redraws the comments.
                DetailActivity0001$32.this.activity.bottomBar
                        .setVisibility(0);
                DetailActivity0001$32.this.activity.inputBar
                        .setExpanded(false);
                DetailActivity0001$32.this.activity.commentAdapter
                        .notifyDataSetChanged();
                // Empty view follows the adapter: VISIBLE (0) when empty, GONE (8) otherwise.
                if (DetailActivity0001$32.this.activity.commentAdapter
                        .getCount() == 0) {
                    DetailActivity0001$32.this.activity.emptyView
                            .setVisibility(0);
                } else {
                    DetailActivity0001$32.this.activity.emptyView
                            .setVisibility(8);
                }
            }
        }, 500);
    }
}
