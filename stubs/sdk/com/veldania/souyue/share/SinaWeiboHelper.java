package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import auth.ActivityResultHandler;
import share.ShareContent2;

/**
 * Stand-in for the Sina Weibo sign-in and sharing of the Weibo SDK, which cannot be had here: it
 * signs nothing out and counts the sign-outs it is asked for; it sends no share, records the
 * contents given and the results its sign-in relay receives.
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

	public static final List<ShareContent2> shares = new ArrayList<ShareContent2>();
	public static final List<Integer> results = new ArrayList<Integer>();

	public ActivityResultHandler share(Activity activity, ShareContent2 content) {
		shares.add(content);
		return new ActivityResultHandler() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				results.add(requestCode);
			}
		};
	}
}
