/*
 * Feeds a home tab's list with search result items and uses a second row type for the refresh tip.
 * getView inflates or reuses a row for the item's type, fills in the title, its colour and the
 * source, and wires the clicks to the two listeners the owner sets. Paging relies on edge, which
 * skips tip rows to find the first and last real items; their id or, on the interest tab, their
 * date marks where to load from. Items can be replaced, appended, prepended or removed, and each
 * change is followed by a notify.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.StringUtils;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a home tab's list: each item's title (grey once read) and its source, which opens
 * the source (ItemClickListener); a long press on the title asks ItemLongClickListener. An item of
 * newsLayoutType 4 is the "refresh here" row. List type 0 is the headline and recommend tabs,
 * 2 the interest tab (its source is the circle), 1 the others.
 */
public class SearchResultAdapter extends BaseAdapter {

	public interface ItemClickListener {
		void onClick(SearchResultItem item);
	}

	public interface ItemLongClickListener {
		void onItemLongClick(View view, int position, SearchResultItem item);
	}

	private final Context context;
	private final List<SearchResultItem> items = new ArrayList<SearchResultItem>();
	/**
	 * Chooses the source text: 2 shows the interest name, and any other value shows the channel
	 * name or keyword.
	 */
	private int listType;
	private ItemClickListener itemClickListener;
	private ItemLongClickListener itemLongClickListener;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setItemLongClickListener(ItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SearchResultItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the tip row and type 0 is every other item; a view type count of 2 lets
		// ListView keep the two layouts apart when recycling.
		return items.get(position).newsLayoutType() == 4 ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SearchResultItem item = items.get(position);
		if (getItemViewType(position) == 1) {
			// Tip rows show a fixed layout and are returned unbound, with no click handling.
			return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.home_list_tip, parent, false);
		}
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.home_list_item, parent, false);
		TextView title = (TextView) row.findViewById(R.id.item_title);
		TextView source = (TextView) row.findViewById(R.id.item_source);
		title.setText(item.title());
		title.setTextColor(context.getResources().getColor(item.hasRead() ? R.color.home_item_read : R.color.home_item_unread));
		// Outside the interest tab the channel name wins when it is non-empty; otherwise the
		// keyword is shown.
		source.setText(listType == 2 ? item.interestName()
				: StringUtils.isNotEmpty(item.getChannelName()) ? item.getChannelName() : item.keyword());
		// Listeners are replaced on every bind, so a recycled row acts on the item it now shows.
		source.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(item);
				}
			}
		});
		title.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (itemLongClickListener != null) {
					itemLongClickListener.onItemLongClick(v, position, item);
				}
				// Returns true even with no listener, so the long press is always consumed.
				return true;
			}
		});
		return row;
	}

	/** The first (or last) item that is not the "refresh here" row. */
	private SearchResultItem edge(boolean first) {
		for (int i = 0; i < items.size(); i++) {
			// Walks forward when first is true and backward otherwise: in [tip, A, B, tip], first
			// gives A and last gives B.
			SearchResultItem item = items.get(first ? i : items.size() - 1 - i);
			if (item.newsLayoutType() != 4) {
				return item;
			}
		}
		// Reached only when the list is empty or holds only tip rows.
		return null;
	}

	public SearchResultItem getFirstItem() {
		return edge(true);
	}

	/** The newest item's id, "0" without items. */
	public String getFirstId() {
		// Also gives "0" when every item is a tip row, since edge then returns null.
		return edge(true) == null ? "0" : edge(true).id();
	}

	public String getLastId() {
		return edge(false) == null ? "0" : edge(false).id();
	}

	/** The interest tab orders its items by date. */
	public String getInterestFirstId() {
		return edge(true) == null ? "0" : edge(true).date();
	}

	public String getInterestLastId() {
		return edge(false) == null ? "0" : edge(false).date();
	}

	public void setItems(List<SearchResultItem> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void appendItems(List<SearchResultItem> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void insertItems(List<SearchResultItem> list) {
		// Puts the items at the front in their given order: [C, D] into [A, B] gives [C, D, A, B].
		items.addAll(0, list);
		notifyDataSetChanged();
	}

	public void removeItem(SearchResultItem item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	/** Removes the items of that date. */
	public void removeByTime(String time) {
		for (Iterator<SearchResultItem> i = items.iterator(); i.hasNext();) {
			// Calls equals on time, so a null time throws and items with a null date are kept.
			if (time.equals(i.next().date())) {
				i.remove();
			}
		}
		notifyDataSetChanged();
	}

	public void clearTipItem() {
		for (Iterator<SearchResultItem> i = items.iterator(); i.hasNext();) {
			if (i.next().newsLayoutType() == 4) {
				i.remove();
			}
		}
		notifyDataSetChanged();
	}
}
