package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$28 implements DialogInterface.OnCancelListener {
    final DetailActivity activity;

    DetailActivity0001$28(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog cancels the helper's publish for this blogId.
        this.activity.publishHelper.cancel(this.activity.blogId);
    }
}
