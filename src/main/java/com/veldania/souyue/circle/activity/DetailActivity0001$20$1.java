package com.veldania.souyue.circle.activity;

/**
 * Shows the network error state again after a retry that found no network.
 */
final class DetailActivity0001$20$1 implements Runnable {
    final DetailActivity0001$20 parent;

    DetailActivity0001$20$1(DetailActivity0001$20 parent) {
        this.parent = parent;
    }

    public final void run() {
        this.parent.activity.loadingView.showNetError();
    }
}
