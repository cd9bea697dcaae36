/*
 * Negative button listener for the join dialog; the activity reference it keeps is never read, and
 * the button id is ignored.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

/**
 * Only closes the dialog; no request is sent and the activity is not touched.
 */
final class PostJoinCancel implements DialogInterface.OnClickListener {
    final DetailActivity detailActivity;

    PostJoinCancel(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
