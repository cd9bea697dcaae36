/*
 * Shows notices with a title, two-line content and formatted time, using the same row layout as
 * the nick variant. The nick view in that layout is never looked up here, so it keeps whatever the
 * layout gives it. The list passed in is kept and not copied, so addNotice and clearNotices edit
 * it in place without calling a notify method.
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

public final class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<Notice> notices;

    public NoticeAdapter(Context context, List<Notice> notices) {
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
        NoticeViewHolder holder;

        // A view is inflated only when none is recycled; otherwise its tagged holder is reused.
        if (convertView == null) {
            view = View.inflate(context, R.layout.msgpush_history_item, null);

            holder = new NoticeViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_msgpush_history_item_title);
            holder.content = (TextView) view.findViewById(R.id.tv_msgpush_history_item_content);
            holder.time = (TextView) view.findViewById(R.id.tv_msgpush_history_item_time);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NoticeViewHolder) convertView.getTag();
        }

        Notice notice = notices.get(position);
        holder.title.setText(notice.title());
        holder.content.setText(notice.content());
        // Max lines is set on every bind, so each row shows at most two lines of content.
        holder.content.setMaxLines(2);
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

    public final void clearNotices() {
        // A null list is left as it is instead of throwing.
        if (notices != null) {
            notices.clear();
        }
    }

    public static final class NoticeViewHolder {
        TextView title;
        TextView content;
        TextView time;

        public Notice notice;
    }
}
