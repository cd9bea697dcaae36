/*
 * Runnable built with a PostWebViewClient that puts the detail web view back at the activity's
 * stored webScrollY. It reaches the web view through the client's detailActivity.
 */
package com.veldania.souyue.circle.activity;

final class PostScrollRestore implements Runnable {
    final PostWebViewClient parent;

    PostScrollRestore(PostWebViewClient parent) {
        this.parent = parent;
    }

    /**
     * Lays the web view out again, then restores the saved vertical scroll offset.
     */
    public final void run() {
        this.parent.detailActivity.webView.requestLayout();
        this.parent.detailActivity.webView.scrollTo(0, this.parent.detailActivity.webScrollY);
    }
}
