package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.AppConfigHelper;

final class DetailLoadModuleActivity$42 implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	DetailLoadModuleActivity$42(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Small-size button: the view changes before "small" is saved, then applyFontSize runs on
		// the activity.
		outer.setTextSizeSmall();
		AppConfigHelper.getInstance();
		AppConfigHelper.getInstance();
		AppConfigHelper.setFontSize("small", outer);
		DetailLoadModuleActivity.applyFontSize(outer);
	}
}
