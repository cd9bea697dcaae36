/*
 * Shows a tab strip over an inner pager of search-result pages and builds one page per navigation
 * bar that a request returns. onViewCreated reads the fragment arguments, hides the interest frame
 * for type "srp" and otherwise asks for the circle menu, then asks for the navigation bars with
 * the shared CirclePresenter. getInterestGroupItemsSuccess picks a page class for each bar by its
 * category, passes the list to SrpPagerAdapter and selects the page matching the "currentTitle"
 * argument. A page change moves the outer tab strip to match and refreshes the new page unless it
 * was already refreshed. Swipes past the pager's edges go to LoadingUtils.switchPage with this
 * fragment's "pos" argument.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.OuterTabPageIndicator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wangluoyingxiao.R;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.veldania.souyue.circle.view.CirclePopupView;
import com.veldania.souyue.fragment.BlogFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.ForumFragment;
import com.veldania.souyue.fragment.KunlunJueFragment;
import com.veldania.souyue.fragment.LongTengFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.PhotoSearchFragment;
import com.veldania.souyue.fragment.QAFragment;
import com.veldania.souyue.fragment.RecommendFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SRPSelfCreateFragment;
import com.veldania.souyue.fragment.WebpageFragment;
import com.veldania.souyue.fragment.WeiboFragment;
import com.veldania.souyue.fragment.XiaoDanganFragment;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.LoadingUtils;
import com.veldania.souyue.utils.UserManager;

import adapters.SrpPagerAdapter;
import adapters.TabAdapter;

import config.AppConfigProvider;

import http.RequestStatus;

import java.util.ArrayList;
import java.util.List;

public class MultipleFragment extends Fragment implements View.OnClickListener, ViewPagerWithTips.PageSwitchListener,
		ViewPagerWithTips.SwipeLeftListener, TabPageIndicator.OnTabReselectListener
{

		/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The presenter is made here, before onViewCreated, because onViewCreated passes it to
		// both requests.
		requestManager = new CirclePresenter(this);
		rootView = View.inflate(getActivity(), R.layout.multiplefragment, null);
		pager_innerViewpager = (CustomViewPager) rootView.findViewById(R.id.multi_innerViewpager);
		interestFrame = (RelativeLayout)rootView.findViewById(R.id.frame_interest);
		pager_tab_outer = (OuterTabPageIndicator) rootView.findViewById(R.id.multi_outerTabPageIndicator);
		interest_point = (ImageView)rootView.findViewById(R.id.insterest_point);
		btn_interest = (ImageView)rootView.findViewById(R.id.btn_interest);
		btn_interest.setOnClickListener(this);
		// The button stays disabled until getCircleMenuSuccess has built circlePopup, which
		// onClick shows.
		btn_interest.setClickable(false);
		pager_innerViewpager.setPageSwitchListener(this);
		pager_innerViewpager.setSwipeLeftListener(this);
		pager_innerViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Pages and tabs share indices, so the outer strip follows a swipe by index, and
				// the newly shown page loads its data the first time it appears.
				pager_tab_outer.setCurrentItem(position);
				refreshCurrentFragment();
			}
		});
		return rootView;
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		navigationBars = new ArrayList<NavigationBar>();
		// getArguments() must be set and hold "type", because type.equals is called on it below.
		type = getArguments().getString("type");
		url = getArguments().getString("url");
		// Bundle.getLong gives 0 when "interest_id" is absent; the circle pages receive this value
		// unchanged.
		interestId = getArguments().getLong("interest_id");
		title = getArguments().getString("title");
		srpId = getArguments().getString("srpid");
		position = getArguments().getInt("pos");
		// For "srp" no menu request is sent, so btn_interest never becomes clickable.
		if (type.equals("srp"))
		{
			interestFrame.setVisibility(View.GONE);
		}
		else
			
		{
			
			requestManager.getCircleMenu(UserManager.getInstance().getToken(), srpId);
			
		}
		// The bar request is sent for every type.
		ApiRequestManager.getInstance().getInterestGroupItems(requestManager, url);
		// Child fragment manager, because the pages are nested inside this fragment.
		pagerAdapter = new SrpPagerAdapter(getChildFragmentManager());
		
	}
	
	/**
	 * Returns the adapter's page at the pager's current index, or null when the lookup or the cast
	 * throws, for example before any page is set.
	 */
	private SRPFragment getCurrentFragment()
	{
		SRPFragment fragment = null;
		try
		{
			fragment = (SRPFragment) pagerAdapter.getItem(pager_innerViewpager.getCurrentItem());
		}
		catch (Exception e)
		{
		}
		return fragment;
	}

	public CustomViewPager pager_innerViewpager;
	OuterTabPageIndicator pager_tab_outer;

	private String url;
	/**
	 * Replaced by the list from the reply in getInterestGroupItemsSuccess.
	 */
	public List<NavigationBar> navigationBars;
	/**
	 * Holds one page per navigation bar, in bar order, so a page index equals its tab index.
	 */
	private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
	private TabAdapter tabAdapter;
	private SrpPagerAdapter pagerAdapter;

	private View rootView;
	private String type, keyword, srpId;
	private long interestId;
	private String title;
	private ImageView interest_point; // 兴趣圈按钮中的小点
	private ImageView btn_interest;
	private RelativeLayout interestFrame;
	private CirclePresenter requestManager;
	private CircleIndexMenuInfo menuInfo;
	private CirclePopupView circlePopup;
	/**
	 * Index from the "pos" argument, passed to LoadingUtils.switchPage on edge swipes.
	 */
	private int position;
	/* 
	 ************************加载列表*********************************
	 */
	public void getInterestGroupItemsSuccess(SearchResult result, RequestStatus status)
	{
		LoadingUtils.hideLoading(getActivity());
		keyword = result.keyword();
		// The srpId from the reply replaces the argument value before the pages receive it.
		srpId = result.srpId();
		navigationBars = result.nav();

		tabAdapter = new TabAdapter(getActivity());
		tabAdapter.setNavigationBars(navigationBars);
		pager_tab_outer.setViewAdapter(tabAdapter);
		pager_tab_outer.setOnTabReselectedListener(this);
		SRPFragment fragment = null;
		// A view made again (its outer page left and shown again) asks again: the pages start anew.
		fragments.clear();
		String currentTitle = getArguments().getString("currentTitle");
		// Index of the first bar whose title equals currentTitle. Example: titles [A, B, B] with
		// currentTitle B give 1, and no match leaves -1, which becomes page 0 below.
		int selected = -1;
		for (int i = 0; i < navigationBars.size(); i++)
		{
			fragment = null;
			String category;
			NavigationBar nav = navigationBars.get(i);
			// The selected < 0 test keeps the first match when titles repeat.
			if (selected < 0 && nav != null && currentTitle != null && currentTitle.equals(nav.title()))
			{
				selected = i;
			}

			// A null bar still gets a CommonFragment, so every bar yields one page and tab indices
			// stay aligned.
			if (nav != null)
			{
				category = nav.category();

				// Category strings are matched exactly. Most page types get type, keyword and
				// srpId through setters, these get only the bar, and the two circle types receive
				// a Bundle instead.
				if ("百科".equals(category))
				{
					fragment = new XiaoDanganFragment(getActivity(), nav);
				}
				else if ("有问必答".equals(category))
				{// Q&A ,有问必答
					QAFragment fragmentnew = new QAFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}
				else if ("微博搜索".equals(category))
				{ // 微博搜索
					WeiboFragment fragmentnew = new WeiboFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}

				else if ("博客搜索".equals(category))
				{// 博客
					BlogFragment fragmentnew = new BlogFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}

				else if ("网友原创".equals(category))
				{// 网友原创
					SRPSelfCreateFragment fragmentnew = new SRPSelfCreateFragment(getActivity(), nav,
							AppConfigProvider.getInstance());
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}

				else if ("论坛搜索".equals(category))
				{// 论坛
					ForumFragment fragmentnew = new ForumFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}

				else if ("精华区".equals(category))
				{// 精华区
					RecommendFragment fragmentnew = new RecommendFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}

				else if ("推荐企业".equals(category))
				{
					LongTengFragment fragmentnew = new LongTengFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}

				else if ("图片搜索".equals(category))
				{// 图片搜索
					fragment = new PhotoSearchFragment(getActivity(), nav);
				}

				else if ("原创".equals(category))
				{
					MySharesFragment fragmentnew = new MySharesFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword); // 搜索词
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}

				else if ("web".equals(category))
				{
					KunlunJueFragment fragmentnew = new KunlunJueFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}
				else if ("网页订阅".equals(category))
				{
					WebpageFragment fragmentnew = new WebpageFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}
				else if ("聊天室".equals(category)){
					// The chat room page is built from a result item that carries the keyword,
					// srpId and the bar's URL.
					SearchResultItem searchResultItem = new SearchResultItem();
					searchResultItem.keyword_$eq(keyword) ;
					searchResultItem.srpId_$eq(srpId);
					searchResultItem.url_$eq(nav.url());
					ChatRoomFragment fragmentnew = new ChatRoomFragment(searchResultItem);//聊天
					fragment = fragmentnew;
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
				}
				// 兴趣圈
				else if ("兴趣圈精华区".equals(category))//兴趣圈精华
				{
					// Circle pages take their data from arguments: the interest id here, and the
					// interest id plus the title for the bar page.
					fragment = new EssencePostFragment();
					Bundle bundle = new Bundle();
					bundle.putLong("interest_id", interestId);
					fragment.setArguments(bundle);
				}
				else if ("兴趣圈圈吧".equals(category))//圈吧
				{
					fragment = new CircleBarFragment();
					Bundle bundle = new Bundle();
					bundle.putLong("interest_id", interestId);
					bundle.putString("title", title);
					fragment.setArguments(bundle);
				}
				else
				{
					CommonFragment fragmentnew = new CommonFragment(getActivity(), nav);
					fragmentnew.setType(type);
					fragmentnew.setKeyword(keyword);
					fragmentnew.setSrpId(srpId);
					fragment = fragmentnew;
				}
			}
			else
			{
				CommonFragment fragmentnew = new CommonFragment(getActivity(), nav);
				fragmentnew.setType(type);
				fragmentnew.setKeyword(keyword);
				fragmentnew.setSrpId(srpId);
				fragment = fragmentnew;
			}
			fragments.add(fragment);
		}

		// With no bars the pager gets no adapter and nothing is refreshed. Otherwise the page of
		// the currentTitle argument (the first when none matches) is selected and refreshed directly.
		if (fragments.size() > 0)
		{
			pagerAdapter.setFragments(fragments);
			pager_innerViewpager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			pager_innerViewpager.setCurrentItem(Math.max(selected, 0));
			refreshCurrentFragment();
		}
	}

	/** 获取兴趣圈菜单数据 */
	public void getCircleMenuSuccess(NetResponse response, RequestStatus status)
	{
		// Enables the interest button and makes the popup of the menu read from the reply body.
		menuInfo = new CircleIndexMenuInfo();
		btn_interest.setClickable(true);
		// Each key is read with get(...).getAs*, so every key listed here must be in the reply
		// body: get returns null for an absent member.
		menuInfo.setAdmin(response.getJson().get("isAdmin").getAsBoolean());
		menuInfo.setAtCount(response.getJson().get("atCount").getAsLong());
		menuInfo.setMemberCount(response.getJson().get("memberCount").getAsLong());
		menuInfo.setInterestDesc(response.getJson().get("interestDesc").getAsString());
		menuInfo.setInterestLogo(response.getJson().get("interestLogo").getAsString());
		menuInfo.setInterestName(response.getJson().get("interestName").getAsString());
		menuInfo.setInterestType(response.getJson().get("interestType").getAsInt());
		menuInfo.setInterestId(response.getJson().get("interestId").getAsLong());
		menuInfo.setGotoHtml(response.getJson().get("gotoHtml").getAsBoolean());
		// A new popup replaces the old one on each successful menu reply.
		circlePopup = new CirclePopupView(getActivity(), menuInfo);
	}

	@Override
	public void onTabReselected(int selectedItemPosition)
	{
		// Pages share the tab indices, so a reselected tab index is also the page to show.
		pager_innerViewpager.setCurrentItem(selectedItemPosition);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	// 刷新当前fragment , 如果刷新过就不刷新了
	final void refreshCurrentFragment()
	{
		// Refreshes the shown page only when its hasRefresh flag is unset. MySharesFragment and
		// ChatRoomFragment pages are never refreshed here.
		SRPFragment fragment = getCurrentFragment();	
		if (!fragment.hasRefresh && !(fragment instanceof MySharesFragment) && !(fragment instanceof ChatRoomFragment))
		{
			fragment.refresh();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_interest:
				User user = UserManager.getInstance().getUser();
				// The popup opens only for a user whose userType is "1". Without a user, or for
				// any other type, the login screen opens instead.
				if(user != null && user.userType().equals("1")){
					circlePopup.show(null, 0);
				}
				else{
					ActivityUtils.startLoginActivity(getActivity());
				}
				break;
		}
	}

	@Override
	public final void onSwipeRight()
	{
		// The swipe direction is passed as "right" or "left" together with this fragment's outer
		// index.
		LoadingUtils.switchPage(position, getActivity(), "right");
	}

	@Override
	public final void onSwipeLeft()
	{
		LoadingUtils.switchPage(position, getActivity(), "left");
	}

	
}
