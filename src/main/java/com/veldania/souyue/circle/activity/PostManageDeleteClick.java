/*
 * Manage popup handler that passes the delete choice to the activity's static showDeleteDialog
 * helper; nothing is deleted here.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class PostManageDeleteClick implements View.OnClickListener {
    final DetailActivity activity;

    PostManageDeleteClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the delete confirmation, then closes the manage popup behind it.
     */
    public final void onClick(View v) {
        DetailActivity.showDeleteDialog(this.activity);
        this.activity.managePopup.dismiss();
    }
}
