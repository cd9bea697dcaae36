/*
 * Dialog cancel listener tied to one DetailActivity. blogId is read when the dialog is cancelled,
 * not when the listener is built, so it follows the activity's current post.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class PostSendCancel implements DialogInterface.OnCancelListener {
    final DetailActivity activity;

    PostSendCancel(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog cancels the helper's publish for this blogId.
        this.activity.publishHelper.cancel(this.activity.blogId);
    }
}
