package com.veldania.souyue.circle.activity;

final class DetailLoadModuleActivity$30$2 
	implements Runnable {
	
	final DetailLoadModuleActivity$30 client;

	DetailLoadModuleActivity$30$2(DetailLoadModuleActivity$30 webViewClient) {
		client = webViewClient;
	}

	@Override
	public final void run() {
		client.activity.webView.requestLayout();
		// Relayouts first, so the scroll to scrollY uses the new content size.
		client.activity.webView.scrollTo(0, client.activity.scrollY);
	}
}
