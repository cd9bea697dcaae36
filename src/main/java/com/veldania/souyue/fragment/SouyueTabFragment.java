/*
 * Fetches the current user's home tab list, keeps its JSON under a fixed key and builds one title
 * per tab in the bar. Each tab's page is created the first time it is shown (the first tab at
 * once), added under the pages frame and then reused, and only the current page is visible. When
 * the request fails, the kept JSON is shown instead.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.CSouyueTabInner;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.List;

import http.RequestStatus;

/**
 * The launcher's home tab: a bar of the user's home tabs, as the server lists them (offline, as it
 * last listed them), over one CSouyueTabInner per tab; the bar's title picks the tab shown.
 */
public class SouyueTabFragment extends BaseTabFragment implements View.OnClickListener, ApiCallback {
	private static final String KEPT_BALLS = "home_balls";
	private LinearLayout tabBar;
	private FrameLayout pages;
	/**
	 * balls and tabs run in step with the bar's children: index i is the i-th title, its tab data
	 * and its page, which stays null until first shown.
	 */
	private final List<HomeBallBean> balls = new ArrayList<HomeBallBean>();
	private final List<CSouyueTabInner> tabs = new ArrayList<CSouyueTabInner>();
	/**
	 * Stays -1 until a tab is first shown, so showTab has no earlier page to hide.
	 */
	private int current = -1;
	private LoadingHelper loadingHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.souyue_tab, container, false);
		tabBar = (LinearLayout) view.findViewById(R.id.home_tab_bar);
		pages = (FrameLayout) view.findViewById(R.id.home_tab_pages);
		loadingHelper = new LoadingHelper(activity, view.findViewById(R.id.ll_data_loading));
		loadingHelper.setRetryCallback(new LoadingHelper.LoadingCallback() {
			@Override
			public void onRetry() {
				requestBalls();
			}
		});
		requestBalls();
		return view;
	}

	private void requestBalls() {
		loadingHelper.showLoading();
		new CirclePresenter(this).homeBalls(UserManager.getInstance().getUserId());
	}

	public void homeBallsSuccess(NetResponse response, RequestStatus status) {
		String json = response.getBody().toString();
		// Kept before showing, so that a later failed request can still show this list.
		AppConfigHelper.setString(KEPT_BALLS, json);
		showBalls(json);
	}

	/** No reply: the tabs last received, or the network-error state whose tap asks again. */
	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		String kept = AppConfigHelper.getString(KEPT_BALLS, null);
		if (kept != null) {
			showBalls(kept);
		} else {
			loadingHelper.showNetError();
		}
	}

	private void showBalls(String json) {
		loadingHelper.hideLoading();
		// The new entries are appended, so the bar's child index matches the index into balls and
		// tabs only while all three started empty.
		for (HomeBallBean ball : new Gson().fromJson(json, HomeBallBean[].class)) {
			TextView title = (TextView) LayoutInflater.from(activity).inflate(R.layout.home_tab_title, tabBar, false);
			title.setText(ball.getTitle());
			title.setOnClickListener(this);
			tabBar.addView(title);
			balls.add(ball);
			tabs.add(null);
		}
		// An empty list shows no tab and leaves current at -1.
		if (!balls.isEmpty()) {
			showTab(0);
		}
	}

	@Override
	public void onClick(View v) {
		showTab(tabBar.indexOfChild(v));
	}

	private void showTab(int index) {
		// Tapping the title already shown does nothing.
		if (index == current) {
			return;
		}
		if (current >= 0) {
			tabs.get(current).releaseContent(false);
			tabs.get(current).setVisibility(View.GONE);
			tabBar.getChildAt(current).setSelected(false);
		}
		CSouyueTabInner tab = tabs.get(index);
		if (tab == null) {
			tab = new CSouyueTabInner(activity);
			tabs.set(index, tab);
		}
		// bindData runs on every show, also for a page that is being reused.
		tab.bindData(balls.get(index), this);
		// A reused page already sits in the frame and is only made visible again.
		if (tab.getParent() == null) {
			pages.addView(tab);
		}
		tab.setVisibility(View.VISIBLE);
		tab.loadIfNeeded(false);
		tabBar.getChildAt(index).setSelected(true);
		current = index;
	}

	public void setTabOffset(int offset) {
		// The bar moves by offset pixels and fades by alpha, from 0 to 1, while the pages below
		// stay as they are.
		tabBar.setTranslationY(offset);
	}

	public void setTabAlpha(float alpha) {
		tabBar.setAlpha(alpha);
	}
}
