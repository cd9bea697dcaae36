package com.veldania.souyue.circle.activity;

import android.app.Activity;

/**
 * An interest-circle post's page; opened with the extra SearchResultItem (a module.DetailItem).
 */
public class DetailActivity extends Activity {
}
