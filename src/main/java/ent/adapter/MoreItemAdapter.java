/*
 * Shows a list of menu entries, each a MoreItem that supplies its text, background, icon and click
 * handler. Every bind resets all four from the item, so a recycled row never keeps the previous
 * entry's handler or look.
 */
package ent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.MoreItem;

import java.util.List;

public final class MoreItemAdapter extends BaseAdapter
{

    private Activity activity;
    private List<MoreItem> items;

    public MoreItemAdapter(Activity activity, List<MoreItem> items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        if (null == view)
        {
            view = activity.getLayoutInflater().inflate(R.layout.ent_more_item, null);
            MoreViewHolder vh = new MoreViewHolder();
            vh.icon = (ImageView) view.findViewById(R.id.more_item_icon);
            vh.layout = view.findViewById(R.id.more_item_layout);
            vh.title = (TextView) view.findViewById(R.id.more_item_title);
            view.setTag(vh);
        }
        MoreItem item = items.get(position);
        MoreViewHolder holder = (MoreViewHolder) view.getTag();

        holder.title.setText(item.getText());
        holder.layout.setBackgroundResource(item.getBgResId());
        // The listener goes on the inner layout rather than on the row view, so only that area
        // responds to clicks.
        holder.layout.setOnClickListener(item.getClickListener());
        // The icon is set as a background, so it is stretched to the view's size rather than
        // scaled as an image source.
        holder.icon.setBackgroundResource(item.getResId());

        return view;
    }

    private final class MoreViewHolder
    {
        public View layout;
        public TextView title;
        public ImageView icon;
    }
}
