/*
 * Runnable that PostPageRetry posts on the web view; it reaches the activity through that retry
 * handler.
 */
package com.veldania.souyue.circle.activity;

/**
 * Shows the network error state again after a retry that found no network.
 */
final class PostNetErrorShow implements Runnable {
    final PostPageRetry parent;

    PostNetErrorShow(PostPageRetry parent) {
        this.parent = parent;
    }

    public final void run() {
        this.parent.activity.loadingView.showNetError();
    }
}
