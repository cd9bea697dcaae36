package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * The search screen (ActivityUtils.openSearch).
 */
public class SearchActivity extends Activity {
}
