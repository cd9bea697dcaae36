package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class PostCircleShare implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    PostCircleShare(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the activity's confirm action; the clicked button index is ignored.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.confirmAction();
    }
}
