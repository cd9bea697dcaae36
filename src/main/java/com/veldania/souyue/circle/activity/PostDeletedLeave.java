/*
 * Dialog button listener that closes the post detail screen through the activity's static
 * exitDetail helper; which button was pressed makes no difference.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class PostDeletedLeave implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    PostDeletedLeave(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves the detail screen when this dialog button is pressed.
     */
    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity.exitDetail(this.activity);
    }
}
