/*
 * Runs JavaScript pages and drives a LoadingHelper from page events. A finished page hides the
 * loading view and shows this view, and a load error shows the helper's error state. Both steps
 * are skipped while setDestroyed(true) is in effect or no helper is set. The text zoom follows the
 * stored font size, read in the constructor and again by updateWebViewFont.
 */
package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.utils.AppConfigHelper;

/**
 * The home tabs' web view: it shows itself once its page has loaded and hides its loading view
 * (setLoadingHelper), unless it is not in use (setDestroyed(true)).
 */
public class CBaseWebView extends WebView {
	private LoadingHelper loadingHelper;
	private boolean destroyed;
	private boolean firstFlag;

	public CBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// about:blank is passed over, so loading a blank page neither reveals the view nor
				// hides the loading state.
				if (!destroyed && loadingHelper != null && !"about:blank".equals(url)) {
					loadingHelper.hideLoading();
					setVisibility(VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!destroyed && loadingHelper != null) {
					loadingHelper.showError();
				}
			}
		});
		updateWebViewFont();
	}

	public void setLoadingHelper(LoadingHelper loadingHelper) {
		this.loadingHelper = loadingHelper;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	/** true for a page of another site (OTHERWEB), false for the app's own special page. */
	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	/** The page's text size follows the font size setting. */
	public void updateWebViewFont() {
		String size = AppConfigHelper.getFontSize();
		// Maps "big" to 120%, "small" to 85%, and anything else, including the default "middle",
		// to 100%.
		getSettings().setTextZoom("big".equals(size) ? 120 : "small".equals(size) ? 85 : 100);
	}
}
