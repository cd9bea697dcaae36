package com.veldania.souyue.dialog;

import android.app.Activity;

/**
 * Shares a page to the user's web friends, opened with extras searchResultItem, content and shareUrl.
 */
public class ShareToSouyueFriendsDialog extends Activity {
}
