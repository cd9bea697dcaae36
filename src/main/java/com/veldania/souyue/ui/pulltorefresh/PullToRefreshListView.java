package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of the pull-to-refresh family; in this build it answers no pull (Mode.DISABLED).
 */
public class PullToRefreshListView extends ListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(PullToRefreshBase.Mode mode) {
	}
}
