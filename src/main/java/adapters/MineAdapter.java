/*
 * Renders the mine list. Items of type 1 become entry rows with an icon, a title, a subtitle or a
 * fixed image, and a gray arrow. All other items become group rows inflated from a separate
 * layout, with no data bound to them. Each item's type maps to a view type, so the list only hands
 * getView a recycled view of the same kind. That keeps the holder fields filled whenever an entry
 * row is bound.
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
import com.veldania.souyue.module.MineBean;
import com.veldania.souyue.utils.ImageLoaderHolder;

import java.util.ArrayList;

/**
 * 我的列表项源
 */
public final class MineAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MineBean.MineInfo> infos;

    /**
     * 默认构造器
     *
     * @param context
     *            应用上下文对象
     * @param listInfos
     *            我的列表项源
     */
    public MineAdapter(Context context, ArrayList<MineBean.MineInfo> listInfos) {
        this.context = context;
        this.infos = listInfos;
    }

    @Override
    public final int getCount() {
        return infos.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the info object at that position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /** Entry rows (type 1) and group rows have their own layouts, so each is recycled only as its own kind. */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Maps type 1 to view type 0 and every other type to 1. Both values must stay below
        // getViewTypeCount.
        return infos.get(position).getType() == 1 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Guards the lookup below; when the check fails, view stays null and null is returned.
        if (infos != null && !infos.isEmpty()) {
            MineBean.MineInfo mineListInfo = infos.get(position);
            MineViewHolder holder;
            if (convertView == null) {
                // 获得容器
                holder = new MineViewHolder();
                // 利用LayoutInflater获得View
                LayoutInflater inflater = LayoutInflater.from(context);
                if (mineListInfo.getType() == 1) {
                    view = inflater.inflate(R.layout.mine_listview_item,
                            parent, false);
                    // 获得页面项组件
                    holder.title = (TextView) view
                            .findViewById(R.id.mine_listview_item_txtTitle);
                    holder.content = (TextView) view
                            .findViewById(R.id.mine_listview_item_txtContent);
                    holder.icon = (ImageView) view.findViewById(R.id.mine_listview_item_img);
                    holder.arrow = (ImageView) view
                            .findViewById(R.id.mine_listview_item_imgRightArrow);
                    holder.contentImage = (ImageView) view.findViewById(R.id.mine_listview_item_imgContent);
                } else {
                    view = inflater.inflate(R.layout.discover_group_item, parent, false);
                }
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MineViewHolder) convertView.getTag();
            }

            // Only entry rows are filled in. A recycled view here is always an entry row, so every
            // holder field is set.
            if (mineListInfo.getType() == 1) {
                // The "userinfo" entry shows a fixed image in place of subtitle text. Both
                // visibilities are set on every bind because a recycled row may have shown the
                // other one.
                if ("userinfo".equals(mineListInfo.getCategory())) {
                    holder.content.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                    holder.contentImage.setBackgroundResource(R.drawable.mine_icon_personinfo_content);
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.contentImage.setVisibility(View.GONE);
                    holder.content.setText(mineListInfo.getSubtitle());
                }
                // 数据设置
                holder.title.setText(mineListInfo.getTitle());

                // 加载图标
                ImageLoaderHolder.imageLoader.displayImage(
                        mineListInfo.getImage(),
                        holder.icon, ImageLoaderHolder.displayOptions);
                // The arrow background is reset on every bind, so it is the same for each entry
                // row.
                holder.arrow.setBackgroundResource(R.drawable.mine_arrow_gray);
            }
        }
        return view;
    }

    /**
     * Fields are filled only for type 1 rows, and none for group rows.
     */
    final class MineViewHolder {
        ImageView icon;
        ImageView arrow;
        TextView title;
        TextView content;
        ImageView contentImage;
    }
}
