/*
 * Shows question-and-answer items with their description, answer count, same-ask count and
 * formatted date, using the create and bind hooks of BaseListAdapter. createItemView inflates a
 * row and wires the caller-supplied holder's text views, and bindItemHolder fills those views from
 * the items list at the given position.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.utils.StringUtils;

public final class PlazaQaAdapter extends BaseListAdapter {

    public boolean expanded = false;

    public PlazaQaAdapter(Context context) {
        super(context);
        setLayoutType(1);
    }

    @Override
    final View createItemView(int position, View convertView, BaseQaHolder holder) {
        // The passed convertView is not reused; a new view is inflated, its text views are stored
        // on the given holder, and the holder becomes the view's tag.
        convertView = inflateView(R.layout.list_item_q_a);
        holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_item_description);
        holder.answerCountText = (TextView) convertView.findViewById(R.id.tv_item_answer_count);
        holder.sameAskCountText = (TextView) convertView.findViewById(R.id.tv_item_sameask_count);
        holder.dateText = (TextView) convertView.findViewById(R.id.tv_item_date);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    final void bindItemHolder(int position, BaseQaHolder holder) {
        // The item is stored on the holder with the texts, so the holder always refers to the item
        // it currently shows.
        holder.item = items.get(position);
        // The description passes through the base class's formatText; the counts become strings by
        // concatenation with an empty string.
        holder.descriptionText.setText(formatText(items.get(position).description()));
        holder.answerCountText.setText(items.get(position).answerCount() + "");
        holder.sameAskCountText.setText(items.get(position).sameAskCount() + "");
        holder.dateText.setText(StringUtils.formatDate(items.get(position).date()));
    }
}
