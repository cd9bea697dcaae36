/*
 * Lists subscribable search terms, each row showing the term and its subscription count followed
 * by a fixed suffix. setItems replaces the whole list and notifies the list view, and getView
 * recycles rows through a holder kept in the view's tag, rebinding both texts every time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.module.PlazaSubSRP;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class PlazaSubSrpAdapter extends BaseAdapter {
    private ArrayList items = new ArrayList();
    private Context context;
    private LayoutInflater inflater;

    public PlazaSubSrpAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Each call clears before copying, so it replaces rather than appends; the beans are copied by
     * reference, and later changes to the caller's list only show after the next call.
     */
    public void setItems(List items, boolean flag) {
        this.items.clear();
        this.items.addAll(items);
        super.notifyDataSetChanged();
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
        // Positions double as ids, so an id names a position, not a particular item, across
        // setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubSrpHolder holder;
        // A new row is inflated only when there is none to recycle; a recycled row brings its
        // holder in the tag, so lookups happen once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plaza_sub_srp_item, null);
            holder = new SubSrpHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubSrpHolder) convertView.getTag();
        }

        PlazaSubSRP item = (PlazaSubSRP) getItem(position);
        holder.wordText.setText(item.title);
        // The count passes through StringUtils.formatCount before the suffix is appended.
        holder.countText.setText(StringUtils.formatCount(item.count) + "次订阅");

        return convertView;
    }

    public final class SubSrpHolder {
        public TextView wordText;
        public TextView countText;

        public SubSrpHolder(View base) {
            wordText = (TextView) base.findViewById(R.id.plaza_sub_srp_item_word);
            countText = (TextView) base.findViewById(R.id.plaza_sub_srp_item_count);
        }
    }
}
