/*
 * Dialog button listener for sharing a post to the digest. The share url, keyword, srpId, title
 * and blogId are all read from the activity's fields at click time, so they must be set before
 * this dialog is shown.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import prefs.InterestPrefs;

final class PostDigestShare implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    PostDigestShare(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The share is recorded under the "jhq" channel tag first, then the post is shared to the
     * digest.
     */
    public final void onClick(DialogInterface dialog, int which) {
        InterestPrefs.reportShare(this.activity, this.activity.shareUrl,
                this.activity.keyword, this.activity.srpId,
                this.activity.shareTitle, this.activity.blogId, "jhq");
        this.activity.shareToDigest();
    }
}
