package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity0001$38 implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailActivity0001$38(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only closes the dialog; the detail screen stays open.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
