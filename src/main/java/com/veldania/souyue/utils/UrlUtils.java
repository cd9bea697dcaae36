/*
 * Tidies the joins between query parameters of an address.
 */
package com.veldania.souyue.utils;

/**
 * Address helpers.
 */
public final class UrlUtils {

	/** The address without the empty parameters joining left in it ("?&", "&&", a trailing "&"). */
	public static String normalize(String url) {
		if (url == null) {
			return null;
		}
		// One pass turns "&&&" into "&&", so the loop repeats until none are left: "a?&&b=1&&&"
		// ends as "a?b=1".
		while (url.contains("&&")) {
			url = url.replace("&&", "&");
		}
		url = url.replace("?&", "?");
		return url.endsWith("&") ? url.substring(0, url.length() - 1) : url;
	}
}
