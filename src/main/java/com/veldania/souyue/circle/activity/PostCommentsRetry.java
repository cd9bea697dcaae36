/*
 * Retry handler for the comment loading view. The activity's commentsFailed flag decides whether
 * only the comments or the whole page reload, and the spinner is shown in both cases.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingHelper;

final class PostCommentsRetry implements LoadingHelper.LoadingCallback {
    final DetailActivity activity;

    PostCommentsRetry(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        // The spinner shows first; only comments reload if they alone failed, otherwise the whole
        // page reloads.
        this.activity.commentLoadingView.showLoading();
        if (this.activity.commentsFailed) {
            this.activity.loadComments();
        } else {
            this.activity.loadData();
        }
    }
}
