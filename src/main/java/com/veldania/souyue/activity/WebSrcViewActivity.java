package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * A web page shown as it is, opened with extra source_url.
 */
public class WebSrcViewActivity extends Activity {
}
