package com.veldania.souyue.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import share.ShareContent2;

/**
 * Stand-in for the QZone sharing of the Tencent SDK, which cannot be had here: it sends nothing and
 * records the contents given.
 */
public final class QZoneShareHelper {
	private static final QZoneShareHelper INSTANCE = new QZoneShareHelper();
	public static final List<ShareContent2> shares = new ArrayList<ShareContent2>();

	public static QZoneShareHelper getInstance() {
		return INSTANCE;
	}

	public void share(Activity activity, ShareContent2 content) {
		shares.add(content);
	}
}
