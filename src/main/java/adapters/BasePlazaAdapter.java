/*
 * Holds the rows of a plaza list as plain objects and leaves drawing each row to getRowView, which
 * a subclass supplies. getView is final and passes on only the position and the recycled view. The
 * constructor reads the screen's density and width once, so subclasses size rows from pixelUnit,
 * rowWidth and imageHeight without looking them up again.
 */
package adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The plaza's ranked lists: the items set, each row drawn by getRowView. Rows are as wide as the
 * screen; image rows are imageHeight high.
 */
public abstract class BasePlazaAdapter extends BaseAdapter {
	protected final Context context;
	protected final LayoutInflater inflater;
	/** Pixels per dp. */
	protected final float pixelUnit;
	protected final int rowWidth;
	protected final int imageHeight;
	protected int rowHeight;
	private final List<Object> items = new ArrayList<Object>();

	public BasePlazaAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		pixelUnit = metrics.density;
		rowWidth = metrics.widthPixels;
		// Image rows are 90 dp tall in pixels: at density 2.0 that is 180, at 1.5 it is 135, and
		// the cast drops any fraction.
		imageHeight = (int) (90 * pixelUnit);
	}

	/** Replaces the rows with the items. */
	public void setItems(List<?> items) {
		// Copies the list, so the adapter keeps its own rows even if the caller's list changes
		// later.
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getRowView(position, convertView);
	}

	public abstract View getRowView(int position, View convertView);

	/** The colour for the lists' colour mode, of four; the lists have only the first. */
	protected int selectColor(int normal, int second, int third, int fourth) {
		return normal;
	}
}
