/*
 * Cancel entry of the more dialog; it changes no post state and sends no request.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

/**
 * Only closes the more dialog.
 */
final class PostMoreCancelClick implements View.OnClickListener {
    final DetailActivity detailActivity;

    PostMoreCancelClick(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.detailActivity.moreDialog.dismiss();
    }
}
