/*
 * Shows news items as grid cells with a picture and a title, and opens a news detail screen on
 * tap. Images load through an ImageFetcher handed in by the caller and shared with it. The news
 * list is also the caller's, kept by reference.
 */
package ent.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.model.News;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

public final class NewsGridAdapter extends BaseAdapter
{
    @Override
    public final Object getItem(int position)
    {
        // Delegates to getNews, so an out-of-range position throws rather than returning null.
        return getNews(position);
    }

    private FragmentActivity activity;

    public NewsGridAdapter(FragmentActivity activity, ImageFetcher imageFetcher, List<News> data) 
    {
        this.activity = activity;
        newsList = data;
        this.imageFetcher = imageFetcher;
    }

    private List<News> newsList;
    private ImageFetcher imageFetcher;

    @Override
    public final int getCount()
    {
        // Needs a non-null list.
        return newsList.size();
    }

    private News getNews(int position)
    {
        return newsList.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent)
    {
        final News news = getNews(position);
        NewsViewHolder vh = null;

        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.ent_news_grid_item, null);
            vh = new NewsViewHolder();
            vh.image = (ImageView) convertView.findViewById(R.id.news_grid_iv);
            vh.title = (TextView) convertView.findViewById(R.id.news_grid_tv);
            convertView.setTag(vh);
        }
        else
        {
            vh = (NewsViewHolder) convertView.getTag();
        }
        // A null news leaves a recycled cell showing whatever it held before, and tapping it does
        // nothing.
        if (news != null)
        {
            // An empty title or image clears the cell, so a recycled cell shows nothing of the
            // news it held before; a null address clears the picture.
            if (!StringUtils.isEmpty(news.getNews_title())) 
            {
                vh.title.setText(news.getNews_title());
			}
            else
            {
                vh.title.setText("");
            }
            if (!StringUtils.isEmpty(news.getImg_url()))
            {
            	imageFetcher.loadImage(news.getImg_url(), vh.image);
			}
            else
            {
                imageFetcher.loadImage(null, vh.image);
            }
            // Records which news the cell currently shows.
            vh.newsId = news.getNews_id();
        }

        // A fresh listener is set on every bind, capturing this cell's news, so a recycled cell
        // opens the right article; EntNavigator opens the detail by news id.
        convertView.setOnClickListener(new View.OnClickListener()
        {

            @Override
			public final void onClick(View v)
            {
                if (news != null)
                {
                    EntNavigator.showNewsDetail(activity, news.getNews_id());
                }
            }
        });

        return convertView;
    }

    public final class NewsViewHolder
    {

        ImageView image = null;
        TextView title = null;
        /**
         * Stays 0 until a non-null news is bound.
         */
        long newsId = 0l;

    }

}
