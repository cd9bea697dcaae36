/*
 * One of three font-size click handlers that differ only in the size they apply and store; this
 * one uses setFontMiddle and the value "middle".
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class PostFontMiddleClick implements View.OnClickListener {
    final DetailActivity activity;

    PostFontMiddleClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the middle font here, saves "middle" as the app-wide setting, then re-renders with
     * it.
     */
    public final void onClick(View v) {
        this.activity.setFontMiddle();
        AppConfigHelper.setFontSize("middle", this.activity);
        DetailActivity.applyFontSize(this.activity);
    }
}
