/*
 * One of three font-size click handlers that differ only in the size they apply and store; this
 * one uses setFontSmall and the value "small".
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class PostFontSmallClick implements View.OnClickListener {
    final DetailActivity activity;

    PostFontSmallClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the small font here, saves "small" as the app-wide setting, then re-renders with it.
     */
    public final void onClick(View v) {
        this.activity.setFontSmall();
        AppConfigHelper.setFontSize("small", this.activity);
        DetailActivity.applyFontSize(this.activity);
    }
}
