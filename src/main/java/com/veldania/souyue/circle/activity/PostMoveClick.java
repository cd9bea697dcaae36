/*
 * Manage popup handler that sends a move request through postManager, reading interestId, postId
 * and the token at click time. It then dismisses the popup without waiting for a result.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class PostMoveClick implements View.OnClickListener {
    final DetailActivity activity;

    PostMoveClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the current post within interestId using the user's token, passing 2 as the last
     * argument.
     */
    public final void onClick(View v) {
        this.activity.postManager.movePost(this.activity.interestId,
                this.activity.postId, UserManager.getInstance().getToken(), 2);
        this.activity.managePopup.dismiss();
    }
}
