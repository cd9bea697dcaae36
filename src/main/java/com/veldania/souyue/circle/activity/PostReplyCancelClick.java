/*
 * Cancel handler for the reply popup; it dismisses the popup held in replyPopup and changes
 * nothing else on the activity.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class PostReplyCancelClick implements View.OnClickListener {
    final DetailActivity activity;

    PostReplyCancelClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only closes the reply popup; no reply action is taken here.
     */
    public final void onClick(View v) {
        this.activity.replyPopup.dismiss();
    }
}
