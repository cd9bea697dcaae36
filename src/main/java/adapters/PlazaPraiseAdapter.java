/*
 * Renders ranked PlazaUpBean rows with a rank number for the first 99 positions, a formatted up
 * count, title and source. A single layout serves both picture and text rows, so each bind
 * chooses: with images enabled and a non-empty image list the row gets the fixed imageHeight,
 * otherwise the picture is hidden and the height is computed from text line heights. rowWidth,
 * imageHeight, pixelUnit and rowHeight come from BasePlazaAdapter, and the computed text height is
 * written back into the shared rowHeight.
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
import com.veldania.souyue.module.PlazaUpBean;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

public final class PlazaPraiseAdapter extends BasePlazaAdapter {

	public PlazaPraiseAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getRowView(int position, View convertView) {
		final PraiseHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plaza_praise_item, null);
			holder = new PraiseHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PraiseHolder) convertView.getTag();
		}
		
		final PlazaUpBean item = (PlazaUpBean) getItem(position);
		// Visibility and layout size are reset on every bind because a recycled row may last have
		// shown the other case.
		if (SettingsManager.getInstance().shouldShowImages() && item.image != null && item.image.size() > 0) {
			holder.image.setVisibility(View.VISIBLE);
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.image.get(0), holder.image);
			holder.praiseLayout.setLayoutParams(new RelativeLayout.LayoutParams(rowWidth, imageHeight));
		} else {
			holder.image.setVisibility(View.GONE);
			// text-only row: two description lines plus padding, and a source line when there is a title
			int height = (int) (25.0f * pixelUnit + 2 * holder.descriptionText.getLineHeight());
			if (!TextUtils.isEmpty(item.title)) {
				height = height + holder.sourceText.getLineHeight();
			}
			// Example: pixelUnit 2.0, description line height 40 and source line height 30 give
			// (int)(50 + 80) = 130, plus 30 for a titled row, so 160.
			rowHeight = height;
			holder.praiseLayout.setLayoutParams(new RelativeLayout.LayoutParams(rowWidth, rowHeight));
		}

		// Positions 0..98 show ranks 1..99; from position 99 on the whole rank block is hidden, so
		// the rank never exceeds two digits.
		if (position >= 99) {
			holder.rankLayout.setVisibility(View.GONE);
		} else {
			holder.rankLayout.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText((position + 1) + "");
		}
		holder.praiseCountText.setText(StringUtils.formatCount(item.upCount));
		holder.descriptionText.setText(item.title);
		holder.sourceText.setText(item.source);
		
		return convertView;
	}
	
	/**
	 * descriptionText is the inherited BasePlazaHolder field and is looked up here alongside the
	 * row's own views.
	 */
	private final class PraiseHolder extends BasePlazaHolder {
		
		public TextView rankText;
		public ImageView image;
		public TextView sourceText;
		public TextView praiseCountText;
		public View rankLayout;
		public View praiseLayout;
		
		public PraiseHolder(View base) {
			super();
			rankText = (TextView) base.findViewById(R.id.plaza_praise_item_rank);
			image = (ImageView) base.findViewById(R.id.plaza_praise_item_img);
			descriptionText = (TextView) base.findViewById(R.id.plaza_praise_item_descripe);
			sourceText = (TextView) base.findViewById(R.id.plaza_praise_item_source_text);
			praiseCountText = (TextView) base.findViewById(R.id.plaza_praise_item_praiseCount);
			rankLayout = base.findViewById(R.id.plaza_praise_item_rank_layout);
			praiseLayout = base.findViewById(R.id.plaza_praise_layout);
		}
	}
}
