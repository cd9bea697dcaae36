/*
 * Shows one of three tab fragments in R.id.tab_content. A switch hides the current tab and shows
 * or adds the chosen one, tagged "tab" plus its index, so each tab's fragment is made once and
 * then kept. Both bottom-bar clicks and other code, through TabSwitcher, go through switchTab.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.fragment.MyTabFragment;
import com.veldania.souyue.fragment.MySubscribeListFragment;
import com.veldania.souyue.fragment.SouyueTabFragment;
import com.wangluoyingxiao.R;

/**
 * The launcher: the home feed, subscriptions and Me tabs over a bottom tab bar.
 */
public class MainActivity extends FragmentActivity implements BaseTabFragment.TabSwitcher, View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_subscribe, R.id.tab_me };
	/**
	 * Starts at -1 so the first switchTab(0) is not skipped and finds no "tab-1" fragment to hide.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		switchTab(0);
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view to its index in TAB_IDS; that order must match the cases in
		// createTab.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				switchTab(i);
			}
		}
	}

	@Override
	public void switchTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment current = fm.findFragmentByTag("tab" + currentTab);
		if (current != null) {
			ft.hide(current);
		}
		Fragment next = fm.findFragmentByTag("tab" + index);
		if (next != null) {
			ft.show(next);
		} else {
			next = createTab(index);
			if (next != null) {
				ft.add(R.id.tab_content, next, "tab" + index);
			}
		}
		// Lets a switch commit even after the activity's state was saved, at the price of that
		// switch not being restored.
		ft.commitAllowingStateLoss();
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Only the chosen tab's button is marked selected; all the others are cleared.
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		currentTab = index;
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new SouyueTabFragment();
		case 1:
			return new MySubscribeListFragment();
		default:
			// Any index other than 0 or 1 yields the Me tab.
			return new MyTabFragment();
		}
	}
}
