/*
 * Runnable used by PostWebViewClient; it reaches the detail activity's web view through that
 * client's detailActivity field.
 */
package com.veldania.souyue.circle.activity;

final class PostInfoRequest implements Runnable {
    final PostWebViewClient parent;

    PostInfoRequest(PostWebViewClient parent) {
        this.parent = parent;
    }

    /**
     * Calls the page's getNewsInfo JavaScript function inside the web view.
     */
    public final void run() {
        this.parent.detailActivity.webView.loadUrl("javascript:getNewsInfo()");
    }
}
