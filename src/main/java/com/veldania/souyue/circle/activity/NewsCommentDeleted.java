/*
 * Runs after a comment is deleted and brings the list views and count label into line. The empty
 * check reads the adapter as it stands when this callback runs. The count label must already hold
 * a plain integer for the decrement to work.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import app.forum.ResultCallback;

final class NewsCommentDeleted
	implements ResultCallback
{
	final DetailLoadModuleActivity outer;

	NewsCommentDeleted(DetailLoadModuleActivity activity)
	{
		outer = activity;
	}

	@Override
	public final void onResult(Object result)
	{
		// An empty adapter shows the empty view and drops the footer.
		if (outer.adapter.getCount() == 0)
		{
			outer.emptyView.setVisibility(View.VISIBLE);
			outer.listView.removeFooterView(outer.footerView);
		}
		// Lowers the shown count by one, e.g. "5" becomes "4"; text that is not an integer makes
		// parseInt throw.
		outer.commentCountView.setText(String.valueOf(-1 + Integer.parseInt(outer.commentCountView.getText().toString())));
	}
}
