/*
 * Click handler for the no-picture switch on the detail page. It flips the stored mode through
 * AppConfigHelper, sets switchImage to match the new mode, and then notifies MainApplication. The
 * activity's application must be a MainApplication, or the cast throws.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.wangluoyingxiao.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.AppConfigHelper;

final class NewsNoPictureSwitch
        implements android.view.View.OnClickListener {

    final DetailLoadModuleActivity activity;

    NewsNoPictureSwitch(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Toggles no-picture mode, with the close icon meaning off and the open icon meaning on.
        if (AppConfigHelper.isNoPicMode(activity)) {
            AppConfigHelper.setNoPicMode(activity, false);
            activity.switchImage.setImageResource(R.drawable.detail_switch_close);
            ((MainApplication) activity.getApplication()).notifyImageModeChanged();
        } else {
            AppConfigHelper.setNoPicMode(activity, true);
            activity.switchImage.setImageResource(R.drawable.detail_switch_open);
            ((MainApplication) activity.getApplication()).notifyImageModeChanged();
        }
    }
}
