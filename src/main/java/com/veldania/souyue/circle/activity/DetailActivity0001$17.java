package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity0001$17 implements View.OnClickListener {
    final DetailActivity activity;

    DetailActivity0001$17(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only closes the reply popup; no reply action is taken here.
     */
    public final void onClick(View v) {
        this.activity.replyPopup.dismiss();
    }
}
