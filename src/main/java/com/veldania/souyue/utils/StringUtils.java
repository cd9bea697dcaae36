package com.veldania.souyue.utils;

public final class StringUtils {

	public static boolean isEmpty(Object text) {
		return text == null || text.toString().length() == 0;
	}

	public static boolean isNotEmpty(Object text) {
		return !isEmpty(text);
	}
}
