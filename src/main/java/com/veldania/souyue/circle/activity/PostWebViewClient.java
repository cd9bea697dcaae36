/*
 * Drives the post detail WebView through fields it reads and writes on DetailActivity.
 * onReceivedError clears loadSuccess and shows the error view; onPageFinished checks that flag
 * before revealing the page, enabling the action button and bottom bar, and calling the page's
 * scripts. shouldOverrideUrlLoading routes each tap one of three ways: showimage links open
 * TouchGalleryActivity at an index, #extractnone links trigger a single reload through
 * loadDetailUrl, and other links go to WebSrcViewActivity or back into loadDetailUrl. This class
 * only ever sets loadSuccess to false.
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
 * WebViewClient for the post detail page. It reveals the content only after a successful load and
 * handles every link tap itself.
 */
final class PostWebViewClient extends WebViewClient {
    /**
     * Every callback works on this activity's views, flags and image list; the client keeps no
     * state of its own.
     */
    final DetailActivity detailActivity;


    PostWebViewClient(DetailActivity detailActivity) {
        super();
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding.
        handler.cancel();
    }

    /**
     * Nothing happens when a load starts; the views change only in onPageFinished and
     * onReceivedError.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Pushes the saved font size into the page after every load. The page must define
        // changeFontSize.
        this.detailActivity.webView.loadUrl("javascript:changeFontSize(" + NetConfig.getFontSize() + ")");
        // Turns network image loading on once the page has finished.
        this.detailActivity.webView.getSettings().setBlockNetworkImage(false);
        // onReceivedError clears loadSuccess, so after a failed load the error view stays and the
        // content is not revealed.
        if (this.detailActivity.loadSuccess) {
            this.detailActivity.loadingView.hideLoading();
            this.detailActivity.webView.setVisibility(View.VISIBLE);
            // WRAP_CONTENT lets the web view and its container grow to the page height.
            this.detailActivity.webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.detailActivity.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The action button and bottom bar are enabled only on this successful path, so an
            // errored load leaves them as they were.
            this.detailActivity.actionButton.setEnabled(true);
            this.detailActivity.bottomBar.setBarEnabled(true);
            this.detailActivity.bottomBar.setVisibility(View.VISIBLE);
            // Only for readState 0 is the page asked for its reading position, posted so it runs
            // after this callback returns.
            if (this.detailActivity.readState == 0) {
                // getReadPosition and startContent, like changeFontSize, are functions the loaded
                // page has to define.
                this.detailActivity.webView.post(new Runnable() {

                    public void run() {
                        detailActivity.webView.loadUrl("javascript:getReadPosition()");
                    }
                });
            }
            // Runs on every successful load whatever readState is, 200 ms after the finish.
            this.detailActivity.webView.postDelayed(new Runnable() {

                // With readState 0 the getReadPosition call is queued with no delay, so it runs
                // before this one.
                public void run() {
                    detailActivity.webView.loadUrl("javascript:startContent()");
                }
            }, 200);
        }
    }

    /**
     * Passes every request to the default handling, so nothing is served from the app.
     */
    @Override
    @SuppressLint({"NewApi"})
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * Always returns true, so the WebView never navigates on its own. Empty URLs are dropped.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().startsWith("showimage")) {
                //<img src='showimage://0'  onclick=xxxx  /> 格式
                try {
                    String strindex = url.substring(url.lastIndexOf("//") + 2, url.length());
                    int imagepos = Integer.parseInt(strindex);
                    // Falls back to the post's image list when the cached list is null or empty.
                    if (this.detailActivity.imageUrls == null || this.detailActivity.imageUrls.size() == 0) {
                        this.detailActivity.imageUrls = this.detailActivity.postDetail.getImages();
                    }
                    // A single empty entry is treated like no list and also refilled.
                    if (this.detailActivity.imageUrls.size() == 1 && "".equals(this.detailActivity.imageUrls.get(0))) {
                        this.detailActivity.imageUrls = this.detailActivity.postDetail.getImages();
                    }
                    // Checked once more after the fallbacks, since the refilled list is not
                    // assumed to be non-empty.
                    if (this.detailActivity.imageUrls != null && this.detailActivity.imageUrls.size() > 0) {
                        // An index past the end opens nothing.
                        if (imagepos < this.detailActivity.imageUrls.size()) {
                            Intent intent = new Intent();
                            intent.setClass(this.detailActivity, TouchGalleryActivity.class);
                            // The gallery gets the full image list and the tapped index, packed in
                            // one serializable under the key touchGalleryItems.
                            TouchGallerySerializable tg = new TouchGallerySerializable();
                            tg.setItems(this.detailActivity.imageUrls);
                            tg.setClickIndex(imagepos);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("touchGalleryItems", tg);
                            intent.putExtras(bundle);

                            this.detailActivity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (url.endsWith("#extractnone")) {
                // The extractnone reload happens only once; the marker is stripped from the URL
                // first.
                if (!this.detailActivity.extractNoneLoaded) {
                    this.detailActivity.setExtractNone(true);
                    // replaceAll removes every marker, e.g. page#extractnone reloads page; true is
                    // passed here and false for ordinary links below.
                    this.detailActivity.loadDetailUrl(url.replaceAll("#extractnone", ""), true);
                }
            } else {// 加载url
                // Source links open in a separate viewer; any other link is reloaded into this
                // detail screen.
                if (DetailActivity.isSourceUrl(url)) {
                    // DetailActivity.isSourceUrl decides which links count as source links; the
                    // viewer receives the link as source_url.
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(this.detailActivity, WebSrcViewActivity.class);
                    webViewIntent.putExtra("source_url", url);
                    this.detailActivity.startActivity(webViewIntent);
                } else {
                    this.detailActivity.loadDetailUrl(url, false);
                }
            }
        }
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Cleared before onPageFinished fires, so the finish handler will not reveal a failed
        // page.
        this.detailActivity.loadSuccess = false;
        this.detailActivity.loadingView.showError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
