/*
 * Cancel button handler for the edit dialog; the post and the editEnabled flag stay untouched.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

/**
 * Only closes the edit dialog.
 */
final class PostEditCancelClick implements View.OnClickListener {
    final DetailActivity detailActivity;

    PostEditCancelClick(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.detailActivity.editDialog.dismiss();
    }
}
