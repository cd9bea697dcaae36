/*
 * Moves one loading view between states: showLoading, hideLoading and showContent only toggle it,
 * while showEmpty, showError and showNetError show it with a message. Only the error states make a
 * tap on it call the retry callback.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wangluoyingxiao.R;

/**
 * Shows and hides a screen's loading view.
 */
public final class LoadingHelper {

	public interface LoadingCallback {
		void onRetry();
	}

	private final View loadingView;
	private LoadingCallback callback;

	public LoadingHelper(Activity activity, View loadingView) {
		this.loadingView = loadingView;
	}

	public void setRetryCallback(LoadingCallback callback) {
		this.callback = callback;
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/** The content has come: the loading view goes. */
	public void showContent() {
		hideLoading();
	}

	/** Nothing to show: the loading view says so. */
	public void showEmpty() {
		// Removes any retry listener left from an earlier error, so a tap on an empty screen does
		// nothing.
		showText(R.string.loading_empty);
		loadingView.setOnClickListener(null);
	}

	/** Loading failed: the loading view says so, and a tap on it retries. */
	public void showError() {
		showText(R.string.loading_error);
		// callback is read at tap time, so a callback set after showError still receives the
		// retry.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onRetry();
				}
			}
		});
	}

	private void showText(int resId) {
		loadingView.setVisibility(View.VISIBLE);
		// A view that isn't a TextView is only made visible, and its content is left as it was.
		if (loadingView instanceof TextView) {
			((TextView) loadingView).setText(resId);
		}
	}

	/** There is no network: the loading view says so, and a tap on it retries. */
	public void showNetError() {
		showError();
		// Runs after showError, so the network message replaces the general error text while the
		// retry listener stays.
		showText(R.string.loading_net_error);
	}
}
