package com.veldania.souyue.share;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo sign-in of the Weibo SDK, which cannot be had here: it signs nothing
 * out and counts the sign-outs it is asked for.
 */
public final class SinaWeiboHelper {
	private static final SinaWeiboHelper INSTANCE = new SinaWeiboHelper();
	public static int signOuts;

	public static SinaWeiboHelper getInstance() {
		return INSTANCE;
	}

	public static void unLoginOauth(Context context) {
		signOuts++;
	}
}
