package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

/**
 * Big-size button: the page is restyled first, then "big" is saved for the activity and
 * access$5400 runs.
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
		AppConfigHelper.saveTextSize("big", outer);
		DetailLoadModuleActivity.access$5400(outer);
	}
}
