/*
 * Click handler for the middle font size. applyFontSize runs after the save, so the stored setting
 * already holds "middle" when that helper runs.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class NewsFontMiddleClick implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	NewsFontMiddleClick(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Middle-size button, same order as the others: apply the size, save "middle", then run
		// applyFontSize.
		outer.setTextSizeMiddle();
		AppConfigHelper.setFontSize("middle", outer);
		DetailLoadModuleActivity.applyFontSize(outer);
	}
}
