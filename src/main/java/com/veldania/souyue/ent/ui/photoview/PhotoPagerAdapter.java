/*
 * A ViewPager adapter with one page per image URL, each page a PhotoViewWrapper that loads its
 * image through the shared ImageFetcher. Pages are added to the container when created and removed
 * when destroyed, and the page view itself is the key object the pager tracks. Each time the pager
 * sets its primary item, the optional listener is given that position.
 */
package com.veldania.souyue.ent.ui.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.ent.bitmap.ImageFetcher;

import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter
{

    protected final Context context;
    private List<String> imageUrls;
    private ImageFetcher imageFetcher;

    public PhotoPagerAdapter(Context context, List<String> imageUrls,
            ImageFetcher imageFetcher) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public final int getCount()
    {
        // imageUrls must not be null; its size sets the page count.
        return imageUrls.size();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);

        if(pageListener != null)
        {
            // ViewPager may call this several times for the same position, so the listener can
            // receive repeated positions.
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        // Each page fills the pager in both width and height.
        PhotoViewWrapper photoView = new PhotoViewWrapper(context, imageFetcher);
        photoView.setImageUrl(imageUrls.get(position));
        // 设置ViewPager条目的布局
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(photoView, 0);
        return photoView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    protected OnPageSelectedListener pageListener;

    public final void setOnPageSelectedListener(OnPageSelectedListener listener)
    {
        pageListener = listener;
    }

    public interface OnPageSelectedListener
    {
        void onPageSelected(int position);
    }
}
