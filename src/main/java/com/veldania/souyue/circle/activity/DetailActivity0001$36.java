package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$36 implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    DetailActivity0001$36(DetailActivity0001 activity) {
        this.activity = activity;
    }

    /**
     * Leaves the detail screen when this dialog button is pressed.
     */
    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity0001.exitDetail(this.activity);
    }
}
