/*
 * One of three font-size buttons that follow one pattern. Each changes the activity's text size,
 * stores the choice through AppConfigHelper, and then lets applyFontSize act on the activity.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

/**
 * Big-size button: the page is restyled first, then "big" is saved for the activity and
 * applyFontSize runs.
 */
final class NewsFontBigClick implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	NewsFontBigClick(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		outer.setTextSizeBig();
		AppConfigHelper.setFontSize("big", outer);
		DetailLoadModuleActivity.applyFontSize(outer);
	}
}
