/*
 * Cancel button handler for the post delete dialog; it closes the dialog held in deleteDialog and
 * sends no request.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class PostDeleteCancelClick implements View.OnClickListener {
    final DetailActivity activity;

    PostDeleteCancelClick(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the delete dialog without deleting anything.
     */
    public final void onClick(View v) {
        this.activity.deleteDialog.dismiss();
    }
}
