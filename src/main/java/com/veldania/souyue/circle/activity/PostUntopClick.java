/*
 * Manage-popup click listener, the counterpart of PostTopClick. It calls postManager.cancelTop
 * with the activity's postId and the token UserManager holds at tap time.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class PostUntopClick implements View.OnClickListener {
    final DetailActivity activity;

    PostUntopClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Unpins the current post with the signed-in user's token, then closes the manage popup.
     */
    public final void onClick(View v) {
        this.activity.postManager.cancelTop(this.activity.postId,
                UserManager.getInstance().getToken());
        this.activity.managePopup.dismiss();
    }
}
