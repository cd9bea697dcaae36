/*
 * Click listener on the detail screen's reply popup that moves from the popup to the publish
 * screen. The held DetailActivity supplies both the popup and the publish helper, whose state is
 * read at tap time.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.ActivityUtils;

final class PostReplyEditorClick implements View.OnClickListener {
    final DetailActivity activity;

    PostReplyEditorClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the reply popup first, then opens the publish screen in the helper's current state.
     */
    public final void onClick(View v) {
        this.activity.replyPopup.dismiss();
        ActivityUtils.startPublish(this.activity, this.activity.publishHelper
                .getState());
    }
}
