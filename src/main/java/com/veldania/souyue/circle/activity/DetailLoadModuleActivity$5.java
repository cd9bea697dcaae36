package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailLoadModuleActivity$5 implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	DetailLoadModuleActivity$5(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The confirm dialog is dismissed before access$6400 runs on the activity.
		outer.confirmDialog.dismiss();
		DetailLoadModuleActivity.access$6400(outer);
	}
}
