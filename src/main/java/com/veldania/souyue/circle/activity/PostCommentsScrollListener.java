/*
 * Scroll listener for the comment list that handles paging. onScroll keeps the activity's
 * lastVisibleItem up to date. Once scrolling stops, onScrollStateChanged compares that index with
 * the adapter count and asks for the next page if more exist.
 */
package com.veldania.souyue.circle.activity;

import android.widget.AbsListView;

final class PostCommentsScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity activity;

    PostCommentsScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // More comments load only when scrolling stops (idle) with the last comment visible and
        // more pages available.
        if (scrollState == SCROLL_STATE_IDLE) {
            // Example: with adapter count 7 and hasMore true, lastVisibleItem 7 starts a load and
            // 6 does not.
            if (this.activity.lastVisibleItem == this.activity.commentAdapter
                    .getCount() && this.activity.hasMore) {
                // Load-more is switched off before the request starts.
                DetailActivity.setCanLoadMore(this.activity, false);
                DetailActivity.loadMoreComments(this.activity, true);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // With a footer attached one more row is subtracted: first 5, visible 4 gives 8 without a
        // footer, 7 with.
        if (this.activity.commentListView.getFooterViewsCount() == 0) {
            // Both branches turn the visible range into one index, stored on the activity for the
            // idle check above.
            this.activity.lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1;
        } else {
            this.activity.lastVisibleItem = (firstVisibleItem + visibleItemCount) - 2;
        }
    }
}
