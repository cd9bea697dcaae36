/*
 * Confirm button handler for the post delete dialog. postId comes from the activity and the token
 * from UserManager, both read when the button is pressed.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class PostDeleteConfirmClick implements View.OnClickListener {
    final DetailActivity activity;

    PostDeleteConfirmClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog closes before the delete request is sent with the user's token and argument 3.
     */
    public final void onClick(View v) {
        this.activity.deleteDialog.dismiss();
        this.activity.postManager.deletePost(this.activity.postId,
                UserManager.getInstance().getToken(), 3);
    }
}
