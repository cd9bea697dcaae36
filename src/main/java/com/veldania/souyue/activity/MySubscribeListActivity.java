package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * The user's subscriptions, opened from a result page's add-subscription button.
 */
public class MySubscribeListActivity extends Activity {
}
