/*
 * Binds a list of MenDian entries to ent_mendian_item rows, each showing name, phone button,
 * distance and a fetched image. Taps on the phone button dial the number, the map button opens a
 * map at the entry's coordinates, and the name or image opens the MenDian detail by its id, all
 * through EntNavigator. One ImageFetcher per adapter loads every row's image through an "entimg"
 * image cache registered on the activity's support fragment manager. Rows are recycled through a
 * view holder kept in each row's tag.
 */
package ent.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.bitmap.ImageCache;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.model.MenDian;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

public final class MenDianListAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in; a null list is treated as empty by getCount.
     */
    private List<MenDian> menDians;

    private FragmentActivity activity;

    /**
     * Shared by all rows and created once in the constructor, so the image cache is registered
     * once per adapter instead of once per row.
     */
    private ImageFetcher imageFetcher;

    public MenDianListAdapter(FragmentActivity activity, List<MenDian> menDians) {
        this.activity = activity;
        this.menDians = menDians;
        this.imageFetcher = new ImageFetcher(activity, 160);
        // The cache name "entimg" is the same one ProductListAdapter registers.
        this.imageFetcher.addImageCache(activity.getSupportFragmentManager(), new ImageCache.ImageCacheParams(activity, "entimg"));
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called with a position to read from
        // it.
        return this.menDians != null ? this.menDians.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Row data is not exposed through the adapter; it lives only in menDians.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenDianViewHolder vh = null;
        // A null convertView means a fresh row must be inflated; otherwise the holder from the
        // recycled row's tag is reused and only its contents are rebound below.
        if (convertView == null) {
            vh = new MenDianViewHolder();

            // Inflated without a parent; the list view attaches the returned row itself.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.ent_mendian_item, null);
            vh.address = (TextView) convertView.findViewById(R.id.mendian_address);
            vh.image = (ImageView) convertView.findViewById(R.id.mendian_image);
            vh.distance = (TextView) convertView.findViewById(R.id.mendian_distance);

            // 地图标记和电话
            vh.map = (Button) convertView.findViewById(R.id.mendian_map);
            vh.phone = (Button) convertView.findViewById(R.id.mendian_phone);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (MenDianViewHolder) convertView.getTag();
        }

        // Final so the click listeners below capture this entry; they are replaced on every bind,
        // so a recycled row always acts on its current entry.
        final MenDian mendian = this.menDians.get(position);

        vh.address.setText(mendian.getName());

        // The phone button is hidden for an empty number, but its text is still set so a recycled
        // row shows no stale number.
        if (StringUtils.isNotEmpty(mendian.getPhone())) {
            vh.phone.setVisibility(View.VISIBLE);
        } else {
            vh.phone.setVisibility(View.GONE);
        }

        vh.phone.setText(mendian.getPhone());

        // 距离
        if (mendian.getDistance() >= 0) {
            // A negative distance means none is known and leaves the field blank; otherwise the
            // value is printed unrounded with a "km" suffix.
            vh.distance.setText(String.valueOf(mendian.getDistance()) + "km");
        } else {
            vh.distance.setText("");
        }

        // 照片
        this.imageFetcher.setLoadingImage(R.drawable.ent_image_default);
        // The loading image is set before each load so a recycled row shows the default drawable,
        // not the previous entry's photo, while the new one is fetched.
        this.imageFetcher.loadImage(mendian.getImg(), vh.image);

        vh.phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EntNavigator.dialPhone(activity, mendian.getPhone());
            }
        });

        vh.map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes an empty first argument, then the entry's name, longitude, latitude and
                // address.
                EntNavigator.showMap(activity, "", mendian.getName(), mendian.getLng(), mendian.getLat(),
                        mendian.getAddress());
            }
        });

        vh.address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name and the image both open the same MenDian detail screen.
                EntNavigator.showMenDian(activity, mendian.getMendian_id());
            }
        });

        vh.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EntNavigator.showMenDian(activity, mendian.getMendian_id());
            }
        });

        return convertView;
    }

    static final class MenDianViewHolder {
        // 地址
        public TextView address;
        // 图片
        public ImageView image;
        // 距离
        public TextView distance;
        // 电话
        public Button phone;
        public Button map;
    }
}
