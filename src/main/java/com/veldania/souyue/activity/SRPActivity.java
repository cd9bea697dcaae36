package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * The search-result (SRP) page of a keyword; opened with the extras keyword, srpId and currentTitle.
 */
public class SRPActivity extends Activity {
}
