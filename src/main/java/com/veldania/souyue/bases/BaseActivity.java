/*
 * Adds a back handler that layouts can call, which just delegates to onBackPressed, and a settings
 * field for subclasses to fill.
 */
package com.veldania.souyue.bases;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

/**
 * Base of the app's screens; the title bar's back button calls onBackPressClick from its layout.
 */
public class BaseActivity extends FragmentActivity {

	public void onBackPressClick(View view) {
		onBackPressed();
	}

	/** The settings, for the screens that keep them at hand. */
	protected AppConfigHelper appConfigHelper;
}
