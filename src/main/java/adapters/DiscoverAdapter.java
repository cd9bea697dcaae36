/*
 * Lists home page items in two kinds of row: item rows with an image, title and arrow, and group
 * rows that show only a fixed layout and cannot be clicked. getItemViewType sorts each item by its
 * category, and getView, isEnabled and the list's view recycling all rely on that one test.
 * setItems copies the data and repeats its first item at the end. getView binds only item rows and
 * loads their image through PhotoUtils.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;

import query.CircleQuery;

public final class DiscoverAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private Context context;

    /**
     * setItems copies into this list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private ArrayList<HomePageItem> items = new ArrayList<HomePageItem>();

    private CircleQuery imageLoader;

    public DiscoverAdapter(Context context) {
        this.context = context;
        imageLoader = new CircleQuery(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null data is ignored and the current rows are kept. A non-empty list gets its first item
     * appended again, so 3 items give 4 rows, and row 3 is the same object as row 0.
     */
    public final void setItems(ArrayList<HomePageItem> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
            if (!items.isEmpty()) {
                // 将第一项追加到末尾
                items.add(items.get(0));
            }
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Reads from the copied list, so the repeated last row returns the same item as row 0; an
     * index outside 0 to getCount() - 1 throws.
     */
    public final HomePageItem itemAt(int index) {
        return items.get(index);
    }

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Type 0 is a plain item row and type 1 is a group row. ListView only hands back a
        // convertView inflated for the same type.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {

        HomePageItem item = items.get(position);
        // Only a category that is non-null and reported empty by StringUtils.isEmpty gives an item
        // row. A null or filled category gives a group row.
        if (item.category() == null || !StringUtils.isEmpty(item.category())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isEnabled(int position) {
        // Group rows cannot be clicked.
        return (getItemViewType(position) == 0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HomePageViewHolder holder;
        HomePageItem item = items.get(position);
        if (convertView == null) {
            holder = new HomePageViewHolder();
            if (getItemViewType(position) == 0) {
                // Inflating against parent without attaching gives the row the list's layout
                // parameters; the list attaches the row itself.
                convertView = inflater.inflate(R.layout.mine_listview_item,
                        parent, false);
                holder.title = (TextView) convertView
                        .findViewById(R.id.mine_listview_item_txtTitle);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.mine_listview_item_img);
                holder.arrow = (ImageView) convertView
                        .findViewById(R.id.mine_listview_item_imgRightArrow);

            } else {
                convertView = inflater.inflate(R.layout.discover_group_item,
                        parent, false);
            }
            // Group rows also get a holder, left empty, so a reused row always has a tag.
            convertView.setTag(holder);
        } else {
            // A reused item row therefore always carries a holder whose three views were found
            // when it was inflated.
            holder = (HomePageViewHolder) convertView.getTag();
        }

        // Group rows have no holder fields, so only item rows are bound.
        if (item != null && getItemViewType(position) == 0) {
            PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.getImage(), holder.image);
            holder.title.setText(item.title());
            // The arrow is set on every bind, not only at inflation, so each reused row shows the
            // grey arrow.
            holder.arrow.setBackgroundResource(R.drawable.mine_arrow_gray);
        }

        return convertView;
    }

    /**
     * Holds the views of an item row; in a group row's holder all three stay null.
     */
    static final class HomePageViewHolder {
        TextView title;
        ImageView image;
        ImageView arrow;
    }

}
