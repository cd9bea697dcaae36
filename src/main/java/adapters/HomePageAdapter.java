/*
 * Feeds a home-page ListView with rows built from the public items list, picking one of five row
 * kinds for each item. In edit mode it shows delete and drag buttons on group and subscription
 * rows. getView reads the list's edit mode, focusPosition, movedPosition and hideDragged each time
 * it builds a row, so callers set those fields and then trigger a redraw. moveItem and removeItem
 * change items in place and call notifyDataSetChanged. removeItem also records the ids of removed
 * groups and subscriptions in deletedGroupIds and deletedRssIds, which only grow here.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.ui.TouchInterceptorListView;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Adapter
 */
public final class HomePageAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private Context context;
	private TouchInterceptorListView listView;
	public int selectedPosition = -1;
	/**
	 * -1 matches no position, so no row gets the focus colour or background.
	 */
	public int focusPosition = -1;
	private boolean editing = false;
	public boolean hideDragged = true;
	/**
	 * Row index that getView hides while hideDragged is true; moveItem sets it to the destination
	 * index.
	 */
	public int movedPosition = -1;
	public List<HomePageItem> items = new ArrayList<HomePageItem>();
	/**
	 * removeItem adds the id() of each removed group item here and the subId() of each removed
	 * subscription item to deletedRssIds.
	 */
	public List<Object> deletedGroupIds = new ArrayList<Object>();
	public List<Object> deletedRssIds = new ArrayList<Object>();
	private ImageButton deleteButton;
	private ImageButton dragButton;

	/**
	 * Set as the tag of group and subscription rows, carrying their drag button in dragHandle.
	 */
	public static final class ViewHolder {
		public int category = 0;
		public View dragHandle;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param listView
	 */
	public HomePageAdapter(Context context,
			TouchInterceptorListView listView) {
		super();
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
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

	// position 当前位置
	// oldView 已经穿件好的item的view
	// viewGroup view 的Group
	@Override
	public View getView(final int position, View oldView, ViewGroup viewGroup) {
		// Read on every call, so a change to the list's edit mode shows on the next redraw.
		boolean isEditing = listView.isEditMode();
		View view;
		TextView text;
		int type = getItemViewType(position);
		// A fresh view is inflated for every row and oldView is never reused, so visibility and
		// colours start from the layout each time.
		if (type == 0) {
			view = inflater.inflate(R.layout.category_list_item, viewGroup,
					false);
		} else if (type == 1 || type == 4) {
			// System rows (1) and favourite/SRP rows (4) share a two-line layout, with english()
			// in the second line.
			view = inflater.inflate(R.layout.action_list_item_two, viewGroup,
					false);
			text = (TextView) view.findViewById(android.R.id.text2);
			text.setText(items.get(position).english());
			if (focusPosition == position) {
				text.setTextColor(context.getResources().getColorStateList(
						R.color.subscribe_gategory));
			}
		} else {
			view = inflater.inflate(R.layout.action_list_item, viewGroup, false);
			// Keeps the moved row in its slot but invisible while hideDragged is true.
			if (movedPosition == position && hideDragged) {
				view.setVisibility(View.INVISIBLE);
			}
			deleteButton = (ImageButton) view
					.findViewById(R.id.iv_home_key_delete);
			dragButton = (ImageButton) view
					.findViewById(R.id.iv_home_key_drag);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.dragHandle = dragButton;
			if (isEditing) {
				deleteButton.setVisibility(View.VISIBLE);
				// The listener captures this call's position, so a click removes whatever item
				// sits at that index when it fires.
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						removeItem(position);
					}
				});
				dragButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.INVISIBLE);
				dragButton.setVisibility(View.INVISIBLE);
			}
			viewHolder.category = 0;
			view.setTag(viewHolder);
		}
		text = (TextView) view.findViewById(android.R.id.text1);
		// The title is trimmed, then cut to 12 by StringUtils.truncate.
		text.setText(StringUtils.truncate(items.get(position).title().trim(), 12));
		if (focusPosition == position) {
			text.setTextColor(context.getResources().getColorStateList(
					R.color.subscribe_gategory));
			if (type != 0) {
				view.setBackgroundResource(R.drawable.action_list_foucs);
			}
		} else if (type != 0) {
			view.setBackgroundResource(0);
		}
		return view;
	}

	// 返回不同类型item的个数
	@Override
	public int getViewTypeCount() {
		// Covers the type values 0 to 4 that getItemViewType returns.
		return 5;
	}

	@Override
	public boolean isEnabled(int position) {
		// Category rows (type 0) cannot be selected or clicked.
		return getItemViewType(position) != 0;
	}

	// 根据条目属性返回item类型：1系统，2分组，4收藏或SRP，3订阅，0分类
	@Override
	public final int getItemViewType(int position) {
		// The checks run in order and the first match wins, so an item that is both a group and a
		// subscription gets 2, and an item that matches none gets 0.
		return items.get(position).isSystem() ? 1 : items.get(position)
				.isGroup() ? 2 : (items.get(position).isFavorite() || items
				.get(position).isSrp()) ? 4 : items.get(position).isRss() ? 3
				: 0;
	}

	// 移动item,更改数组
	public void moveItem(int start, int destination) {
		editing = true;
		// destination indexes the list after the removal: with A,B,C,D, moveItem(0, 2) gives
		// B,C,A,D.
		HomePageItem item = items.get(start);
		items.remove(start);
		items.add(destination, item);
		movedPosition = destination;
		notifyDataSetChanged();
	}

	// 删除item，更改数组
	public void removeItem(int index) {
		// Indexes at or past the end are ignored, and an item that is both a group and a
		// subscription goes into both id lists.
		if (index < items.size()) {
			if (items.get(index).isGroup()) {
				deletedGroupIds.add(items.get(index).id());
			}
			if (items.get(index).isRss()) {
				deletedRssIds.add(items.get(index).subId());
			}
			items.remove(index);
			notifyDataSetChanged();
		}
	}
}
