package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * A channel's headline news page; opened with the extra interest_name (the channel).
 */
public class YaoWenActivity extends Activity {
}
