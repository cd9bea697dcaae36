/*
 * Bridges XListView's callbacks to the listeners of PullToRefreshBase. A pull, or setRefreshing,
 * runs onRefresh, which tells the last-update listener first and then the refresh listener. The
 * caller loads and later calls onRefreshComplete or onLoadComplete. These stop the header or
 * footer, reset the top padding and tell the state listener. The wrapped scroll listener lets
 * callers pause their scroll-driven loading with setScrollLoadEnabled.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.pulltorefresh.widget.XListView;
import com.veldania.souyue.utils.StringUtils;
import com.wangluoyingxiao.R;

/**
 * The home lists' pull-to-refresh list: an XListView whose pull-down refresh goes to an
 * OnRefreshListener. Its callers add their own load-more footer, so the XListView's stays off.
 */
public class PullToRefreshListView extends XListView implements PullToRefreshBase<ListView>, XListView.IXListViewListener {
	private OnRefreshListener<ListView> refreshListener;
	private OnLastUpdateListener lastUpdateListener;
	private OnStateChangeListener stateChangeListener;
	private boolean scrollLoadEnabled = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullLoadEnable(false);
		// Registering itself routes XListView's refresh and load-more callbacks to onRefresh and
		// onLoadMore below.
		setXListViewListener(this);
	}

	/** DISABLED turns the pull-down refresh off. */
	public void setMode(Mode mode) {
		// Only DISABLED turns pulling off; a null mode turns it on.
		setPullRefreshEnable(mode != Mode.DISABLED);
	}

	@Override
	public ListView getRefreshableView() {
		return this;
	}

	public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
		refreshListener = listener;
	}

	public void setOnLastUpdateListener(OnLastUpdateListener listener) {
		lastUpdateListener = listener;
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		stateChangeListener = listener;
	}

	/** Refreshes as a pull does. */
	public void setRefreshing() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// The last-update listener runs first, so the header label is set before the refresh
		// listener starts loading.
		if (lastUpdateListener != null) {
			lastUpdateListener.onLastUpdate();
		}
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/** The callers' own footer loads more. */
	@Override
	public void onLoadMore() {
	}

	public void onRefreshComplete() {
		stopRefresh();
		// Puts the top padding back to 0, so an offset set through setHeaderTopOffset ends with
		// the refresh.
		setHeaderTopOffset(0);
		if (stateChangeListener != null) {
			stateChangeListener.onStateChanged();
		}
	}

	public void onLoadComplete() {
		stopLoadMore();
		// Also runs onRefreshComplete, so the header stops, the padding resets and the state
		// listener is told at the end of a load as well.
		onRefreshComplete();
	}

	/** While off, the scroll listener is not told the list's position, which it loads more by. */
	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	@Override
	public void setOnScrollListener(final OnScrollListener listener) {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The listener given must not be null: both callbacks call it without a check.
				listener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While off, only onScroll is withheld; scroll state changes still reach the
				// listener.
				if (scrollLoadEnabled) {
					listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/** The header's "last updated" label tells when the given item came. */
	public void setLastUpdateSource(Object item) {
		// StringUtils.formatRefreshTime builds the label text from the item.
		setLastUpdateLabel(StringUtils.formatRefreshTime(item));
	}

	public void setLastUpdateLabel(String label) {
		((TextView) findViewById(R.id.header_hint_time)).setText(label);
	}

	/** Moves the list's top by offset pixels, as a tip over it comes and goes. */
	public void setHeaderTopOffset(int offset) {
		// Changing the top padding shifts the whole list content down by offset pixels; the left,
		// right and bottom padding stay as they were.
		setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
	}
}
