package com.veldania.souyue.utils;

import com.veldania.souyue.module.SearchResultItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class StringUtils {

	public static boolean isEmpty(Object text) {
		return text == null || text.toString().length() == 0;
	}

	public static boolean isNotEmpty(Object text) {
		return !isEmpty(text);
	}

	/** When the list's newest item (a SearchResultItem) came, as "MM-dd HH:mm"; "" without one. */
	public static String formatRefreshTime(Object item) {
		if (!(item instanceof SearchResultItem) || isEmpty(((SearchResultItem) item).date())) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(((SearchResultItem) item).date())));
	}
}
