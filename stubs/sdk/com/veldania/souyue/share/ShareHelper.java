package com.veldania.souyue.share;

/**
 * Stand-in for the Tencent Weibo sharing of the Tencent SDK, which cannot be had here: it keeps no
 * sign-in and counts the resets it is asked for.
 */
public final class ShareHelper {
	public static int oauthResets;

	public static void resetOauth() {
		oauthResets++;
	}
}
