/*
 * Shows past push events in a list, using the caller's list directly as its backing store. getView
 * binds the title, the intro capped at two lines, a merchant label with the enter key, and the
 * formatted audit time. addEvent appends to that same list. Recycled rows keep their text views in
 * a holder set as the row tag, and the holder also records the event last bound to that row.
 */
package ent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.PastEvent;
import app.forum.DateUtils;

import java.util.List;

public final class PastEventAdapter extends BaseAdapter {
    private Context       context;
    /**
     * Kept by reference, so changes the caller makes to this list show up on the next redraw.
     */
    private List<PastEvent> events;

    public PastEventAdapter(Context context, List<PastEvent> events) {
        this.context = context;
        this.events = events;
    }

    @Override
    // 具体获得元素对象数量
    public final int getCount() {
        return events.size();
    }

    @Override
    // 具体获得资源里元素的方法
    public final Object getItem(final int position) {
        return events.get(position);
    }

    @Override
    // 具体获取资源里元素的id
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    // 具体获得自己定义的View显示界面
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        // A fresh row is inflated only when no recycled view is passed in. Otherwise the recycled
        // view and its tagged holder are reused as they are.
        View view = null;
        PastEventHolder holder = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.msgpush_history_item, null);
            // 缓存textView
            holder = new PastEventHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tv_msgpush_history_item_title);
            holder.introView = (TextView) view.findViewById(R.id.tv_msgpush_history_item_content);
            holder.nickView = (TextView) view.findViewById(R.id.tv_msgpush_history_item_nick);
            holder.timeView = (TextView) view.findViewById(R.id.tv_msgpush_history_item_time);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (PastEventHolder) convertView.getTag();
        }
        PastEvent event = events.get(position);

        holder.titleView.setText(event.getTitle());
        holder.introView.setText(event.getIntro());
        holder.introView.setMaxLines(2);
        holder.nickView.setText("商家:"+event.getEnter_key());
        // The audit time's getTime() value is joined to an empty string because
        // DateUtils.formatTime is given a string. getAudit_time must therefore be non-null for
        // every event.
        holder.timeView.setText(DateUtils.formatTime(""+event.getAudit_time().getTime()));
        // Stores the bound event on the holder, so code that holds the row can reach its event
        // through the tag.
        holder.event = event;
        return view;
    }

    /**
     * Appends to the shared list without notifying the view. The caller has to call
     * notifyDataSetChanged afterwards for the new row to appear.
     */
    public void addEvent(PastEvent item) {
        events.add(item);
    }

    /**
     * Public and static so code outside the adapter can cast a row's tag to it and read event.
     */
    public static final class PastEventHolder {
        public PastEvent event;
        TextView titleView;
        TextView introView;
        TextView nickView;
        TextView timeView;
    }
}
