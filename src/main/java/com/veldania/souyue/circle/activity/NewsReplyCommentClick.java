/*
 * Reply choice that leaves the reply dialog for the quick comment input, which the activity's
 * static showCommentInput helper opens.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class NewsReplyCommentClick implements View.OnClickListener
{
	final DetailLoadModuleActivity outer;

	NewsReplyCommentClick(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The reply choices are dismissed before the comment input shows.
		outer.replyDialog.dismiss();
		DetailLoadModuleActivity.showCommentInput(outer);
	}
}
