/*
 * Click handler in the manage popup that asks postManager to mark postId as essence. The popup is
 * dismissed as soon as the call returns.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class PostEssenceClick implements View.OnClickListener {
    final DetailActivity activity;

    PostEssenceClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks the current post as essence with the signed-in user's token, then closes the manage
     * popup.
     */
    public final void onClick(View v) {
        this.activity.postManager.setEssence(this.activity.postId,
                UserManager.getInstance().getToken());
        this.activity.managePopup.dismiss();
    }
}
