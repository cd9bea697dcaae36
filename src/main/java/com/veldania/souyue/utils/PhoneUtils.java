/*
 * Checks and normalizes mobile numbers with one precompiled pattern.
 */
package com.veldania.souyue.utils;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits starting with 1.
 */
public final class PhoneUtils {
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

	public static boolean isValidPhone(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/** The number as it is typed: digits only, without the +86 country code. */
	public static String formatPhone(String phone) {
		String digits = phone.replaceAll("\\D", "");
		// Example: "+86 138 0000 0000" strips to "8613800000000", which has 13 digits and starts
		// with 86, so "13800000000" is returned. A null phone throws.
		return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
	}
}
