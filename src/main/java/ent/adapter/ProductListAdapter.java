/*
 * Shows SearchProduct search results as rows of name and image, loading images through one
 * ImageFetcher per adapter. Its "entimg" cache is registered on the activity's support fragment
 * manager with a memory cache size percent of 0.25. addProducts appends more results to the same
 * list the adapter renders.
 */
package ent.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.bitmap.ImageCache;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.model.SearchProduct;

import java.util.List;

/**
 * 产品搜索列表适配器
 * 
 */
public final class ProductListAdapter extends BaseAdapter {

    /**
     * Held by reference, so addProducts also grows the caller's list.
     */
    private List<SearchProduct> products;

    private FragmentActivity activity;

    private ImageFetcher imageFetcher;

    public ProductListAdapter(FragmentActivity activity, List<SearchProduct> products) {
        this.activity = activity;
        this.products = products;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this.activity, "entimg");
        // The memory cache share is set on the params before the cache is registered, since
        // addImageCache reads them.
        cacheParams.setMemCacheSizePercent(0.25f);
        this.imageFetcher = new ImageFetcher(activity, 160);
        this.imageFetcher.addImageCache(this.activity.getSupportFragmentManager(), cacheParams);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; addProducts still needs a non-null list to append to.
        return this.products != null ? this.products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProductViewHolder vh = null;
        if (convertView == null) {
            vh = new ProductViewHolder();

            // Inflated without a parent; the list view attaches the returned row.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.ent_product_item, null);
            vh.title = (TextView) convertView.findViewById(R.id.product_title);
            vh.image = (ImageView) convertView.findViewById(R.id.product_img);

            convertView.setTag(vh);
        } else {
            // Recycled rows reuse the holder from the tag and are only rebound.
            vh = (ProductViewHolder) convertView.getTag();
        }

        SearchProduct product = this.products.get(position);

        vh.title.setText(product.getGd_name());

        // Unlike MenDianListAdapter, no loading image is set first.
        this.imageFetcher.loadImage(product.getImg(), vh.image);

        return convertView;
    }

    static final class ProductViewHolder {
        // 名称
        public TextView title;
        // 图片
        public ImageView image;
    }

    /**
     * 添加数据
     * 
     * @param products the products to add
     */
    public final void addProducts(List<SearchProduct> products) {
        // The adapter is not notified here, so the caller must call notifyDataSetChanged for the
        // new rows to appear.
        this.products.addAll(products);
    }
}
