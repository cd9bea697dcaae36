/*
 * Switches a footer between loading, idle and error states by showing or hiding its progress view
 * and setting the matching text. init must run before any show method, since those use the views
 * it looks up.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangluoyingxiao.R;

/**
 * A list's load-more footer: loading, idle (tap to load more) or failed.
 */
public class CFootView extends LinearLayout {
	private View progress;
	private TextView text;

	public CFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks the children up by id, so call it once the layout is inflated; until then progress and
	 * text are null.
	 */
	public void init() {
		progress = findViewById(R.id.foot_progress);
		text = (TextView) findViewById(R.id.foot_text);
	}

	public void showLoading() {
		progress.setVisibility(VISIBLE);
		text.setText(R.string.home_foot_loading);
	}

	public void showIdle() {
		progress.setVisibility(GONE);
		text.setText(R.string.home_foot_idle);
	}

	public void showError() {
		progress.setVisibility(GONE);
		text.setText(R.string.home_foot_error);
	}
}
