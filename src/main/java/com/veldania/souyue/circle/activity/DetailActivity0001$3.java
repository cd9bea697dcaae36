package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class DetailActivity0001$3 implements View.OnClickListener {
    final DetailActivity activity;

    DetailActivity0001$3(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the middle font here, saves "middle" as the app-wide setting, then re-renders with
     * it.
     */
    public final void onClick(View v) {
        this.activity.setFontMiddle();
        AppConfigHelper.getInstance();
        AppConfigHelper.getInstance();
        AppConfigHelper.setFontSize("middle", this.activity);
        DetailActivity.applyFontSize(this.activity);
    }
}
