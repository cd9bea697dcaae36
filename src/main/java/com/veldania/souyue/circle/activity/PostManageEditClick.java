/*
 * Manage popup handler that passes the edit choice to the activity's editPost method; any edit
 * checks and navigation are left to the activity.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class PostManageEditClick implements View.OnClickListener {
    final DetailActivity activity;

    PostManageEditClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts editing the post, then closes the manage popup it came from.
     */
    public final void onClick(View v) {
        this.activity.editPost();
        this.activity.managePopup.dismiss();
    }
}
