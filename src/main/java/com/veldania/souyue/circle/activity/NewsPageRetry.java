/*
 * Retry callback for the page's loading view. It checks connectivity first, so a retry without
 * network shows the error view again instead of starting a load. The delay is posted on the
 * activity's handler.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.ui.LoadingHelper;

final class NewsPageRetry implements LoadingHelper.LoadingCallback
{
	final DetailLoadModuleActivity outer;

	NewsPageRetry(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onRetry()
	{
		// With no network, the net-error view appears after a 500 ms delay and nothing reloads;
		// otherwise loadData runs.
		if (!CirclePresenter.isNetworkAvailable())
		{
			outer.handler.postDelayed(new Runnable()
			{
				@Override
				public final void run()
				{
					outer.loadingView.showNetError();
				}
			}
			, 500L);
			return;
		}
		outer.loadData();
	}
}
