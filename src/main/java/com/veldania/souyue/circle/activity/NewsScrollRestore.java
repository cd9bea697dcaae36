/*
 * Runnable that NewsWebViewClient posts 200 ms after a page finishes loading. It returns the web
 * view to the activity's saved scrollY.
 */
package com.veldania.souyue.circle.activity;

final class NewsScrollRestore 
	implements Runnable {
	
	final NewsWebViewClient client;

	NewsScrollRestore(NewsWebViewClient webViewClient) {
		client = webViewClient;
	}

	@Override
	public final void run() {
		client.activity.webView.requestLayout();
		// Relayouts first, so the scroll to scrollY uses the new content size.
		client.activity.webView.scrollTo(0, client.activity.scrollY);
	}
}
