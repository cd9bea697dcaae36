package com.veldania.souyue.circle.activity;

final class DetailLoadModuleActivity$30$1
	implements Runnable {
	
	final DetailLoadModuleActivity$30 client;

	DetailLoadModuleActivity$30$1(DetailLoadModuleActivity$30 webViewClient) {
		client = webViewClient;
	}

	@Override
	public final void run() {
		// Runs the page's getNewsInfo() script function in the web view.
		client.activity.webView.loadUrl("javascript:getNewsInfo()");
	}
}
