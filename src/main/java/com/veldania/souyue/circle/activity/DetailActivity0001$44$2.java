package com.veldania.souyue.circle.activity;

final class DetailActivity0001$44$2 implements Runnable {
    final DetailActivity0001$44 parent;

    DetailActivity0001$44$2(DetailActivity0001$44 parent) {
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
