/*
 * Implemented by screens that show the share dialog; the dialog calls share with the picked
 * channel code.
 */
package com.veldania.souyue.activity;

/**
 * The screen a share dialog shares for: share(channel) with the channel picked (0 digest, 1 Weibo,
 * 2 WeChat, 3 WeChat Moments, 8 web friends, 9 IM friends, 10 circle, 11 QQ, 12 QZone).
 */
public interface ShareActionListener {
	void share(int channel);
}
