/*
 * Renders user-created posts as rows with the author nickname, formatted date, title, up count and
 * comment count, plus the first picture when images are enabled and the post has one. One inflated
 * layout serves rows with and without pictures, so the picture's visibility is set on every bind
 * to override whatever a recycled row showed last.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.PlazaSelfCreate;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

public final class PlazaSelfCreateAdapter extends BasePlazaAdapter {

	public PlazaSelfCreateAdapter(Context context) {
		super(context);
	}

	@Override
	public View getRowView(int position, View convertView) {
		final SelfCreateHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plaza_selfcreate_item, null);
			holder = new SelfCreateHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SelfCreateHolder) convertView.getTag();
		}
		
		final PlazaSelfCreate item = (PlazaSelfCreate) getItem(position);
		// A null or empty image list and the global image switch all lead to the hidden state;
		// only a non-empty list with images on reaches get(0).
		if (!SettingsManager.getInstance().shouldShowImages() || item.image == null || item.image.size() <= 0) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.image.get(0), holder.image);
		}
		// The nickname goes into the view looked up as the title, and the formatted date into the
		// one looked up as the count.
		holder.titleText.setText(item.userNick);
		holder.countText.setText(StringUtils.formatDate(item.date));
		holder.descriptionText.setText(item.title);
		holder.dingText.setText(item.upCount);
		holder.pingText.setText(item.commentCount);
		
		return convertView;
	}
	
	/**
	 * rootView keeps the inflated row; descriptionText is the inherited BasePlazaHolder field.
	 */
	private final class SelfCreateHolder extends BasePlazaHolder {
		public TextView countText;
		public TextView titleText;
		public ImageView image;
		public TextView dingText;
		public TextView pingText;
		private View rootView;
		
		public SelfCreateHolder(View base) {
			super();
			countText = (TextView) base.findViewById(R.id.plaza_selfcreate_item_count);
			titleText = (TextView) base.findViewById(R.id.plaza_selfcreate_item_title);
			image = (ImageView) base.findViewById(R.id.plaza_selfcreate_item_img);
			dingText = (TextView) base.findViewById(R.id.plaza_selfcreate_item_ding);
			pingText = (TextView) base.findViewById(R.id.plaza_selfcreate_item_ping);
			descriptionText = (TextView) base.findViewById(R.id.plaza_selfcreate_item_descripe);
			rootView = base;
		}
	}

}
