/*
 * Dialog button listener that passes the share action to the detail activity it was built with;
 * all share logic lives in shareToCircle.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class PostCircleShare implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    PostCircleShare(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shares the post to one of the user's circles; the clicked button index is ignored.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.shareToCircle();
    }
}
