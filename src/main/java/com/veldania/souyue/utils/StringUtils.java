/*
 * Formats and checks text for the screens: emptiness tests on any object's toString, colour lists,
 * dates, counts, truncation, result page kinds, address schemes, URL encoding and share texts. The
 * methods are static and keep no state.
 */
package com.veldania.souyue.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import com.veldania.souyue.module.SearchResultItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class StringUtils {

	public static boolean isEmpty(Object text) {
		// An object whose toString is empty counts as empty, so an empty StringBuilder does too.
		return text == null || text.toString().length() == 0;
	}

	public static boolean isNotEmpty(Object text) {
		return !isEmpty(text);
	}

	/** The colours of a comma-separated list such as "#ffffff,#000000". */
	public static List<Integer> parseList(String colors) {
		List<Integer> list = new ArrayList<Integer>();
		for (String color : colors.split(",")) {
			// Each item is trimmed before parsing. A malformed colour makes Color.parseColor throw
			// IllegalArgumentException, so no list is returned.
			list.add(Color.parseColor(color.trim()));
		}
		return list;
	}

	/** When the list's newest item (a SearchResultItem) came, as "MM-dd HH:mm"; "" without one. */
	public static String formatRefreshTime(Object item) {
		if (!(item instanceof SearchResultItem) || isEmpty(((SearchResultItem) item).date())) {
			return "";
		}
		// The date text is read as epoch millis and shown in the device's time zone; text that is
		// not a number makes Long.parseLong throw.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(((SearchResultItem) item).date())));
	}

	/** The date of epoch millis given as text, as yyyy-MM-dd HH:mm; other text as it is. */
	public static String formatDate(String millis) {
		try {
			return util.DateFormatter.formatDateTime(new java.util.Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			// Null text also lands here, because Long.parseLong(null) throws
			// NumberFormatException, and it comes back as "".
			return millis == null ? "" : millis;
		}
	}

	/** A count as shown in lists: from 10000 on, in tens of thousands with one decimal and "万". */
	public static String formatCount(int count) {
		// Example: 12345 gives "1.2万", and 99999 gives 9.9999, which rounds to "10.0万". Locale.US
		// keeps the decimal separator a dot.
		return count < 10000 ? String.valueOf(count) : String.format(java.util.Locale.US, "%.1f万", count / 10000f);
	}

	/** The text cut to at most length characters, "..." marking a cut. */
	public static String truncate(String text, int length) {
		// The result can be up to length plus three characters long: ("abcdef", 3) gives "abc...".
		return text.length() <= length ? text : text.substring(0, length) + "...";
	}

	/**
	 * The kind of a keyword's result page: 1 for the supply page ("sup") and 2 for the business page
	 * ("cm"), which are fixed pages (UrlConfig.sup, UrlConfig.cm) one cannot subscribe to; 0 for any
	 * other keyword.
	 */
	public static int getSrpType(String keyword, String srpId) {
		return "sup".equals(keyword) ? 1 : "cm".equals(keyword) ? 2 : 0;
	}

	/** The address with a scheme: "http://" is put before one that has none. */
	public static String formatUrl(String url) {
		return url == null || url.contains("://") ? url : "http://" + url;
	}

	public static String urlEncode(String text) {
		try {
			// Form encoding is used, so a space becomes "+"; null is encoded as the empty string.
			return java.net.URLEncoder.encode(text == null ? "" : text, "utf-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The title a share carries: the page's title, or its md5 when it has none. */
	public static String getShareTitle(String title, String md5) {
		return isEmpty(title) ? (md5 == null ? "" : md5) : title.trim();
	}

	/** The text a share carries: the page's description, "" when it has none. */
	public static String getShareDescription(String description) {
		return isEmpty(description) ? "" : description.trim();
	}
}
