package com.veldania.souyue.circle.activity;

import android.app.Activity;

/**
 * Shares a page to one of the user's circles, opened with extra content (circle.model.ShareContent).
 */
public class ShareToCircleActivity extends Activity {
}
