/*
 * Dialog button handler for sharing to the digest. reportShare runs before shareToDigest, so the
 * action is logged whatever the outcome of the share.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import prefs.InterestPrefs;

final class NewsDigestShare 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	
	NewsDigestShare(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Records a "jhq" action for the current user, circle and news before sharing to the digest.
		InterestPrefs.reportShare(
			activity, activity.userId, activity.keyword, activity.srpId, 
			activity.newsUrl, activity.blogId, "jhq");
		activity.shareToDigest();
		return;
	}
}
