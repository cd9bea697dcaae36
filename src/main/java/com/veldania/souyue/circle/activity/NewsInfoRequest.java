/*
 * Runnable that NewsWebViewClient posts after a page loads. It reaches the web view through the
 * client's activity field.
 */
package com.veldania.souyue.circle.activity;

final class NewsInfoRequest
	implements Runnable {
	
	final NewsWebViewClient client;

	NewsInfoRequest(NewsWebViewClient webViewClient) {
		client = webViewClient;
	}

	@Override
	public final void run() {
		// Runs the page's getNewsInfo() script function in the web view.
		client.activity.webView.loadUrl("javascript:getNewsInfo()");
	}
}
