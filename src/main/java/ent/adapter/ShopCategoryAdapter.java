/*
 * Renders shop categories as rows in a layout the caller chooses. Each row shows the category
 * name, an optional left icon, and a text color that depends on the category's show flag. The icon
 * is looked up in IconMaps by category id. It is drawn only when icons are enabled, an icon
 * exists, and the layout is ent_shop_categray_item_1. Recycled rows reuse a holder cached in the
 * view tag, and item ids come from each category's hashCode.
 */
package ent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.ShopCategory;
import com.veldania.souyue.ent.model.SquareIcons;

import util.IconMaps;

import java.util.ArrayList;
import java.util.List;

public final class ShopCategoryAdapter extends BaseAdapter {

    private Activity                context;
    /**
     * The empty list set here is replaced by the constructor argument, which is kept by reference.
     */
    private List<ShopCategory> categories = new ArrayList<ShopCategory>();
    private int                itemLayoutId;
    
    private boolean            showIcon   = true;

    /**
     * Delegates with showIcon set to true.
     */
    public ShopCategoryAdapter(Activity context, List<ShopCategory> shopCategoryList, int itemLayoutId) {
       this(context, shopCategoryList, itemLayoutId, true);
    }
    
    public ShopCategoryAdapter(Activity context, List<ShopCategory> shopCategoryList, int itemLayoutId, boolean showIcon) {
        this.context = context;
        this.categories = shopCategoryList;
        this.itemLayoutId = itemLayoutId;
        this.showIcon = showIcon;
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final Object getItem(final int position) {
        return categories.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Uses the category's hashCode as its id. Since hasStableIds returns true, the list view
        // expects equal categories to keep the same hashCode across data changes.
        return categories.get(position).hashCode();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ShopCategoryHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, itemLayoutId, null);
            holder = new ShopCategoryHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.cate_item_name);
            convertView.setTag(holder);
        }
        else {
            holder = (ShopCategoryHolder) convertView.getTag();
        }
        ShopCategory category = (ShopCategory) getItem(position);
        holder.nameView.setText(category.getName());
        // The id is cast to int before the lookup. A null result means the category has no icon.
        SquareIcons squareIcons = IconMaps.getSquareIcon((int)category.getId());
        // Every branch sets the drawables, including clearing them in the else, because a recycled
        // row may still carry the icon of the category it showed before.
        if (showIcon && squareIcons != null && itemLayoutId == R.layout.ent_shop_categray_item_1) {
            // A show value of 1 uses the normal icon, and any other value uses the disabled icon.
            if ( category.getShow() == 1) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(squareIcons.getSquareCateId(), 0, 0, 0);
            }
            else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(squareIcons.getDisableCateId(), 0, 0, 0);
            }
        }
        else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Show 0 gets the disabled text color and a clickable row. Any other value gets the normal
        // color with clickable false. Both properties are set on every bind because rows are
        // recycled between categories.
        if (category.getShow() == 0) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.ent_shop_cate_txt_disable));
            convertView.setClickable(true);
        }
        else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.ent_shop_cate_txt));
            convertView.setClickable(false);
        }

        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    private final class ShopCategoryHolder {
        public TextView nameView;
    }
}
