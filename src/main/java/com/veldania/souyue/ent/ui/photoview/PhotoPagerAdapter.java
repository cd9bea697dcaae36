package com.veldania.souyue.ent.ui.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.ent.bitmap.ImageFetcher;

import java.util.List;

/**
 * Creates a fresh photo view for each page from a list of image urls. Views are never reused.
 */
public final class PhotoPagerAdapter extends PagerAdapter
{

    protected final Context context;
    private List<String> imageUrls;
    private ImageFetcher imageFetcher;

    public PhotoPagerAdapter(Context mContext, List<String> pics,
            ImageFetcher imageFetcher) {
        this.context = mContext;
        this.imageUrls = pics;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public final int getCount()
    {
        // imageUrls must not be null, since its size is the page count.
        return imageUrls.size();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);

        // ViewPager can call setPrimaryItem again for the same page, so the listener may receive
        // one position more than once.
        if(pageListener != null)
        {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1)
    {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        // Each page fills the pager: -1 is MATCH_PARENT for both width and height.
        PhotoViewWraper tempPhotoView = new PhotoViewWraper(context, imageFetcher);
        tempPhotoView.setImageUrl(imageUrls.get(position));
        // 设置ViewPager条目的布局
        tempPhotoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        container.addView(tempPhotoView, 0);
        return tempPhotoView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        // The page object is the view that instantiateItem added, so it can be removed directly.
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
