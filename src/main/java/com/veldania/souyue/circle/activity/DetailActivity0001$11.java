package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity0001$11 implements View.OnClickListener {
    final DetailActivity0001 activity;

    DetailActivity0001$11(DetailActivity0001 activity) {
        this.activity = activity;
    }

    /**
     * Shows the delete confirmation, then closes the manage popup behind it.
     */
    public final void onClick(View v) {
        DetailActivity0001.showDeleteDialog(this.activity);
        this.activity.managePopup.dismiss();
    }
}
