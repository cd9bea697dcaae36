/*
 * Declares what a pull-to-refresh view offers: its inner view, a Mode that switches pulling off,
 * and callbacks for a refresh request, the last-updated label and the end of a refresh or load.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.view.View;

/**
 * A view that refreshes its content when pulled down, and what it tells its listeners.
 */
public interface PullToRefreshBase<T extends View> {

	/** Which pulls a list answers; DISABLED: none. */
	enum Mode {
		DISABLED
	}

	/**
	 * The view holding the content; PullToRefreshListView returns itself.
	 */
	T getRefreshableView();

	interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The "last updated" label is about to show. */
	interface OnLastUpdateListener {
		void onLastUpdate();
	}

	/** A refresh or a load came to an end. */
	interface OnStateChangeListener {
		void onStateChanged();
	}
}
