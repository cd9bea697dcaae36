/*
 * Receives the app pages' script calls and hands each one to its listener. The void calls copy
 * their arguments into a Runnable posted to the WebView, so listeners run on the main thread while
 * the page goes on at once. The listener is looked up when the Runnable runs, and a call with no
 * listener set does nothing. The two read calls instead answer synchronously on the bridge's
 * thread, with an empty string when no listener is set. The listener fields are package-private so
 * CustomWebView can set them.
 */
package com.veldania.souyue.ui.webview;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.veldania.souyue.module.JSClick;

/**
 * The script object ("JavascriptInterface") through which the app's pages reach the screen showing
 * them: each call goes to the listener set for it (CustomWebView's setters), if any.
 */
public class JavascriptInterface {

	/** Marks a screen that takes the page's button calls. */
	public interface ButtonListener {
	}

	public interface ImagesListener {
		/** The page's images, their addresses separated by spaces. */
		void setImages(String images);
	}

	public interface GotoSrpListener {
		void onGotoSrp(String keyword, String srpId);
	}

	public interface OpenAdListener {
		/** The ad as JSON (ADInfo). */
		void onOpenAd(String ad);
	}

	public interface OnJsClickListener {
		void onJsClick(JSClick click);
	}

	public interface DownloadNovelListener {
		void onDownloadNovel(String bookId, String saveName, String bookCover, String chapters, String bookSources,
				String charsets);
	}

	public interface DownloadRadioListener {
		void onDownloadRadio(String audioId, String audioName, String audioTrack, String audioCover, String audioUrl);
	}

	public interface GetCookieListener {
		void getCookie(String key);
	}

	public interface SetCookieListener {
		void setCookie(String key, String value);
	}

	public interface ReadNovelDictionaryListener {
		String readNovelDictionary(String url);
	}

	public interface ReadNovelContentListener {
		String readNovelContent(String bookCode, int pageOffset, int pageCount);
	}

	/**
	 * Set by CustomWebView; each stays null, and its calls do nothing, until a listener is given.
	 */
	ImagesListener imagesListener;
	GotoSrpListener gotoSrpListener;
	OpenAdListener openAdListener;
	OnJsClickListener jsClickListener;
	DownloadNovelListener downloadNovelListener;
	DownloadRadioListener downloadRadioListener;
	GetCookieListener getCookieListener;
	SetCookieListener setCookieListener;
	ReadNovelDictionaryListener readNovelDictionaryListener;
	ReadNovelContentListener readNovelContentListener;
	/**
	 * The view whose message queue the posted calls run on.
	 */
	private final WebView webView;

	JavascriptInterface(WebView webView) {
		this.webView = webView;
	}

	/** Runs the call on the main thread, where the screen's views are; bridge calls come on another. */
	private void post(Runnable call) {
		// The bridge method returns before the listener runs, later, on the main thread.
		webView.post(call);
	}

	@android.webkit.JavascriptInterface
	public void setImages(final String images) {
		post(() -> {
			// The field is read when the Runnable runs, not when the page calls, so a listener set
			// in between still gets the call.
			if (imagesListener != null) {
				imagesListener.setImages(images);
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoSrp(final String keyword, final String srpId) {
		post(() -> {
			if (gotoSrpListener != null) {
				gotoSrpListener.onGotoSrp(keyword, srpId);
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void openAd(final String ad) {
		post(() -> {
			if (openAdListener != null) {
				openAdListener.onOpenAd(ad);
			}
		});
	}

	/** A tap, as JSON (JSClick). */
	@android.webkit.JavascriptInterface
	public void onJsClick(String click) {
		// Parsed on the bridge's thread before posting, so the listener receives a JSClick;
		// malformed JSON throws here, before anything is posted.
		final JSClick jsClick = new Gson().fromJson(click, JSClick.class);
		post(() -> {
			if (jsClickListener != null) {
				jsClickListener.onJsClick(jsClick);
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void downloadNovel(final String bookId, final String saveName, final String bookCover, final String chapters,
			final String bookSources, final String charsets) {
		post(() -> {
			if (downloadNovelListener != null) {
				downloadNovelListener.onDownloadNovel(bookId, saveName, bookCover, chapters, bookSources, charsets);
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void downloadRadio(final String audioId, final String audioName, final String audioTrack,
			final String audioCover, final String audioUrl) {
		post(() -> {
			if (downloadRadioListener != null) {
				downloadRadioListener.onDownloadRadio(audioId, audioName, audioTrack, audioCover, audioUrl);
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void getCookie(final String key) {
		post(() -> {
			if (getCookieListener != null) {
				getCookieListener.getCookie(key);
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void setCookie(final String key, final String value) {
		post(() -> {
			if (setCookieListener != null) {
				setCookieListener.setCookie(key, value);
			}
		});
	}

	/** Answers at once, on the bridge's thread. */
	@android.webkit.JavascriptInterface
	public String readNovelDictionary(String url) {
		// The page waits for this value, so the listener's work holds up the calling script; with
		// no listener the page gets an empty string.
		return readNovelDictionaryListener == null ? "" : readNovelDictionaryListener.readNovelDictionary(url);
	}

	@android.webkit.JavascriptInterface
	public String readNovelContent(String bookCode, int pageOffset, int pageCount) {
		// Passes the page's offset and count on unchanged; like readNovelDictionary, it runs
		// synchronously and returns an empty string when no listener is set.
		return readNovelContentListener == null ? "" : readNovelContentListener.readNovelContent(bookCode, pageOffset, pageCount);
	}
}
