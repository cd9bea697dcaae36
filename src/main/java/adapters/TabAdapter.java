/*
 * Draws one tab per navigation bar of a result page from the srp_tab layout, showing the bar's
 * title.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.NavigationBar;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a result page: one per navigation bar, showing its title.
 */
public final class TabAdapter extends BaseAdapter {
	private final Context context;
	private List<NavigationBar> navigationBars = new ArrayList<NavigationBar>();

	public TabAdapter(Context context) {
		this.context = context;
	}

	public void setNavigationBars(List<NavigationBar> navigationBars) {
		// Keeps the caller's list without copying or notifying, so the owner must refresh the tabs
		// after calling this.
		this.navigationBars = navigationBars;
	}

	@Override
	public int getCount() {
		return navigationBars.size();
	}

	@Override
	public NavigationBar getItem(int position) {
		return navigationBars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view is cast straight to TextView, so the srp_tab root has to be a TextView.
		TextView tab = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.srp_tab, parent, false));
		tab.setText(getItem(position).title());
		return tab;
	}
}
