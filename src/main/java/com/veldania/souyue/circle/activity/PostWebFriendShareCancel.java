/*
 * Dialog button listener that dismisses the dialog handed to onClick and does nothing else,
 * whichever button was pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class PostWebFriendShareCancel implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    PostWebFriendShareCancel(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only closes the dialog; the detail screen stays open.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
