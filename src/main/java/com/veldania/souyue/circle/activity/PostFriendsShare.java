/*
 * Dialog button listener that holds a ShareContent2 built by the caller. On click, it passes that
 * content, with the activity, to the static shareContent helper; the button index is ignored.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent2;

final class PostFriendsShare implements DialogInterface.OnClickListener {
    final DetailActivity activity;
    final ShareContent2 content;

    PostFriendsShare(DetailActivity activity, ShareContent2 shareContent2) {
        this.activity = activity;
        this.content = shareContent2;
    }

    /**
     * Shares the content captured at construction, not whatever the activity holds when clicked.
     */
    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity.shareContent(this.activity, this.content);
    }
}
