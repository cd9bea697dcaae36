/*
 * Draws one tab per RSS group from srp_tab, set to the group's title; inner tabs use a smaller
 * text size.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.GroupKeywordItem;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the RSS groups: one per group, showing its title; inner tabs (of a row inside its
 * pager) are drawn smaller.
 */
public final class RssTabAdapter extends BaseAdapter {
	private final boolean inner;
	private final Context context;
	private List<GroupKeywordItem> items = new ArrayList<GroupKeywordItem>();

	public RssTabAdapter(boolean inner, Context context) {
		this.inner = inner;
		this.context = context;
	}

	public void setItems(List<GroupKeywordItem> items) {
		// Keeps the caller's list rather than a copy and does not notify, so the owner has to
		// refresh the tabs itself.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GroupKeywordItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The reused view is cast straight to TextView, so the srp_tab layout's root must be a
		// TextView.
		TextView tab = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.srp_tab, parent, false));
		tab.setText(getItem(position).title());
		// setTextSize with one argument uses scaled pixels: 14 sp inside the pager and 16 sp
		// outside it.
		tab.setTextSize(inner ? 14 : 16);
		return tab;
	}
}
