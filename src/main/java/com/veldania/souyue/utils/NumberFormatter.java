/*
 * Grouping follows the default locale: under an English locale 1234567 becomes "1,234,567".
 */
package com.veldania.souyue.utils;

import java.text.NumberFormat;

/**
 * Numbers as the screens show them, with thousands separators.
 */
public final class NumberFormatter {

	public static String format(long number) {
		return NumberFormat.getIntegerInstance().format(number);
	}
}
