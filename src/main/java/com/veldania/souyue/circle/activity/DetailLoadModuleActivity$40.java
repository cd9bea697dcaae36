package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

/**
 * Big-size button: the page is restyled first, then "big" is saved for the activity and
 * applyFontSize runs.
 */
final class DetailLoadModuleActivity$40 implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	DetailLoadModuleActivity$40(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		outer.setTextSizeBig();
		AppConfigHelper.getInstance();
		AppConfigHelper.getInstance();
		AppConfigHelper.setFontSize("big", outer);
		DetailLoadModuleActivity.applyFontSize(outer);
	}
}
