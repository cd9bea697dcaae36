package com.veldania.souyue.share;

import java.util.ArrayList;
import java.util.List;

import share.ShareContent2;

/**
 * Stand-in for the WeChat sharing of the WeChat SDK, which cannot be had here: it sends nothing and
 * records the contents given, to a friend or to Moments (timeline).
 */
public final class WeixinShareHelper {
	private static final WeixinShareHelper INSTANCE = new WeixinShareHelper();
	public static final List<ShareContent2> friendShares = new ArrayList<ShareContent2>();
	public static final List<ShareContent2> timelineShares = new ArrayList<ShareContent2>();

	public static WeixinShareHelper getInstance() {
		return INSTANCE;
	}

	public void share(ShareContent2 content, boolean timeline) {
		(timeline ? timelineShares : friendShares).add(content);
	}
}
