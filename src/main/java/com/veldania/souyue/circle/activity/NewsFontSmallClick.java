/*
 * Click handler for the small font size. It mirrors the big and middle handlers and differs only
 * in the size string and the setter, so the three stay in step only if they are edited together.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class NewsFontSmallClick implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	NewsFontSmallClick(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Small-size button: the view changes before "small" is saved, then applyFontSize runs on
		// the activity.
		outer.setTextSizeSmall();
		AppConfigHelper.setFontSize("small", outer);
		DetailLoadModuleActivity.applyFontSize(outer);
	}
}
