package com.veldania.souyue.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import share.ShareContent2;

/**
 * Stand-in for the QQ friend sharing of the Tencent SDK, which cannot be had here: it sends nothing
 * and records the contents given.
 */
public final class QQShareHelper {
	private static final QQShareHelper INSTANCE = new QQShareHelper();
	public static final List<ShareContent2> shares = new ArrayList<ShareContent2>();

	public static QQShareHelper getInstance() {
		return INSTANCE;
	}

	public void share(Activity activity, ShareContent2 content) {
		shares.add(content);
	}
}
