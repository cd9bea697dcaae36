/*
 * Returns a spannable copy of the text with one coloured range. The range is where the keyword
 * first occurs in the upper-cased text or, failing that, the characters whose pinyin covers its
 * first occurrence in the upper-cased pinyin.
 */
package com.veldania.souyue.im.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.veldania.souyue.MainApplication;
import com.wangluoyingxiao.R;

import pinyin.PinyinUtil;

/**
 * Marks the part of a text that a search keyword (upper case) matches, in the text itself or in
 * its pinyin (the pinyin of each character in turn): the matching characters take the highlight
 * colour.
 */
public final class HighlightUtil {

	public static CharSequence highlight(String text, String pinyin, String keyWord) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// keyWord is compared as given, so it must already be upper case; an empty keyword gives
		// start 0, but the length check below adds no span.
		int start = text.toUpperCase().indexOf(keyWord);
		int end = start + keyWord.length();
		if (start < 0 && pinyin.toUpperCase().contains(keyWord)) {
			int at = pinyin.toUpperCase().indexOf(keyWord);
			int offset = 0;
			// Adds each character's pinyin length until the match's end is reached. With lengths 5
			// and 3 and a three-letter keyword at pinyin index 5, i=0 reaches 5 (not past 5), then
			// i=1 reaches 8, giving start 1 and end 2.
			for (int i = 0; i < text.length() && offset < at + keyWord.length(); i++) {
				int next = offset + PinyinUtil.toPinyin(text.substring(i, i + 1)).length();
				if (next > at && start < 0) {
					start = i;
				}
				offset = next;
				end = i + 1;
			}
		}
		if (start >= 0 && keyWord.length() > 0) {
			builder.setSpan(new ForegroundColorSpan(MainApplication.getInstance().getResources().getColor(R.color.im_highlight)),
					start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/** The label followed by the text with its match marked. */
	public static CharSequence highlightWithLabel(String label, String text, String pinyin, String keyWord) {
		return new SpannableStringBuilder(label).append(highlight(text, pinyin, keyWord));
	}
}
