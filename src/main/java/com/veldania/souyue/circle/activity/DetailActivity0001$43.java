package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$43 implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailActivity0001$43(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the activity's confirm action; the clicked button index is ignored.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.confirmAction();
    }
}
