/*
 * Renders hot-event search results as list rows showing title, comment count and formatted date,
 * plus a leading picture when the item has one and images are enabled in the settings.
 * getItemViewType makes the image/text choice, and getRowView uses it both when inflating a new
 * row and when binding one. Image visibility is set only at inflation; getViewTypeCount of 2 makes
 * the list recycle each kind only into rows of the same kind. Tapping a row recolours its title at
 * once and opens the item through ActivityUtils.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

public final class PlazaHotEventAdapter extends BasePlazaAdapter {

	public String cachedTitle;

	public PlazaHotEventAdapter(Context context) {
		super(context);
	}

	@Override
	public View getRowView(int position, View convertView) {
			final HotEventHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.plaza_hot_event_item,
						null);
				holder = new HotEventHolder(convertView);
				// The image view's visibility is fixed once per inflated row, which relies on the
				// two view types never sharing recycled rows.
				if (getItemViewType(position) == TYPE_IMAGE) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (HotEventHolder) convertView.getTag();
			}

			final SearchResultItem item = (SearchResultItem) getItem(position);
			// getItemViewType returns TYPE_IMAGE only for a non-empty image list, so get(0) is in
			// range here.
			if (getItemViewType(position) == TYPE_IMAGE) {
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.image().get(0),
						holder.image);
			}
			holder.pingCount.setText(item.commentCount() + "");
			holder.descriptionText.setText(item.title());
			// Read items get one fixed colour; unread ones get the colour selectColor picks from
			// the four given values.
			if (item.hasRead()) {
				holder.descriptionText.setTextColor(0xFF8D8D8D);
			} else {
				holder.descriptionText.setTextColor(selectColor(0xFF282828, 0xFF7E7E7E, 0xFF282828, 0xFF282828));
			}
			item.date();
			holder.labelText.setVisibility(View.GONE);
			holder.labelTextNormal.setVisibility(View.VISIBLE);
			holder.topLine.setBackgroundResource(R.drawable.gray_line);
			holder.labelTextNormal.setText(StringUtils.formatDate(item.date()));
			
			// A fresh listener is set on every bind so it captures this position's item and
			// holder; the title is recoloured immediately instead of waiting for the next rebind.
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.descriptionText.setTextColor(0xFF8D8D8D);
					ActivityUtils.openItem(context, item);
				}
			});
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Both values must stay in the 0..getViewTypeCount()-1 range the list requires, here 0 and 1.
	 */
	private static final int TYPE_NOIMAGE = 1;
	private static final int TYPE_IMAGE = 0;

	@Override
	public int getItemViewType(int position) {
		final SearchResultItem item = (SearchResultItem) getItem(position);
		boolean hasImage = false;
		if (item.image() != null && item.image().size() > 0) {
			hasImage = true;
		}
		// Example: an item with one picture is TYPE_IMAGE only while shouldShowImages is true;
		// with images switched off every row becomes TYPE_NOIMAGE.
		if (!SettingsManager.getInstance().shouldShowImages() || !hasImage) {
			return TYPE_NOIMAGE;
		}
		return TYPE_IMAGE;
	}

	/**
	 * Child views are looked up once per inflation and reused on each bind; rootView is the row
	 * itself and carries the click listener.
	 */
	final class HotEventHolder {
		public TextView labelText;
		public TextView labelTextNormal;
		public ImageView image;
		public TextView descriptionText;
		public TextView pingCount;
		public View topLine;
		private View rootView;

		public HotEventHolder(View base) {
			topLine = base.findViewById(R.id.plaza_hot_event_item_top_line);
			labelText = (TextView) base.findViewById(R.id.plaza_event_label_text);
			labelTextNormal = (TextView) base.findViewById(R.id.plaza_event_label_text_nomarl);
			image = (ImageView) base.findViewById(R.id.plaza_hot_event_item_img);
			descriptionText = (TextView) base.findViewById(R.id.plaza_hot_event_item_descripe);
			pingCount = (TextView) base.findViewById(R.id.plaza_hot_event_item_ping);
			rootView = base;
		}
	}
}
