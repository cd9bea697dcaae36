/*
 * Lists coupons, each with a picture, a name and a formatted balance. The list is the caller's,
 * kept by reference; addCoupons appends to that same list and does not refresh the view itself.
 */
package ent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.Coupon;
import com.veldania.souyue.im.util.DisplayOptions;
import com.veldania.souyue.im.util.PhotoUtils;

import ent.api.EntNetwork;
import query.CircleQuery;
import util.MoneyFormatter;

import java.util.List;

public final class CouponAdapter extends BaseAdapter
{

    private Activity activity;

    public CouponAdapter(Activity activity, List<Coupon> couponList)
    {
        this.activity = activity;
        coupons = couponList;
        imageLoader = new CircleQuery(activity);
    }

    private List<Coupon> coupons;
	private CircleQuery imageLoader;

    @Override
    public final int getCount()
    {
        // Needs a non-null list; there is no null check.
        return coupons.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return coupons.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        final Coupon coupon = coupons.get(position);
        CouponViewHolder vh = null;
        if (convertView == null)
        {
            vh = new CouponViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // parameters without adding it to the parent.
            convertView = activity.getLayoutInflater().inflate(R.layout.ent_coupon_list_item, parent, false);
            vh.picture = (ImageView) convertView.findViewById(R.id.coupon_pic);
            vh.title = (TextView) convertView.findViewById(R.id.coupon_num);
            vh.balance = (TextView) convertView.findViewById(R.id.last_num);
            convertView.setTag(vh);
        }
        else
            vh = (CouponViewHolder) convertView.getTag();
 		// The address is imageHost concatenated with the coupon's image path, with
 		// ent_loop_default as the default image.
 		PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, EntNetwork.imageHost + coupon.coupon_img_url , vh.picture, DisplayOptions.withDefaultImage(R.drawable.ent_loop_default));
        vh.title.setText(coupon.coupon_name);
        // The balance is shown with a ¥ prefix and the amount as MoneyFormatter.formatAmount
        // renders it.
        vh.balance.setText("¥" + MoneyFormatter.formatAmount(coupon.coupon_balance));
        return convertView;
    }

    public final void addCoupons(List<Coupon> data)
    {
        // Appends in place, so the caller's original list grows too.
        coupons.addAll(data);
    }

    public final static class CouponViewHolder
    {
        public ImageView picture;

        public TextView title;

        public TextView balance;
    }

}
