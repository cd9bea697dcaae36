/*
 * Shows RSS keyword groups as a tabbed pager. onCreateView inflates the layout, registers this
 * fragment for the pager's swipe and page-switch callbacks, and reads url, imgable and pos from
 * the arguments. It then requests the group list through a CirclePresenter that holds this
 * fragment. getRssGroupSuccess turns each RssBean into a GroupKeywordItem and gives that one list
 * to both the page adapter and the tab adapter, so tab i always matches page i. Left and right
 * swipes pass the stored position and a direction to LoadingUtils.switchPage.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.InnerTabPageIndicator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wangluoyingxiao.R;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.RssBean;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.utils.LoadingUtils;
import com.veldania.souyue.utils.UserManager;

import adapters.RssPagerAdapter;
import adapters.RssTabAdapter;

import http.RequestStatus;

import java.util.ArrayList;
import java.util.List;

public class SouYueRssFragment extends Fragment implements
        ViewPagerWithTips.PageSwitchListener, ViewPagerWithTips.SwipeLeftListener {

    private View rootView;
    public CustomViewPager viewPager;
    private InnerTabPageIndicator tabIndicator;
    private RssPagerAdapter pagerAdapter;
    private RssTabAdapter tabAdapter;
    private List<GroupKeywordItem> groupItems;
    private String url;
    private boolean imgable;
    /**
     * When this is non-null as the response arrives, the tab whose url equals it exactly is shown
     * first; otherwise the pager stays on its first page.
     */
    private String selectedUrl;
    private CirclePresenter rssListener;
    private int position;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup, Bundle bundle) {
        rootView = View.inflate(getActivity(), R.layout.souyuerssfragment, null);
        viewPager = (CustomViewPager) rootView
                .findViewById(R.id.contentView_page);
        viewPager.setSwipeLeftListener(this);
        viewPager.setPageSwitchListener(this);
        tabIndicator = (InnerTabPageIndicator) rootView.findViewById(R.id.innerTabPageIndicator);
        rssListener = new CirclePresenter(this);
        // getArguments() must not be null here. A missing imgable defaults to true, and a missing
        // pos defaults to 0.
        url = getArguments().getString("url");
        imgable = getArguments().getBoolean("imgable", true);
        position = getArguments().getInt("pos");
        ApiRequestManager.getInstance().requestRssGroup(rssListener, url, UserManager.getInstance().getToken());
        return rootView;
    }

    public void getRssGroupSuccess(List<RssBean> result, RequestStatus reqStatus) {
        LoadingUtils.hideLoading(getActivity());
        // An empty result only hides the loading view: no adapters are built, and the pager stays
        // empty.
        if (result.size() > 0) {
            groupItems = new ArrayList<GroupKeywordItem>();
            for (int i = 0; i < result.size(); i++) {
                GroupKeywordItem item = new GroupKeywordItem();
                item.url_$eq(result.get(i).getUrl());
                item.title_$eq(result.get(i).getKeyword());
                groupItems.add(item);
            }
            // groupItems is shared by both adapters, so tabs and pages have the same order and
            // count.
            pagerAdapter = new RssPagerAdapter(getChildFragmentManager(),
                    groupItems, imgable);
            viewPager.setAdapter(pagerAdapter);
            tabAdapter = new RssTabAdapter(true, getActivity());
            tabAdapter.setItems(groupItems);
            tabIndicator.setViewAdapter(tabAdapter);
            if (selectedUrl != null) {
                selectCurrentItem();
            }
        }
    }

    // 切换到地址与 selectedUrl 相同的标签页
    private void selectCurrentItem() {
        // The loop does not stop at a match, so with duplicate urls the last matching index ends
        // up shown; a null url() on any item throws.
        for (int i = 0; i < groupItems.size(); i++) {
            if (groupItems.get(i).url().equals(selectedUrl)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public final void onSwipeRight() {
        LoadingUtils.switchPage(position, getActivity(), "right");
    }

    @Override
    public final void onSwipeLeft() {
        LoadingUtils.switchPage(position, getActivity(), "left");
    }

}
