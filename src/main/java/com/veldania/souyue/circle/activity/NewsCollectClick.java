/*
 * Click handler for the favourite entry of the more menu. It asks the activity's collectRequest to
 * add a favourite with the stored collectKeyword and collectSrpId, with the activity as callback,
 * and then closes the menu.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class NewsCollectClick implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	NewsCollectClick(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Sends request 200 with the current token, 0 and an empty string; the dialog closes
		// without waiting for a reply.
		outer.collectRequest.addFavorite(200, UserManager.getInstance().getToken(), 0, "", outer.collectKeyword, outer.collectSrpId, outer);
		outer.moreDialog.dismiss();
	}
}
