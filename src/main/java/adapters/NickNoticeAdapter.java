/*
 * Shows notices in recycled rows holding a title, content, sender nick and formatted time. The
 * list passed to the constructor is kept and not copied, so addNotice and clearNotices change that
 * same list in place. Neither method calls a notify method, so the list view does not redraw on
 * its own.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.module.Notice;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

public final class NickNoticeAdapter extends BaseAdapter {

    private Context context;
    private List<Notice> notices;

    public NickNoticeAdapter(Context context, List<Notice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public final int getCount() {
        return notices.size();
    }

    @Override
    public final Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NickNoticeViewHolder holder;

        // Inflated with no parent, then the child views are looked up once and cached in the
        // holder tag for reuse.
        if (convertView == null) {
            view = View.inflate(context, R.layout.msgpush_history_item, null);

            holder = new NickNoticeViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_msgpush_history_item_title);
            holder.content = (TextView) view.findViewById(R.id.tv_msgpush_history_item_content);
            holder.nick = (TextView) view.findViewById(R.id.tv_msgpush_history_item_nick);
            holder.time = (TextView) view.findViewById(R.id.tv_msgpush_history_item_time);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NickNoticeViewHolder) convertView.getTag();
        }

        Notice notice = notices.get(position);
        holder.title.setText(notice.title());
        holder.content.setText(notice.content());
        // Content is capped at two lines on every bind, whatever the layout sets.
        holder.content.setMaxLines(2);
        holder.nick.setText(notice.nick());
        // The date is turned into a string by concatenation before formatting, whatever type
        // date() returns.
        holder.time.setText(StringUtils.formatDate(notice.date() + ""));

        // Keeps the bound notice on the holder so it can be read from the row's tag.
        holder.notice = notice;
        return view;
    }

    public final void addNotice(Notice historyMsg) {
        notices.add(historyMsg);
    }

    /**
     * Tolerates a null list and leaves it null; addNotice has no such check.
     */
    public final void clearNotices() {
        if (notices != null) {
            notices.clear();
        }
    }

    public static final class NickNoticeViewHolder {
        TextView title;
        TextView nick;
        TextView content;
        TextView time;

        public Notice notice;
    }
}
