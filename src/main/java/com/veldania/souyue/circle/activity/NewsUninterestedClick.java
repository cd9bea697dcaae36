/*
 * Click handler for the not-interested entry of the more menu. It sends request 1005 through
 * reportRequest with the token and newsUrl, with the activity as callback, and then closes the
 * menu.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class NewsUninterestedClick implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	NewsUninterestedClick(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Post and reply ids are sent as decimal strings, with detailItem passed along. The dialog
		// closes before any result arrives.
		outer.reportRequest.requestUninterested(1005, UserManager.getInstance().getToken(), outer.newsUrl, String.valueOf(outer.postId), String.valueOf(outer.interestId), outer, outer.detailItem);
		outer.moreDialog.dismiss();
	}
}
