/*
 * Serves a page's requests to the activity showing it. handleClick either shares or opens a tapped
 * address, the download methods start DownloadService with an address, and the read methods fetch
 * a table of contents from the network or a range of a downloaded novel from disk.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.ShareActionListener;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.share.ShareDialogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the app's pages ask of the screen showing them: taps, novel and audio downloads, and reading
 * the novels.
 */
public final class WebUtils {

	/**
	 * A tap in a page (other than sharing a news item): one asking to share opens the share dialog
	 * for the item, which is returned; any other opens the tapped address as it is.
	 */
	public static ShareDialogHelper handleClick(Activity activity, JSClick click, SearchResultItem item) {
		if (click.isShare()) {
			// The activity must implement ShareActionListener, or the cast throws. The item must
			// be non-null here; the type passed is "11" when the item has no keyword and "9"
			// otherwise.
			ShareDialogHelper dialog = new ShareDialogHelper(activity, (ShareActionListener) activity,
					StringUtils.isEmpty(item.keyword()) ? "11" : "9");
			dialog.show();
			return dialog;
		}
		// A tap without an address opens nothing and still returns null.
		if (StringUtils.isNotEmpty(click.url())) {
			activity.startActivity(new Intent(activity, WebSrcViewActivity.class).putExtra("source_url", click.url()));
		}
		return null;
	}

	/** Downloads the novel's text (bookSources) into the download folder under its id, where readNovelContent reads it. */
	public static void downloadNovel(Activity activity, String bookId, String saveName, String bookCover, String chapters,
			String bookSources, String charsets) {
		// Only the address and the book id, sent as the file name, reach the service.
		activity.startService(new Intent(activity, DownloadService.class).putExtra("url", bookSources).putExtra("name", bookId));
	}

	/** Downloads the audio (audioUrl) into the download folder. */
	public static void downloadAudio(Activity activity, String audioId, String audioName, String audioTrack,
			String audioCover, String audioUrl) {
		activity.startService(new Intent(activity, DownloadService.class).putExtra("url", audioUrl));
	}

	/** The text of the novel's table of contents at the address; "" when it cannot be read. */
	public static String readNovelDictionary(String url) {
		// Reads over the network on the calling thread, so Android requires it to run off the main
		// thread. Try-with-resources closes the stream on every path.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.w("WebUtils", "cannot read " + url, e);
			return "";
		}
	}

	/** pageCount characters of the downloaded novel from pageOffset on; "" past its end or when it is not there. */
	public static String readNovelContent(String bookCode, int pageOffset, int pageCount) {
		File file = new File(DownloadService.folder(MainApplication.getInstance()), bookCode);
		try {
			// The whole file is read on every call, and offsets count UTF-16 chars: a 100-char
			// text with offset 90 and count 20 gives chars 90 to 99.
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			return pageOffset >= text.length() ? "" : text.substring(pageOffset, Math.min(text.length(), pageOffset + pageCount));
		} catch (IOException e) {
			return "";
		}
	}
}
