/*
 * Lists quote items on top of BaseListAdapter, which supplies items, inflateView, formatText and
 * the holder type. The base calls createItemView to build a row, and bindItemHolder fills it. The
 * date, source and description views are each hidden when their text is empty. The container
 * holding date and source is hidden when both are hidden.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.utils.StringUtils;

public final class QuoteAdapter extends BaseListAdapter {

    /**
     * 默认构造器
     * 
     * @param context
     *            上下文
     */
    public QuoteAdapter(Context context) {
        super(context);
        setLayoutType(1);
    }

    @Override
    final View createItemView(int position, View convertView, BaseQaHolder holder) {
        getItemViewType(position);
        View view = inflateView(R.layout.list_item_mingyan);

        // The views are cached on the holder that the base passes in, so binding never looks them
        // up again.
        holder.dateText = (TextView) view.findViewById(R.id.item_date);
        holder.descriptionText = (TextView) view.findViewById(R.id.tv_item_description);
        holder.sourceText = (TextView) view.findViewById(R.id.item_source);

        // The holder is tagged here, and the item is set again in bindItemHolder.
        holder.item = items.get(position);
        view.setTag(holder);
        return view;
    }

    @Override
    final void bindItemHolder(int position, BaseQaHolder holder) {
        holder.item = items.get(position);

        // 设置时间
        if (!TextUtils.isEmpty(items.get(position).date())) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(StringUtils.formatDate(items.get(position).date()));
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        // 设置来源
        if (!TextUtils.isEmpty(items.get(position).source())) {
            holder.sourceText.setVisibility(View.VISIBLE);
            holder.sourceText.setText(items.get(position).source());
        } else {
            holder.sourceText.setVisibility(View.GONE);
        }

        // 当时间和来源都为空的是否，父布局也要隐藏
        View parent = (View) holder.dateText.getParent();
        parent.setVisibility(holder.dateText.getVisibility() == View.GONE
                && holder.sourceText.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

        // 设置描述
        if (!TextUtils.isEmpty(items.get(position).description())) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            // The description goes through the base class's formatText before it is shown.
            holder.descriptionText.setText(formatText(items.get(position).description()));
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }
    }
}
