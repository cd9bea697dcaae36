/*
 * Retry handler for the page's loading view that checks connectivity through CirclePresenter
 * before reloading. The delayed error display is posted to the web view as a PostNetErrorShow
 * task.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.ui.LoadingHelper;

final class PostPageRetry implements LoadingHelper.LoadingCallback {
    final DetailActivity activity;

    PostPageRetry(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        // With no network, the error view returns after 500 ms instead of reloading; otherwise the
        // page data reloads.
        if (!CirclePresenter.isNetworkAvailable()) {
            this.activity.webView.postDelayed(
                    new PostNetErrorShow(this), 500L);
        } else {
            this.activity.loadData();
        }
    }
}
