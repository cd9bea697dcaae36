/*
 * Manage-popup click listener paired with PostUntopClick. Both call the activity's postManager
 * with postId and the token UserManager holds at tap time, and both close managePopup afterwards;
 * this one sets the pin.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class PostTopClick implements View.OnClickListener {
    final DetailActivity activity;

    PostTopClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Pins the current post to the top with the signed-in user's token, then closes the manage
     * popup.
     */
    public final void onClick(View v) {
        this.activity.postManager.setTop(this.activity.postId,
                UserManager.getInstance().getToken());
        this.activity.managePopup.dismiss();
    }
}
