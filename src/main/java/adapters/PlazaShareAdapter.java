/*
 * Renders ranked shared items, each with a formatted share count, title and source.
 * getItemViewType splits rows into image rows, inflated from plaza_share_item and showing the
 * first picture, and text rows, inflated from plaza_share_item_text with a height computed from
 * line heights. getRowView uses that type both to pick the layout for a new row and to decide how
 * to bind. Because getViewTypeCount reports 2, the list recycles each row kind only into rows of
 * the same kind, which lets the layout be chosen only at inflation.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.PlazaShareBean;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

public final class PlazaShareAdapter extends BasePlazaAdapter {

	private float density;

	public PlazaShareAdapter(Context context) {
		super(context);
		// scaledDensity of the context's display metrics, read once when the adapter is built.
		density = context.getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	public View getRowView(int position, View convertView) {
		final ShareHolder holder;
		if (convertView == null) {
			if (getItemViewType(position) == typeImage) {
				convertView = inflater.inflate(R.layout.plaza_share_item, null);
			} else {
				convertView = inflater.inflate(R.layout.plaza_share_item_text, null);
			}
			holder = new ShareHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareHolder) convertView.getTag();
		}
		
		final PlazaShareBean item = (PlazaShareBean) getItem(position);
		// Image rows only arise from a non-empty image list, so get(0) is in range.
		if (getItemViewType(position) == typeImage) {
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.image.get(0), holder.image);
		} else {
			// text-only row: two description lines plus padding, and a source line when there is a title
			int height = (int) (25.0f * pixelUnit + 2 * holder.descriptionText.getLineHeight());
			if (!TextUtils.isEmpty(item.title)) {
				height = height + holder.sourceText.getLineHeight();
			}
			// Example: pixelUnit 1.5, description line height 36 and source line height 24 give
			// (int)(37.5 + 72) = 109, plus 24 for a titled row, so 133.
			rowHeight = height;
			holder.baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(rowWidth, rowHeight));
		}
		// Positions 0..98 show ranks 1..99; from position 99 on the rank block is hidden.
		if (position >= 99) {
			holder.rankLayout.setVisibility(View.GONE);
		} else {
			holder.rankLayout.setVisibility(View.VISIBLE);
			holder.countText.setText((position + 1) + "");
		}
		holder.shareCountText.setText(StringUtils.formatCount(item.shareCount));
		holder.descriptionText.setText(item.title);
		holder.sourceText.setText(item.source);
		
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		final PlazaShareBean item = (PlazaShareBean) getItem(position);
		boolean hasImage = (item.image != null && item.image.size() > 0);
		// Example: with images on, an item with two pictures is typeImage, while a null or empty
		// list is typeText regardless of the setting.
		return (!SettingsManager.getInstance().shouldShowImages() || !hasImage) ? typeText : typeImage;
	}

	private final class ShareHolder extends BasePlazaHolder {
		public View baseLayout;
		public TextView countText;
		public ImageView image;
		public TextView sourceText;
		public TextView shareCountText;
		public View rankLayout;

		public ShareHolder(View base) {
			super();
			baseLayout = base.findViewById(R.id.plaza_share_item_base_layout);
			countText = (TextView) base.findViewById(R.id.plaza_share_item_count);
			image = (ImageView) base.findViewById(R.id.plaza_share_item_img);
			descriptionText = (TextView) base.findViewById(R.id.plaza_share_item_descripe);
			sourceText = (TextView) base.findViewById(R.id.plaza_share_item_source_text);
			shareCountText = (TextView) base.findViewById(R.id.plaza_share_item_sharecount);
			rankLayout = base.findViewById(R.id.plaza_share_item_rank_layout);
		}
	}

	/**
	 * typeText 0 and typeImage 1 both stay inside the 0..1 range that getViewTypeCount allows.
	 */
	private final int typeText = 0;
	private final int typeImage = 1;

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
