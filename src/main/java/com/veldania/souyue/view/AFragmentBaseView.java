/*
 * Base of the home feed's tab views. Each instance inflates the shared tab layout into itself,
 * then lets the subclass set up its views; the fragment then drives it through bindData, loading,
 * reset, release and font refresh. A failed load's retry goes back through reload.
 */
package com.veldania.souyue.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veldania.souyue.fragment.SouyueTabFragment;
import com.wangluoyingxiao.R;

/**
 * A tab of the home feed: it lays out the tab's views (initViews) when made, shows a tab's data
 * (bindData) and loads it when asked by its SouyueTabFragment.
 */
public abstract class AFragmentBaseView extends FrameLayout {
	protected Activity activity;
	protected Context context;
	protected View rootView;

	public AFragmentBaseView(Context context) {
		this(context, null);
	}

	public AFragmentBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AFragmentBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		// The tab layout is attached to this view itself, not returned separately.
		LayoutInflater.from(context).inflate(R.layout.home_tab_inner, this);
		// initViews runs before the subclass's field initializers and constructor body. A field it
		// sets that also has an initializer is overwritten afterwards.
		initViews();
	}

	public abstract void bindData(Object data, SouyueTabFragment fragment);

	public abstract void initViews();

	public abstract void reset();

	public abstract void releaseContent(boolean destroy);

	public abstract void loadIfNeeded(boolean force);

	public abstract void refreshFont();

	public abstract void reload();

	/** The loading view's retry after a failed load: loads the tab again. */
	public void onRetry() {
		reload();
	}
}
