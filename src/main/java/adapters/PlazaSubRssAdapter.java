/*
 * Lists subscribable RSS sources with title, subscription count and icon, each with a checkbox
 * showing whether it is subscribed. setItems replaces the contents, trimming each subscribeId and
 * deriving the check flag from it, then notifies the list. getView binds rows, and the checkbox
 * listener flips check on the tagged bean itself, so checked state lives in the beans rather than
 * in the recycled views. A CircleQuery is built from the context at construction.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.PlazaSubRSS;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import query.CircleQuery;

public final class PlazaSubRssAdapter extends BaseAdapter {
	/**
	 * Holds PlazaSubRSS beans; setItems is the only place that fills it, and getItem hands them
	 * back uncast.
	 */
	private ArrayList items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	private CircleQuery rssHelper;
	
	public PlazaSubRssAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		rssHelper = new CircleQuery(context);
	}
	
	public void setItems(List items, boolean flag) {
		// A null list keeps the current contents and sends no change notification.
		if (items == null) {
			return;
		}
		this.items.clear();
		// Beans are changed in place in the caller's list before being copied in, so the caller
		// also sees trimmed ids and check flags; for example " 12 " becomes "12" and checked.
		for (int i = 0; i < items.size(); ++i) {
			PlazaSubRSS bean = (PlazaSubRSS) items.get(i);
			if (bean.subscribeId != null)
				bean.subscribeId = bean.subscribeId.trim();
			// an item counts as subscribed when it has a non-empty subscription id other than "0"
			bean.check = !StringUtils.isEmpty(bean.subscribeId) && !"0".equals(bean.subscribeId);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubRssHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plaza_sub_rss_item, null);
			holder = new SubRssHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SubRssHolder) convertView.getTag();
		}
		
		PlazaSubRSS item = (PlazaSubRSS) getItem(position);
		// Concatenating "" turns a null title into the text "null" instead of passing null to
		// setText.
		holder.wordText.setText(item.title + "");
		holder.countText.setText(StringUtils.formatCount(item.count) + "次订阅");
		// This is trimmed in place on every bind too; setItems derived check from the trimmed
		// value.
		if (item.subscribeId != null) 
			item.subscribeId = item.subscribeId.trim();
		if (item.image != null) {
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.image,
					holder.icon);
		}
		// The tag is reset on each bind so the listener reads the bean currently bound to this
		// recycled row.
		holder.checkBox.setChecked(item.check);
		holder.checkBox.setTag(item);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null) {
					PlazaSubRSS item = (PlazaSubRSS) tag;
					// Flipping the bean keeps its flag in step with the checkbox the user just
					// toggled, so the row shows the same state when it is bound again.
					item.check = !item.check;
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Child views are looked up once per inflated row and reused on every later bind.
	 */
	public final class SubRssHolder {
		public TextView wordText;
		public TextView countText;
		public CheckBox checkBox;
		public ImageView icon;

		public SubRssHolder(View base) {
			wordText = (TextView) base.findViewById(R.id.plaza_sub_rss_item_word);
			countText = (TextView) base.findViewById(R.id.plaza_sub_rss_item_count);
			checkBox = (CheckBox) base.findViewById(R.id.plaza_sub_rss_item_check);
			icon = (ImageView) base.findViewById(R.id.plaza_sub_rss_item_icon);
		}
	}
}
