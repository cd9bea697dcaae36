package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

/**
 * Closes the manage dialog, then sends managePost for this post with code 1000.
 */
final class DetailActivity0001$45 implements View.OnClickListener {
    final DetailActivity detailActivity;

    DetailActivity0001$45(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.detailActivity.manageDialog.dismiss();
        this.detailActivity.circleRequest.managePost(this.detailActivity.postId, UserManager.getInstance().getToken(), 1000);
    }
}
