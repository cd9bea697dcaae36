/*
 * Retry callback for the comment list's loading helper. It shows the loading state before
 * reloading, and the activity's loadMoreMode flag chooses which load is repeated.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingHelper;

final class NewsCommentsRetry implements LoadingHelper.LoadingCallback
{
	final DetailLoadModuleActivity outer;

	NewsCommentsRetry(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onRetry()
	{
		outer.listLoadingHelper.showLoading();
		// Retry repeats whichever load failed: loadMore in load-more mode, otherwise a full
		// loadData.
		if (outer.loadMoreMode)
		{
			outer.loadMore();
			return;
		}
		outer.loadData();
	}
}
