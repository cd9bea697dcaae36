/*
 * Click listener for the more dialog's not-interested action. It gathers detailUrl, postId,
 * interestId and searchItem from the held DetailActivity and passes them to the activity's
 * reportRequest with the current user token.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

/**
 * Sends a report for this post with code 1005, then closes the more dialog.
 */
final class PostUninterestedClick implements View.OnClickListener {
    final DetailActivity detailActivity;

    PostUninterestedClick(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        // postId and interestId are sent as strings; searchItem goes along with the request.
        this.detailActivity.reportRequest.requestUninterested(1005, UserManager.getInstance().getToken(), this.detailActivity.detailUrl, this.detailActivity.postId + "", this.detailActivity.interestId + "", this.detailActivity, this.detailActivity.searchItem);
        // The dialog is dismissed as soon as requestUninterested returns; this code does not wait
        // for a reply.
        this.detailActivity.moreDialog.dismiss();
    }
}
