/*
 * Renders ranked items with a formatted comment count, title and source, choosing per position
 * between an image row and a text-only row. getItemViewType makes that choice from the image
 * setting and the item's image list, and getRowView inflates the matching layout for a new row and
 * binds by the same choice. getViewTypeCount of 2 keeps the list from recycling one kind into the
 * other. Text rows get a computed height, which is also exposed in the public lastHeight field.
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
import com.veldania.souyue.module.PlazaTucaoBean;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

public final class PlazaTucaoAdapter extends BasePlazaAdapter {

	public PlazaTucaoAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Height of the most recently bound text row; binding an image row leaves it unchanged.
	 */
	public int lastHeight;

	@Override
	public View getRowView(int position, View convertView) {
		final TucaoHolder holder;
		if (convertView == null) {
			if (getItemViewType(position) == typeImage) {
				convertView = inflater.inflate(R.layout.plaza_tucao_item, null);
			} else {
				convertView = inflater.inflate(R.layout.plaza_tucao_item_text, null);
			}
			holder = new TucaoHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TucaoHolder) convertView.getTag();
		}

		final PlazaTucaoBean item = (PlazaTucaoBean) getItem(position);
		if (getItemViewType(position) == typeImage) {
			holder.image.setVisibility(View.VISIBLE);
			// Image rows only arise from a non-empty image list, so get(0) is in range.
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.image.get(0), holder.image);
		} else {
			// text-only row: two description lines plus padding, and a source line when there is a title
			int height = (int) (25.0f * pixelUnit + 2 * holder.descriptionText.getLineHeight());
			if (!TextUtils.isEmpty(item.title)) {
				height = height + holder.sourceText.getLineHeight();
			}
			// Example: pixelUnit 2.0, description line height 40 and source line height 30 give
			// (int)(50 + 80) = 130, plus 30 for a titled row, so 160.
			lastHeight = height;
			holder.baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(rowWidth, lastHeight));
		}

		// Positions 0..98 show ranks 1..99; from position 99 on the rank block is hidden.
		if (position >= 99) {
			holder.rankLayout.setVisibility(View.GONE);
		} else {
			holder.rankLayout.setVisibility(View.VISIBLE);
			holder.rankText.setText((position + 1) + "");
		}
		holder.tucaoCountText.setText(StringUtils.formatCount(item.commentCount));
		holder.descriptionText.setText(item.title);
		holder.sourceText.setText(item.source);

		return convertView;
	}
	
	private final class TucaoHolder extends BasePlazaHolder {
		
		public View baseLayout;
		public TextView rankText;
		public ImageView image;
		public TextView sourceText;
		public TextView tucaoCountText;
		public View rankLayout;
		
		public TucaoHolder(View base) {
			super();
			baseLayout = base.findViewById(R.id.plaza_tucao_item_base_layout);
			rankText = (TextView) base.findViewById(R.id.plaza_tucao_item_count);
			image = (ImageView) base.findViewById(R.id.plaza_tucao_item_img);
			descriptionText = (TextView) base.findViewById(R.id.plaza_tucao_item_descripe);
			sourceText = (TextView) base.findViewById(R.id.plaza_tucao_item_source_text);
			tucaoCountText = (TextView) base.findViewById(R.id.plaza_tucao_item_tucaocount);
			rankLayout = base.findViewById(R.id.plaza_tucao_item_rank_layout);
		}
	}

	/**
	 * typeImage 0 and typeText 1, the reverse of PlazaShareAdapter's numbering, both within the
	 * 0..1 range getViewTypeCount allows.
	 */
	private final int typeImage = 0, typeText = 1;
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		final PlazaTucaoBean item = (PlazaTucaoBean) getItem(position);
		boolean hasImage = (item.image != null && item.image.size() > 0);
		// Example: with images off, even an item with pictures is typeText; with images on, only a
		// non-empty list gives typeImage.
		return (!SettingsManager.getInstance().shouldShowImages() || !hasImage) ? typeText : typeImage;
	}

}
