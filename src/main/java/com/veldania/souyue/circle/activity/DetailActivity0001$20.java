package com.veldania.souyue.circle.activity;

import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.ui.LoadingHelper;

final class DetailActivity0001$20 implements LoadingHelper.LoadingCallback {
    final DetailActivity activity;

    DetailActivity0001$20(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        // With no network, the error view returns after 500 ms instead of reloading; otherwise the
        // page data reloads.
        if (!CirclePresenter.isNetworkAvailable()) {
            this.activity.webView.postDelayed(
                    new DetailActivity0001$20$1(this), 500L);
        } else {
            this.activity.loadData();
        }
    }
}
