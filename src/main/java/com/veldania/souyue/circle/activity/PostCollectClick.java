/*
 * Click handler for the collect entry of the more dialog. It reads the token from UserManager and
 * the srp keyword and id from the activity when clicked.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

/**
 * Sends the collect request with code 200, then closes the more dialog.
 */
final class PostCollectClick implements View.OnClickListener {
    final DetailActivity detailActivity;

    PostCollectClick(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        // The activity itself is passed as the receiver of the result.
        this.detailActivity.collectRequest.addFavorite(200, UserManager.getInstance().getToken(), 0, "", this.detailActivity.srpKeyword, this.detailActivity.srpId, this.detailActivity);
        // The dialog is dismissed straight after the call, without waiting for the result.
        this.detailActivity.moreDialog.dismiss();
    }
}
