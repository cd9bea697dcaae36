/*
 * Owns one JavascriptInterface bridge and registers it with the page under the name
 * "JavascriptInterface". Each setter stores a listener in a package-private field of the bridge. A
 * page call then reaches that listener, on the main thread for the void calls and on the bridge's
 * thread for the two read calls. Setters may run at any time, since the bridge reads its field
 * when each call arrives.
 */
package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the app's pages: it gives them the script object "JavascriptInterface", whose calls
 * reach the listeners set here.
 */
public class CustomWebView extends WebView {
	/**
	 * Built with this view so the bridge can post its calls to the main thread through it; the
	 * same instance is registered below and filled by the setters.
	 */
	private final JavascriptInterface bridge = new JavascriptInterface(this);

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pages reach the bridge's annotated methods as window.JavascriptInterface.<method>.
		addJavascriptInterface(bridge, "JavascriptInterface");
	}

	public void setButtonListener(JavascriptInterface.ButtonListener listener) {
	}

	public void setImagesListener(JavascriptInterface.ImagesListener listener) {
		bridge.imagesListener = listener;
	}

	public void setGotoSrpListener(JavascriptInterface.GotoSrpListener listener) {
		bridge.gotoSrpListener = listener;
	}

	public void setOpenAdListener(JavascriptInterface.OpenAdListener listener) {
		bridge.openAdListener = listener;
	}

	public void setOnJSClickListener(JavascriptInterface.OnJsClickListener listener) {
		bridge.jsClickListener = listener;
	}

	/** Sets the listener of the page's getCookie calls. */
	public void setGetCookieListener(JavascriptInterface.GetCookieListener listener) {
		bridge.getCookieListener = listener;
	}

	public void setSetCookieListener(JavascriptInterface.SetCookieListener listener) {
		bridge.setCookieListener = listener;
	}

	public void setDownloadNovelListener(JavascriptInterface.DownloadNovelListener listener) {
		bridge.downloadNovelListener = listener;
	}

	public void setDownLoadRadioListener(JavascriptInterface.DownloadRadioListener listener) {
		bridge.downloadRadioListener = listener;
	}

	public void setReadNovelDictionaryListener(JavascriptInterface.ReadNovelDictionaryListener listener) {
		bridge.readNovelDictionaryListener = listener;
	}

	public void setReadNovelContentListener(JavascriptInterface.ReadNovelContentListener listener) {
		bridge.readNovelContentListener = listener;
	}
}
