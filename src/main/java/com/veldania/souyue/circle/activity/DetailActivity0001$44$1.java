package com.veldania.souyue.circle.activity;

final class DetailActivity0001$44$1 implements Runnable {
    final DetailActivity0001$44 parent;

    DetailActivity0001$44$1(DetailActivity0001$44 parent) {
        this.parent = parent;
    }

    /**
     * Calls the page's getNewsInfo JavaScript function inside the web view.
     */
    public final void run() {
        this.parent.detailActivity.webView.loadUrl("javascript:getNewsInfo()");
    }
}
