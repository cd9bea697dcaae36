package com.veldania.souyue.circle.activity;

import android.view.View;

/**
 * Only closes the edit dialog.
 */
final class DetailActivity0001$8 implements View.OnClickListener {
    final DetailActivity detailActivity;

    DetailActivity0001$8(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.detailActivity.editDialog.dismiss();
    }
}
