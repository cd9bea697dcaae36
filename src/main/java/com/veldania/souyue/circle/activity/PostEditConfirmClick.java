/*
 * Confirm handler of the edit dialog that routes by post type. Type 1 may open the edit screen
 * through CircleNavigator; any other type gets a toast instead.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.circle.ui.CircleNavigator;

/**
 * Only postType 1 can be edited, and only while editEnabled is set.
 */
final class PostEditConfirmClick implements View.OnClickListener {
    final DetailActivity detailActivity;

    PostEditConfirmClick(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        if(this.detailActivity.postType == 1) {
            // With editing disabled, nothing opens and no toast is shown.
            if(this.detailActivity.editEnabled) {
                // The post detail, interest id, srp keyword and id, and circle name are read now,
                // so postDetail must already be loaded when the dialog is confirmed.
                CircleNavigator.startEditPost(this.detailActivity, this.detailActivity.postDetail, this.detailActivity.interestId, this.detailActivity.srpKeyword, this.detailActivity.srpId, 2, this.detailActivity.circleName);
            }
        }else {
            // Other post types get a toast saying editing is not supported.
            CircleNavigator.showToast(this.detailActivity, "该帖子不支持编辑");
        }
        // The edit dialog closes in every case.
        this.detailActivity.editDialog.dismiss();
    }
}
