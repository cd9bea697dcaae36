/*
 * Shows a list of image paths as image buttons. Each entry is one of three kinds: the marker
 * "add_pic", which shows an add-picture drawable; a path containing "http", which is handed to
 * PhotoUtils for network loading; or a local file, which is decoded on the spot. The adapter works
 * on the caller's own list, so addItem, removeItem and clear change that list directly, and none
 * of them refreshes the view.
 */
package ent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.wangluoyingxiao.R;
import com.veldania.souyue.im.util.DisplayOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.utils.BitmapUtils;

import lombok.Getter;
import query.CircleQuery;

import java.util.List;

public final class BlogImageAdapter extends BaseAdapter
{

    private Context context = null;
    private CircleQuery imageLoader = null;
    @Getter
    private List<String> items = null;

    public BlogImageAdapter(Context context, List<String> blogImageList)
    {
        this.context = context;
        items = blogImageList;
        imageLoader = new CircleQuery(context);
    }

    @Override
    public final int getCount()
    {
        // Needs a non-null list; unlike clear and removeItem, there is no null check here.
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh = null;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.ent_comment_image_item, null);
            vh = new ViewHolder();
            vh.imageButton = (ImageButton) convertView.findViewById(R.id.imgBtn_bolg_image);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0)
        {

            String blogPath = items.get(position);
            if (!TextUtils.isEmpty(blogPath))
            {
                if (blogPath.equals("add_pic"))
                {
                    vh.imageButton.setImageResource(R.drawable.add_pic);
                }
                else
                {
                    Bitmap bm = null;
                    // Options are built for every non-marker path, but only the local-file branch
                    // uses them.
                    BitmapFactory.Options options = BitmapUtils.getDecodeOptions(blogPath , vh.imageButton );

                    if (blogPath.toLowerCase().contains("http"))
                    {
                    	PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, blogPath ,vh.imageButton, DisplayOptions.defaultOptions);
                    }
                    else
                    {
                        // decodeFile returns null when the file cannot be decoded, which leaves
                        // the button with no image.
                        bm = BitmapFactory.decodeFile(blogPath, options);
                        vh.imageButton.setImageBitmap(bm);
                    }
                }
            }
            // Stored even when the path is empty, so the holder always names this row's entry.
            vh.path = blogPath;

        }

        return convertView;
    }

    public final void addItem(String item)
    {
        items.add(item);
    }

    public final boolean containsItem(String item)
    {
        return items.contains(item);
    }

    public final void clear()
    {
        if (null != items)
        {
            items.clear();
        }
    }

    public final static class ViewHolder

    {
        ImageButton imageButton;
        public String path;
    }

    public final void removeItem(String item)
    {
        if (null != items && item != null)
        {
            // Removes only the first entry equal to item.
            items.remove(item);
        }
    }

}
