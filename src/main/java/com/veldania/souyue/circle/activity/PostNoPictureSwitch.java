/*
 * Click handler for the no-picture mode toggle. It reads the current mode from AppConfigHelper,
 * stores the opposite value, and shows the matching switch image on the detail screen.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.wangluoyingxiao.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.AppConfigHelper;

/**
 * Flips the detail switch, swaps its icon to match, and refreshes application settings in both
 * branches.
 */
final class PostNoPictureSwitch implements View.OnClickListener {
    final DetailActivity detailActivity;

    PostNoPictureSwitch(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        // Mode on means it is turned off and the closed image shows; mode off means it is turned
        // on and the open image shows.
        if (AppConfigHelper.isNoPicMode(this.detailActivity)) {
            AppConfigHelper.setNoPicMode(this.detailActivity, false);
            this.detailActivity.detailSwitchImage.setImageResource(R.drawable.detail_switch_close);
            ((MainApplication) this.detailActivity.getApplication()).updateSettings();
        } else {
            AppConfigHelper.setNoPicMode(this.detailActivity, true);
            this.detailActivity.detailSwitchImage.setImageResource(R.drawable.detail_switch_open);
            ((MainApplication) this.detailActivity.getApplication()).updateSettings();
        }
    }
}
