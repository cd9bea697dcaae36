package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity0001$23 implements View.OnClickListener {
    final DetailActivity activity;

    DetailActivity0001$23(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the delete dialog without deleting anything.
     */
    public final void onClick(View v) {
        this.activity.deleteDialog.dismiss();
    }
}
