package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingHelper;

final class DetailLoadModuleActivity$7 implements LoadingHelper.LoadingCallback
{
	final DetailLoadModuleActivity outer;

	DetailLoadModuleActivity$7(DetailLoadModuleActivity activity)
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
