/*
 * Shows one page of recommended interest circles as a grid of up to nine items and reports the
 * user's picks back to the host activity. When the page is created it requests its page of
 * circles, and the results come back to this fragment through the presenter. On success it keeps
 * the list, hands it to the adapter, gives the activity the total page count and shows or hides
 * the activity's loading state. Row spacing is worked out from the screen height so that three
 * rows fill the space between a fixed header and footer. Taps on an item are passed to the
 * registered listener with the item's checked state and circle id, but only while checkable is
 * true.
 */
package com.veldania.souyue.circle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangluoyingxiao.R;
import com.veldania.souyue.circle.activity.SelectCircleActivity;
import com.veldania.souyue.circle.model.RecommendCircle;
import com.veldania.souyue.circle.view.CheckableFrameLayout;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.utils.DeviceUtil;
import com.veldania.souyue.utils.StringUtils;

import http.RequestStatus;
import query.CircleQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCirclePagerFragment extends Fragment implements ApiCallback {

    /**
     * Zero-based page index read from the arguments; the request sends it plus one.
     */
    private int pageIndex;
    /**
     * Replaced in onCreate by getActivity(), so the constructor's value only counts until then.
     */
    private SelectCircleActivity activity;
    private GridView gridView;
    private CircleAdapter adapter;
    private ItemClickListener clickListener;
    private List<RecommendCircle> circles;

    private OnItemCheckListener circleSelectListener;
    /**
     * Starts true in the no-arg constructor; while false, ItemClickListener ignores every tap.
     */
    private boolean checkable; // 是否可点击

    // 加载圈子列表
    private CirclePresenter presenter;
    private ImageLoader imageFetcher;

    private CircleQuery circleQuery;

    private int screenHeight; // 屏幕高度
    private int headerHeight; // 头部高度
    private int footerHeight; // 底部高度
    private int verticalSpacing; // 上下间距
    private int itemHeight; // 每个圈子条目的高度

    /**
     * The index goes into the arguments rather than a field, so onCreate can read it again after
     * the system re-creates the page.
     */
    public SelectCirclePagerFragment(int index, SelectCircleActivity activity) {
        this();
        Bundle arguments = new Bundle();
        arguments.putInt("pageIndex", index);
        setArguments(arguments);
        this.activity = activity;
    }

    /** The page Android re-creates takes its place from the arguments and its activity. */
    public SelectCirclePagerFragment() {
        checkable = true;
    }

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A missing key reads as 0, which would request the first page.
        pageIndex = getArguments().getInt("pageIndex");
        activity = (SelectCircleActivity) getActivity();

        presenter = new CirclePresenter(this);

        // The list is null on a fresh instance, so the first create triggers the request; once a
        // list has arrived it is not requested again.
        if(circles == null)
        {
            loadCircles();
        }
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		circleQuery = new CircleQuery(getActivity());
        imageFetcher = ImageLoader.getInstance();
		gridView = (GridView) inflater.inflate(R.layout.circle_select_pager_item, null);
        clickListener = new ItemClickListener();

        // circles may still be null here while the request is pending; getCount then reports 0
        // until setCircles runs.
        adapter = new CircleAdapter(circles);

        // 每页上下方的间距
        Context context = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        // Header is 36dp plus 24sp; the sp part follows the user's font scale.
        headerHeight = DeviceUtil.dip2px(getActivity(), 36.0F) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24.0F, metrics);
        footerHeight = DeviceUtil.dip2px(getActivity(), 120.0F);
        itemHeight = DeviceUtil.dip2px(getActivity(), 81.0F) +  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, metrics);
        // Spreads the leftover height over three gaps so three rows fill the page. Example with
        // density and font scale 3 and a 1920px screen: header 108+72=180, footer 360, item
        // 243+42=285, so (1920-180-360-855)/3 = 175px. A screen shorter than header, footer and
        // three rows gives a negative value.
        verticalSpacing = (screenHeight - headerHeight - footerHeight - itemHeight * 3) / 3;
        gridView.setVerticalSpacing(verticalSpacing);

        gridView.setAdapter(adapter);
		return gridView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    public final void setCircleSelectListener(OnItemCheckListener listener)
    {
        this.circleSelectListener = listener;
    }

    public final void loadCircles()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        // The server's page numbers start at 1; psize 9 matches the division by 9 used for
        // totalPages.
        map.put("pno", pageIndex + 1);
        map.put("psize", 9);
        ApiRequestManager.getInstance().getRecommendCircles(presenter, map);
    }

    public void getRecommendCirclesSuccess(NetResponse rep,
            RequestStatus rs) {
        JsonObject resp = rep.getJson();
        if(resp != null)
        {
            int totalSize = resp.get("totalNum").getAsInt();
            // Ceiling division by the page size: 20 circles give 19/9+1 = 3 pages, 9 give 1, and 0
            // gives -1/9+1 = 1 because Java division truncates toward zero.
            int totalPages = (totalSize - 1) / 9 + 1;
            // 推荐兴趣圈
            List<RecommendCircle> circleList = new Gson().fromJson(resp.get("interestList"), new TypeToken<List<RecommendCircle>>() {
            }.getType());
            if (circleList != null && circleList.size() > 0) {
                // Loading stays visible when the network is reported unavailable, even though a
                // list has just been parsed.
                if(!CirclePresenter.isNetworkAvailable())
                {
                    activity.showLoading();
                }
                else
                {
                    activity.hideLoading();
                }

                // The field is set before setCircles because getView binds from this list, not
                // from the adapter's own copy.
                this.circles = circleList;
                adapter.setCircles(circleList);
            } else {
                // An empty or missing list keeps any earlier circles and only clears the loading
                // state.
                activity.hideLoading();
            }

            activity.setMaxPage(totalPages);
        }
        else
        {
            // With no JSON the page count is not updated and loading stays on screen.
            activity.showLoading();
        }
    }

    @Override
    public final void onRequestFailed(String methodName, RequestStatus rs) {
        Toast.makeText(getActivity(), "获取兴趣圈列表失败！", Toast.LENGTH_SHORT).show();
        // A failed request leaves the activity in its loading state after the toast.
        activity.showLoading();
    }

    public final void setCheckable(boolean checkable)
    {
        this.checkable = checkable;
    }

    final class ItemClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View v)
        {
            // 是否可点击
            if(checkable)
            {
                // The tag holds the interest id that bindItem stored, so the cast to String
                // depends on getInterest_id returning a String.
                if(v instanceof Checkable && circleSelectListener != null)
                {
                    // 判断是否被选中
                    circleSelectListener.onItemChecked(((Checkable) v).isChecked(), (String)v.getTag());
                }
            }
        }
    }

    final class CircleAdapter extends BaseAdapter
    {
        private List<RecommendCircle> circleList;
        private List<View> itemViews;
        /**
         * Holds the view for position 0 until position 1 is bound, when it gets circle 0.
         */
        private View pendingFirstView;

        public CircleAdapter(List<RecommendCircle> recommendCircleList)
        {
            itemViews = new ArrayList<View>();
            circleList = recommendCircleList;
        }

        @Override
        public final int getCount()
        {
            return circleList == null ? 0 : circleList.size();
        }

        @Override
        public final Object getItem(int position)
        {
            // Indexes itemViews, which grows by one on every bindItem call, so it returns a view
            // in bind order, not a RecommendCircle.
            return itemViews.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            if(convertView == null)
            {
                convertView = View.inflate(getActivity(), R.layout.circle_select_gird_item, null);
            }

            if(position != 0)
            {
                // Example with three circles: getView(0) parks its view, getView(1) binds its own
                // view to circle 1 and then the parked view to circle 0, and getView(2) binds
                // circle 2.
                bindItem(convertView, circles.get(position));

                // 第一项的视图延迟到第二项加载时再绑定
                if(position == 1)
                {
                    bindItem(pendingFirstView, circles.get(0));
                }
            }

            if(position == 0)
            {
                // With a single circle there is no position 1 to trigger the deferred bind, so
                // position 0 is bound at once.
                if(circles.size() == 1)
                {
                    bindItem(convertView, circles.get(position));
                }
                else
                {
                    pendingFirstView = convertView;
                }
            }

            return convertView;
        }

        private void bindItem(View convertView, RecommendCircle circle)
        {
            ImageView imgView = ((ImageView) convertView.findViewById(R.id.iv_select_circle_icon));
            TextView textView = ((TextView) convertView.findViewById(R.id.tv_select_circle_name));

            CheckableFrameLayout checkableView = (CheckableFrameLayout) convertView.findViewById(R.id.lf_select_circle_icon);

            // The item's root view must implement Checkable or this cast throws.
            checkableView.setCheckableView((Checkable) convertView);

            // 是否被选中
            if(activity.isInterestSelected(circle.getInterest_id()))
            {
                checkableView.setChecked(true);
            }

            checkableView.setOnClickListener(clickListener);
            checkableView.setTag(circle.getInterest_id());
            itemViews.add(convertView);
            textView.setText(circle.getInterest_name());

            String url = circle.getInterest_logo();
            // An empty logo URL leaves the icon as the layout defines it.
            if (StringUtils.isNotEmpty(url))
            {
                imageFetcher.displayImage(url, imgView);
            }
        }

        public final void setCircles(List<RecommendCircle> circleList)
        {
            this.circleList = circleList;
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the checked state and interest id of each tapped item while the page is checkable.
     */
    public interface OnItemCheckListener
    {
        void onItemChecked(boolean selected, String circleId);
    }
}
