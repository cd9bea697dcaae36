/*
 * One of three font-size click handlers that differ only in the size they apply and store; this
 * one uses setFontBig and the value "big".
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class PostFontBigClick implements View.OnClickListener {
    final DetailActivity activity;

    PostFontBigClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the big font here, saves "big" as the app-wide setting, then re-renders with it.
     */
    public final void onClick(View v) {
        this.activity.setFontBig();
        AppConfigHelper.setFontSize("big", this.activity);
        DetailActivity.applyFontSize(this.activity);
    }
}
