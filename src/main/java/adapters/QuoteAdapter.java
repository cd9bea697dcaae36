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
        View view = inflate(R.layout.list_item_mingyan);

        holder.dateView = (TextView) view.findViewById(R.id.item_date);
        holder.descriptionView = (TextView) view.findViewById(R.id.tv_item_description);
        holder.sourceView = (TextView) view.findViewById(R.id.item_source);

        // The holder is tagged here, and the item is set again in bindItemView.
        holder.item = items.get(position);
        view.setTag(holder);
        return view;
    }

    @Override
    final void bindItemView(int position, BaseQaHolder holder) {
        // The item is refreshed because a recycled holder still points at the item it showed
        // before.
        holder.item = items.get(position);

        // 设置时间
        if (!TextUtils.isEmpty(items.get(position).date())) {
            holder.dateView.setText(StringUtils.formatDate(items.get(position).date()));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        // 设置来源
        if (!TextUtils.isEmpty(items.get(position).source())) {
            holder.sourceView.setText(items.get(position).source());
        } else {
            holder.sourceView.setVisibility(View.GONE);
        }

        // 当时间和来源都为空的是否，父布局也要隐藏
        if (holder.dateView.getVisibility() == View.GONE
                && holder.sourceView.getVisibility() == View.GONE) {
            View v = (View) holder.dateView.getParent();
            v.setVisibility(View.GONE);
        }

        // 设置描述
        if (!TextUtils.isEmpty(items.get(position).description())) {
            // The description is shown through formatText, not as raw text.
            holder.descriptionView.setText(formatText(items.get(position).description()));
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }
    }
}
