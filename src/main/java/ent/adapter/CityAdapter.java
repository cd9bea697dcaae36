/*
 * Lists cities with index rows mixed in, and lets CityAlphaSideBar find the row for a section.
 * Each entry is either an index row, which shows only the index text, or a city row, which shows
 * only the name layout. getPositionForSection searches only the index rows.
 */
package ent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.City;
import com.veldania.souyue.ent.view.CityAlphaSideBar;

import java.util.ArrayList;
import java.util.List;

public final class CityAdapter extends BaseAdapter implements CityAlphaSideBar.PositionFinder
{

    /**
     * Starts empty and stays empty when the constructor gets null, so getCount returns 0 instead
     * of throwing.
     */
    List<City> cities = new ArrayList<City>();
    private Context context;

    public CityAdapter(Context context, List<City> cityList)
    {
        if (cityList != null)
        {
            cities = cityList;
        }
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        return cities.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return cities.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewgroup)
    {
        CityViewHolder vh = null;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.ent_city_list_item, null);
            vh = new CityViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.city_name);
            vh.indexView = (TextView) convertView.findViewById(R.id.city_index);
            vh.nameLayout = convertView.findViewById(R.id.city_name_layout);
            convertView.setTag(vh);
        }
        else
        {
            vh = (CityViewHolder) convertView.getTag();
        }

        City city = (City) getItem(position);

        // Both visibilities are set in each branch because a recycled view may have shown the
        // other kind of row.
        if (city.isIndex())
        {
            vh.indexView.setText(city.getText());
            vh.nameLayout.setVisibility(View.GONE);
            vh.indexView.setVisibility(View.VISIBLE);
        }
        else
        {
            vh.nameView.setText(city.getText());
            vh.nameLayout.setVisibility(View.VISIBLE);
            vh.indexView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Scans every row without stopping, so the last matching index row wins. A row matches on
     * exact text; an index row of non-zero type also matches when its text contains a section
     * longer than one character. So "AB" matches an index row "ABC" of type 1, while "A" matches
     * only a row whose text is exactly "A".
     */
    @Override
    public final int getPositionForSection(String section)
    {
        int position = -1;// 找不到对应的索引时返回-1
        if (section != null)
        {
            for (int i = 0; i < cities.size(); i++)
            {
                if (cities.get(i).isIndex())
                {
                    if (section.equals(cities.get(i).getText()))
                    {
                        position = i;
                    }
                    else if (cities.get(i).getType() != 0
                            && cities.get(i).getText().contains(section) && section.length() > 1)// 检索
                    {
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    private final class CityViewHolder
    {
        public TextView nameView;
        public TextView indexView;
        public View nameLayout;
    }
}
