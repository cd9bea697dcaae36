/*
 * Drives the detail page's web view and reports its state to the activity. onReceivedError and
 * onPageFinished share the activity's pageLoaded flag: an error clears it, and only a load that
 * leaves the flag set reveals the web view, header and list and queues NewsInfoRequest and
 * NewsScrollRestore. shouldOverrideUrlLoading routes every link. Showimage links open the gallery,
 * #extractnone links reload with the marker removed, external URLs open WebSrcViewActivity, and
 * the rest load inside the activity.
 */
package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.net.NetConfig;

/**
 * Client for the detail page that applies the font size when loading finishes and handles image,
 * extract and file links.
 */
@SuppressLint("NewApi")
final class NewsWebViewClient 
	extends WebViewClient {
	
	final DetailLoadModuleActivity activity;
	
	NewsWebViewClient(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Every SSL error cancels the request, so a page with such an error does not load.
		handler.cancel();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The saved font size is pushed into the page's changeFontSize script after every load,
		// whether or not it succeeded.
		activity.webView.loadUrl("javascript:changeFontSize(" + NetConfig.getFontSize() + ")");
		// Clearing the block here lets network images load once the page has finished.
		activity.webView.getSettings().setBlockNetworkImage(false);
		// onReceivedError clears pageLoaded, so a failed load leaves the error view showing.
		if (activity.pageLoaded) {
			activity.loadingView.hideLoading();
			activity.webView.setVisibility(View.VISIBLE);
			// WRAP_CONTENT lets the web view and header grow to fit their content.
			activity.webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			activity.headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			activity.moreButton.setEnabled(true);
			activity.listView.setPullLoadEnable(true);
			activity.listView.setVisibility(View.VISIBLE);
			// getNewsInfo runs only in pageMode 0, but the 200 ms scroll restore runs in every
			// mode.
			if (activity.pageMode == 0)
				activity.webView.post(new NewsInfoRequest(this));
			activity.webView.postDelayed(new NewsScrollRestore(this), 200L);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Cleared here, so the onPageFinished call that follows for this load skips revealing the
		// page.
		activity.pageLoaded = false;
		activity.loadingView.showError();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			// Only the showimage prefix is compared without regard to case. The #extractnone check
			// is case-sensitive.
			if (url.toLowerCase().startsWith("showimage")) {
				try {
					int imagepos = Integer.parseInt(url.substring(url.lastIndexOf("//") + 2,
							url.length()));
					// Falls back to the content's images when the list is null, empty or one empty
					// string.
					if ((activity.images == null) || (activity.images.size() == 0))
						activity.images = activity.content.getImages();
					if ((activity.images.size() == 1) && ("".equals(activity.images.get(0))))
						activity.images = activity.content.getImages();
					// The bound check means an index of 5 with 5 images opens nothing.
					if ((activity.images != null) && (activity.images.size() > 0)
							&& (imagepos < activity.images.size())) {
						Intent intent = new Intent();
						intent.setClass(activity, TouchGalleryActivity.class);
						TouchGallerySerializable tg = new TouchGallerySerializable();
						tg.setItems(activity.images);
						// The gallery gets the whole list and the tapped index together in one
						// Serializable stored under touchGalleryItems.
						tg.setClickIndex(imagepos);
						Bundle extras = new Bundle();
						extras.putSerializable("touchGalleryItems", tg);
						intent.putExtras(extras);
						activity.startActivity(intent);
					}
				} catch (Exception e) {
					
				}
			} else if (url.endsWith("#extractnone")) {
				// While extracting is set, further #extractnone links are ignored; the marker is
				// removed before loading.
				if (!activity.extracting) {
					// setExtracting is called before loadUrl, so the flag is already set when the
					// reload starts.
					DetailLoadModuleActivity.setExtracting(activity, true);
					// This call passes true, where ordinary in-page links in the last branch pass
					// false.
					activity.loadUrl(url.replaceAll("#extractnone", ""), true);
				}
			} else {
				// External links go to WebSrcViewActivity with the URL under source_url. Other
				// links replace the page inside this activity.
				if (DetailLoadModuleActivity.isExternalUrl(url)) {
					Intent webViewIntent = new Intent();
					webViewIntent.setClass(activity,
							WebSrcViewActivity.class);
					webViewIntent.putExtra("source_url",
							url);
					activity.startActivity(webViewIntent);
				} else {
					activity.loadUrl(url, false);
				}
			}
		}
		// Always true, so the web view never navigates on its own; every URL is handled above.
		return true;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		// Defers to WebViewClient, so loading a resource triggers no work of its own here.
		super.onLoadResource(view, url);
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Returns the default response, so no request is intercepted.
		return super.shouldInterceptRequest(view, url);
	}
}
