/*
 * Backs a list of search result items whose rows a subclass builds and fills. getView makes a
 * BaseQaHolder and asks createItemView for a new row only when the list has no recycled view to
 * reuse; otherwise it takes the holder from the reused view's tag. bindItemHolder then fills that
 * holder for the row's position on every call, so the two abstract methods share the holder and
 * the items list.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.module.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of result items whose rows a subclass makes (createItemView, for a row not yet made) and
 * fills (bindItemHolder, for every row), keeping the row's views in a BaseQaHolder.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected final Context context;
	protected final List<SearchResultItem> items = new ArrayList<SearchResultItem>();
	/** The kind of rows, as the subclass sets it (1: questions, quotes). */
	protected int layoutType;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	/** Replaces the rows with the items. */
	public void setItems(List<SearchResultItem> items) {
		// Copies the given items, so later changes to the caller's list do not reach the adapter;
		// a null list makes addAll throw.
		this.items.clear();
		this.items.addAll(items);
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
		BaseQaHolder holder;
		if (convertView == null) {
			holder = new BaseQaHolder();
			// The holder comes back only through the view's tag, so createItemView has to call
			// setTag(holder) on the view it returns; getView never sets the tag itself.
			convertView = createItemView(position, convertView, holder);
		} else {
			holder = (BaseQaHolder) convertView.getTag();
		}
		bindItemHolder(position, holder);
		return convertView;
	}

	protected View inflateView(int layoutId) {
		// With a null root, the layout's own root layout parameters are not applied.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	/** The text with its HTML markup applied. */
	protected CharSequence formatText(String text) {
		return text == null ? "" : Html.fromHtml(text);
	}

	abstract View createItemView(int position, View convertView, BaseQaHolder holder);

	abstract void bindItemHolder(int position, BaseQaHolder holder);

	/** The views of a row and the item it shows. */
	public static final class BaseQaHolder {
		public TextView descriptionText;
		public TextView answerCountText;
		public TextView sameAskCountText;
		public TextView dateText;
		public TextView sourceText;
		public SearchResultItem item;
	}
}
