package com.veldania.souyue.circle.activity;

import android.view.View;

/**
 * Only closes the more dialog.
 */
final class DetailActivity0001$57 implements View.OnClickListener {
    final DetailActivity detailActivity;

    DetailActivity0001$57(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.detailActivity.moreDialog.dismiss();
    }
}
