/*
 * Dialog button handler for sharing to a web friend. It logs the share through InterestPrefs and
 * then passes the content captured at construction to shareToFriend. The log is written before the
 * share is tried, so it does not depend on the share going through.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent2;

import prefs.InterestPrefs;

final class NewsWebFriendShare 
	implements DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	final ShareContent2 content;
	
	NewsWebFriendShare(DetailLoadModuleActivity activity, ShareContent2 content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Logs an "sy_webfriend" action with the current user, circle, news, srp and keyword
		// before sharing to a friend.
		InterestPrefs.reportShare(
			activity, activity.userId, activity.keyword, activity.srpId, 
			activity.newsUrl, activity.blogId, "sy_webfriend");
		DetailLoadModuleActivity.shareToFriend(activity, content);
	}
}
