package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class DetailActivity0001$4 implements View.OnClickListener {
    final DetailActivity activity;

    DetailActivity0001$4(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the small font here, saves "small" as the app-wide setting, then re-renders with it.
     */
    public final void onClick(View v) {
        this.activity.setFontSmall();
        AppConfigHelper.getInstance();
        AppConfigHelper.getInstance();
        AppConfigHelper.setFontSize("small", this.activity);
        DetailActivity.applyFontSize(this.activity);
    }
}
