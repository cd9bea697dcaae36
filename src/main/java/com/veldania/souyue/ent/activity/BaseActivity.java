package com.veldania.souyue.ent.activity;

import android.app.Activity;

/**
 * Base of the merchant screens.
 */
public class BaseActivity extends Activity {
}
