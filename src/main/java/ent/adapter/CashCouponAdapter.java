/*
 * Lists cash coupons, each with an image, a name, a zsb value and an optional discount badge. The
 * coupon list is the caller's, kept by reference, and each bind reads the coupon at its position
 * fresh.
 */
package ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.CouponItem;
import com.veldania.souyue.im.util.DisplayOptions;
import com.veldania.souyue.im.util.PhotoUtils;

import ent.api.EntNetwork;
import query.CircleQuery;

import java.util.ArrayList;
import java.util.List;

public final class CashCouponAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this empty list with the caller's list, even when that is null.
     */
    private List<CouponItem> coupons = new ArrayList<CouponItem>();
    private CircleQuery imageLoader = null;

    public CashCouponAdapter(Context context, List<CouponItem> coupons) {
        this.context = context;
        this.coupons = coupons;
        imageLoader = new CircleQuery(context);
    }

    @Override
    public final int getCount() {
        return coupons.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions past the end give null instead of throwing; a negative position still reaches
        // get.
        if (position < coupons.size()) {
            return coupons.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CashCouponViewHolder vh = null;
        if (convertView == null) {
            vh = new CashCouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ent_cash_coupon_list_item, null);
            vh.image = (ImageView) convertView.findViewById(R.id.coupon_image);
            vh.title = (TextView) convertView.findViewById(R.id.coupon_title);
            vh.zsb = (TextView) convertView.findViewById(R.id.coupon_zsb);
            vh.discount = (TextView) convertView.findViewById(R.id.tv_ent_cash_coupon_discount);
            vh.discountLayout = convertView.findViewById(R.id.rl_coupon_discount);
            convertView.setTag(vh);
        } else {
            vh = (CashCouponViewHolder) convertView.getTag();
        }

        CouponItem coupon = coupons.get(position);
        // The image address is built from coupon_img by EntNetwork.toImageUrl and is always loaded
        // as an HTTP URI.
        PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, EntNetwork.toImageUrl(coupon.getCoupon_img()), vh.image, DisplayOptions.defaultOptions);
        vh.title.setText(coupon.getCoupon_name());
        vh.zsb.setText(String.valueOf(coupon.getCoupon_zsb()));

        // The badge shows only for a rebate strictly between 0 and 10: a rebate of 8 shows "8",
        // while 0 or 10 hides the badge.
        if (coupon.getCoupon_rebate() < 10 && coupon.getCoupon_rebate() > 0){
           vh.discount.setText(coupon.getCoupon_rebate()+"");
           vh.discountLayout.setVisibility(View.VISIBLE);
        }else{
        	// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
        	// shift.
        	vh.discountLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private final class CashCouponViewHolder {
        public ImageView image;
        public TextView title;
        public TextView zsb;
        public TextView discount;
        public View discountLayout;
    }
}
