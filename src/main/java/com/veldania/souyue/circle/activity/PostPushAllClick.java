/*
 * One of three push options that differ only in the last number passed to circleRequest.pushPost.
 * Here it is 1000, sent along with postId and the user's token.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

/**
 * Closes the push dialog, then sends managePost for this post with code 1000.
 */
final class PostPushAllClick implements View.OnClickListener {
    final DetailActivity detailActivity;

    PostPushAllClick(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.detailActivity.pushDialog.dismiss();
        this.detailActivity.circleRequest.pushPost(this.detailActivity.postId, UserManager.getInstance().getToken(), 1000);
    }
}
