package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;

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

	/** Nothing to show: the loading view goes. */
	public void showEmpty() {
		hideLoading();
	}

	/** Loading failed: the loading view stays, and a tap on it retries. */
	public void showError() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onRetry();
				}
			}
		});
	}
}
