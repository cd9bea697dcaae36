/*
 * Shows subscription grid items by name and lets them be deleted and dragged into a new order.
 * Three item kinds share the AGridDynamic type, and nameOf picks the name of each. The delete
 * badge appears only while edit mode is on and a listener is set, and it reports the row's
 * position to that listener. reorderItems, the ReorderableAdapter method, moves an item within the
 * list and redraws the grid.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.AGridDynamic;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.ui.dynamicgrid.DynamicGridView;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a subscription grid, by name; in edit mode each shows a delete badge and the items
 * can be dragged to new places.
 */
public class GridAdapter extends BaseAdapter implements DynamicGridView.ReorderableAdapter {

	public interface OnItemDeleteListener {
		void onItemDelete(int position);
	}

	private final Context context;
	private final List<AGridDynamic> items = new ArrayList<AGridDynamic>();
	private OnItemDeleteListener deleteListener;
	private boolean editMode;

	public GridAdapter(Context context, List<?> items) {
		this.context = context;
		setItems(items);
	}

	public void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.deleteListener = listener;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/** The items in their shown order. */
	public List<AGridDynamic> getItems() {
		return items;
	}

	public AGridDynamic getItemAt(int position) {
		return items.get(position);
	}

	public void setItems(List<?> newItems) {
		items.clear();
		for (Object item : newItems) {
			// Each element must be an AGridDynamic or the cast throws ClassCastException; a null
			// list throws as well.
			items.add((AGridDynamic) item);
		}
		notifyDataSetChanged();
	}

	public void removeItem(AGridDynamic item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		// The new index counts after the removal: in [A, B, C, D], moving 0 to 2 removes A to
		// leave [B, C, D], then inserts it at 2, giving [B, C, A, D].
		items.add(newPosition, items.remove(originalPosition));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		((TextView) view.findViewById(R.id.grid_item_text)).setText(nameOf(items.get(position)));
		View delete = view.findViewById(R.id.grid_item_delete);
		delete.setVisibility(editMode && deleteListener != null ? View.VISIBLE : View.GONE);
		// The listener is set again on every bind, so a recycled view reports its current
		// position, not the one it was first made for.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onItemDelete(position);
				}
			}
		});
		return view;
	}

	private static String nameOf(AGridDynamic item) {
		if (item instanceof SubscribeItem) {
			return ((SubscribeItem) item).keyword();
		} else if (item instanceof InterestBean) {
			return ((InterestBean) item).getName();
		}
		// Anything not of the first two kinds is cast to SuberedItemInfo, so any other
		// AGridDynamic type throws here.
		return ((SuberedItemInfo) item).getKeyword();
	}
}
