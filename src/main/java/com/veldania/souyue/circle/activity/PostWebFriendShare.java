/*
 * Share-dialog button listener for the web-friend channel. It logs the share through InterestPrefs
 * from the activity's shareUrl, keyword, srpId, shareTitle and blogId, then passes the captured
 * ShareContent2 to DetailActivity.shareToWebFriend.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent2;

import prefs.InterestPrefs;

final class PostWebFriendShare implements DialogInterface.OnClickListener {
    final DetailActivity activity;
    /**
     * Content is fixed when the listener is built, so the dialog shares what was current then.
     */
    final ShareContent2 content;

    PostWebFriendShare(DetailActivity activity, ShareContent2 shareContent2) {
        this.activity = activity;
        this.content = shareContent2;
    }

    /**
     * Records the share under the "sy_webfriend" channel tag before sending the content to web
     * friends.
     */
    public final void onClick(DialogInterface dialog, int which) {
        // These logged fields are read at tap time, unlike content, so they can differ from what
        // was current when the listener was built.
        InterestPrefs.reportShare(this.activity, this.activity.shareUrl,
                this.activity.keyword, this.activity.srpId,
                this.activity.shareTitle, this.activity.blogId,
                "sy_webfriend");
        DetailActivity.shareToWebFriend(this.activity, this.content);
    }
}
