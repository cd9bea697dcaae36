/*
 * Scroll listener that drives paging of the comment list. onScroll keeps the activity's
 * lastVisibleIndex current as the list moves. onScrollStateChanged reads that index when scrolling
 * stops to decide whether to fetch the next page, and clears canLoadMore just before starting the
 * fetch.
 */
package com.veldania.souyue.circle.activity;

import android.widget.AbsListView;

final class NewsCommentsScrollListener implements AbsListView.OnScrollListener
{
	final DetailLoadModuleActivity outer;

	NewsCommentsScrollListener(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// The footer takes the last visible row, so it is left out: first 10 with 3 visible gives
		// 12, or 11 with a footer.
		if (outer.listView.getFooterViewsCount() == 0)
		{
			outer.lastVisibleIndex = (visibleItemCount + firstVisibleItem - 1);
			return;
		}
		outer.lastVisibleIndex = (visibleItemCount + firstVisibleItem - 2);
	}

	/**
	 * For example, first 18 with 3 visible and no footer gives 20. That matches an adapter count
	 * of 20 and allows a load when hasMore is set.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// More is loaded only when scrolling stops (idle), lastVisibleIndex equals the adapter
		// count and hasMore is set.
		if ((scrollState == SCROLL_STATE_IDLE) && (outer.lastVisibleIndex == outer.adapter.getCount()) && (outer.hasMore))
		{
			DetailLoadModuleActivity.setCanLoadMore(outer, false);
			DetailLoadModuleActivity.loadMoreComments(outer, true);
		}
	}
}
