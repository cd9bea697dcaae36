/*
 * Shows each industry category's name as one text row, reusing the row's holder when a view is
 * recycled.
 */
package ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.Category;

import java.util.List;

/**
 * 
 * 行业类别列表
 *
 */
public final class CategoryAdapter extends BaseAdapter
{

	private List<Category> categories;
	private Context context;
	
	
	public CategoryAdapter(Context context, List<Category> listItems)
	{
		this.context = context;
		categories = listItems;
	}
	
	@Override
	public final int getCount()
	{
		// A null list gives zero rows rather than an exception.
		return (categories == null) ? 0 : categories.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Always null; callers read categories by position from their own list.
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup viewgroup)
	{
		CategoryViewHolder holder;
		if (view == null)
		{
			holder = new CategoryViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.ent_category_item, null);
			holder.name = (TextView) view.findViewById(R.id.cate_item_name);
			
			view.setTag(holder);
		}
		else
		{
			holder = (CategoryViewHolder) view.getTag();
		}
		final Category category = categories.get(position);
		// The name is shown trimmed, so leading or trailing spaces from the data are dropped; a
		// null name would throw here.
		holder.name.setText(category.getCate_name().trim());
		return view;
	}
	
	/**
	 * ViewHolder
	 */
	static final class CategoryViewHolder
	{

		/**
		 * 行业分类名称
		 */
		TextView name;

	}
}
