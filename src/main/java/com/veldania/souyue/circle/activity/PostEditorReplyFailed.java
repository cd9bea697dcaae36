/*
 * Result callback that checks the activity's publish helper. When its state is 0, it starts the
 * publish screen with that same state, so the value passed is always 0.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.ActivityUtils;

import app.forum.ResultCallback;

final class PostEditorReplyFailed implements ResultCallback {
    final DetailActivity activity;

    PostEditorReplyFailed(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        // Only state 0 reopens the publish screen; any other state leaves the user here.
        if (this.activity.publishHelper.getState() == 0) {
            ActivityUtils.startPublish(this.activity, this.activity.publishHelper
                    .getState());
        }
    }
}
