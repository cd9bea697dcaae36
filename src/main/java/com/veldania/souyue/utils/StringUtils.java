package com.veldania.souyue.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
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

	/** The colours of a comma-separated list such as "#ffffff,#000000". */
	public static List<Integer> parseList(String colors) {
		List<Integer> list = new ArrayList<Integer>();
		for (String color : colors.split(",")) {
			list.add(Color.parseColor(color.trim()));
		}
		return list;
	}

	/** When the list's newest item (a SearchResultItem) came, as "MM-dd HH:mm"; "" without one. */
	public static String formatRefreshTime(Object item) {
		if (!(item instanceof SearchResultItem) || isEmpty(((SearchResultItem) item).date())) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(((SearchResultItem) item).date())));
	}
}
