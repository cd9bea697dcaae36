/*
 * Lists search results on the subscriptions tab, each with its keyword and a status label, and
 * flips an item's subscription status in place through toggleStatus.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.SuberedItemInfo;
import com.wangluoyingxiao.R;

import java.util.List;

/**
 * The rows of the subscriptions tab's search panel: each item's name and whether it is subscribed
 * (status "0").
 */
public class SubscribeListAdapter extends BaseAdapter {
	private final Context context;
	private final List<SuberedItemInfo> items;

	public SubscribeListAdapter(Context context, List<SuberedItemInfo> items) {
		this.context = context;
		// Keeps the caller's list, so items the caller adds or changes appear after the next
		// notify.
		this.items = items;
	}

	/** Flips the item between subscribed ("0") and not ("1"). */
	public void toggleStatus(SuberedItemInfo item) {
		// Only "0" becomes "1"; any other status, null included, becomes "0", so an unknown status
		// counts as unsubscribed and flips to subscribed.
		item.setStatus("0".equals(item.getStatus()) ? "1" : "0");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.subscribe_list_item, parent, false);
		SuberedItemInfo item = items.get(position);
		((TextView) view.findViewById(R.id.tv_keyword)).setText(item.getKeyword());
		((TextView) view.findViewById(R.id.tv_status)).setText(
				"0".equals(item.getStatus()) ? R.string.subscribe_status_subscribed : R.string.subscribe_status_add);
		return view;
	}
}
