/*
 * Drives one home-page tab, which shows either a web page or a pull-to-refresh news list depending
 * on the HomeBallBean category. initViews must run before bindData, because bindData uses the
 * list, web view and loading helper that initViews looks up. bindData points the view at a tab and
 * shows cached items; loadIfNeeded, reload, reset and releaseContent drive later load cycles. List
 * items come from the on-device HomepageCache, read through an AsyncTask, and from RequestManager,
 * whose results arrive in onRequestSuccess and onRequestFailed keyed by request ids 1002, 1003,
 * 1004 and 1005. The flags refreshing, requesting, canLoadMore, hasMore, paused and tipCount are
 * shared by the scroll listener, the footer, the refresh listeners and the slide-in update tip.
 */
package com.veldania.souyue.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.wangluoyingxiao.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.SpecialTopicActivity;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.veldania.souyue.circle.ui.CircleNavigator;
import com.veldania.souyue.db.homepage.HomepageCacheEntry;
import com.veldania.souyue.db.homepage.HomepageItem;
import com.veldania.souyue.fragment.SouyueTabFragment;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.ui.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.ui.webview.CBaseWebView;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.DeviceUtil;
import com.veldania.souyue.utils.IntentUtils;
import com.veldania.souyue.utils.LoadTracker;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.WebUrlUtil;
import com.tuita.sdk.TuitaSdk;

import adapters.SearchResultAdapter;

import app.net.api.ApiRequest;
import app.net.api.RequestListener;
import app.net.api.RequestManager;

import config.AppConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.storage.HomepageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every RequestManager call passes this object as the listener, so all network results for the tab
 * come back through onRequestSuccess and onRequestFailed on this view.
 */
@SuppressLint("NewApi")
public class CSouyueTabInner extends AFragmentBaseView implements OnScrollListener, LoadingHelper.LoadingCallback, RequestListener
{
    /**
     * Created in onAttachedToWindow and set back to null after it is unregistered in
     * onDetachedFromWindow, so null means nothing is registered.
     */
    private BroadcastReceiver listDeleteReceiver;
	/**
	 * Set when onRefresh sends a 1003 request. It is cleared by the list's state-change listener,
	 * by reset() and by a response meant for another tab, so a second onRefresh before then sends
	 * nothing.
	 */
	boolean requesting;
	/**
	 * Rebinds this view to the tab in data, which must be a HomeBallBean, and clears the refresh
	 * and tip state left from the previous tab. Web categories only blank the web view here; the
	 * real page load happens in loadIfNeeded. List categories build a new adapter and show cached
	 * items first.
	 */
	@Override
	public final void bindData(Object data,SouyueTabFragment fragment)
	{
		HomeBallBean bean = (HomeBallBean) data;
		this.tabFragment = fragment;
		this.homeBall = bean;
		// Falls back to the numeric id as a string when there is no srp id, so a tab with id 12
		// and a null srp id gets the key "12".
		this.srpKey = homeBall.getSrpId() == null ? homeBall.getId() + "" : homeBall.getSrpId();
		this.homeId = homeBall.getId();
		this.category = homeBall.getCategory();
		// Clearing paused lets request results be handled again after releaseContent set it.
		this.paused = false;
		pullRefreshList.onRefreshComplete();
		this.tipCount = 0;
		resetState();
		if (homeBall.getCategory().equals(HomeBallBean.SPECIAL))
		{
			pullRefreshList.setVisibility(View.GONE);

			webView.setLoadingHelper(loadingHelper);
			webView.setVisibility(View.GONE);
			clearWebState();
			// Appends the picture and wifi flags fixed in the constructor, so "x?a=1" becomes
			// "x?a=1&hasPic=1&wifi=0" on a device with pictures on and no wifi.
			this.url = homeBall.getUrl() + "&hasPic=" + hasPicFlag + "&wifi=" + wifiFlag;
			WebUrlUtil.setCurrentUrl(getContext(), url);
			// Loading a blank page drops the previous tab's content while the loading helper
			// covers the view until loadIfNeeded loads the real URL.
			webView.loadUrl("about:blank");
			loadingHelper.showLoading();
			webView.setDestroyed(false);
		}
		else if (homeBall.getCategory().equals(HomeBallBean.OTHERWEB))
		{
			// The other web category follows the same steps as the branch above but uses the tab
			// URL without the picture and wifi flags.
			pullRefreshList.setVisibility(View.GONE);

			webView.setLoadingHelper(loadingHelper);
			webView.setVisibility(View.GONE);
			clearWebState();
			this.url = homeBall.getUrl();
			WebUrlUtil.setCurrentUrl(getContext(), url );
			webView.loadUrl("about:blank");
			loadingHelper.showLoading();
			webView.setDestroyed(false);
		}
		else
		{
			loadingHelper.showLoading();
			// The callback runs once loadArgs has been called as many times as the tracker
			// expects. If cached items are already shown, it hides the loading view and starts the
			// list's refreshing state; otherwise it keeps the loading view and sends a 1003
			// request using the adapter's first id.
			this.loadTracker = new LoadTracker(2, new LoadTracker.LoadCallback()
			{
				@Override
				public void onLoaded() {
				    Log.v(getClass().getName(), "arg done");
					if (pullRefreshList != null && adapter.getCount()>0){
					    Log.v(getClass().getName(), "arg gone loading");
						loadingHelper.hideLoading();
						pullRefreshList.setRefreshing();
					}else{
					    Log.v(getClass().getName(), "arg done loading");
						loadingHelper.showLoading();
						refreshing = true;
						loadPage(1003, "0", adapter.getFirstId(), true);
					}
				}
			});

			webView.setVisibility(View.GONE);
			webView.setDestroyed(true);
			pullRefreshList.setVisibility(View.VISIBLE);
			// A new adapter per bind means items from the previous tab never mix with this tab's
			// items.
			adapter = new SearchResultAdapter(context);

			// The header mode and the adapter list type are always set to the same value: 0 for
			// headline and recommend, 2 for interest, 1 for all other list tabs.
			if (homeBall.getCategory().equals(HomeBallBean.HEADLINE) || homeBall.getCategory().equals(HomeBallBean.RECOMMEND))
			{

				adapter.setListType(0);
				this.headerMode = 0;
			}
			else if (homeBall.getCategory().equals(HomeBallBean.INTEREST)){
				this.headerMode = 2;
				adapter.setListType(2);
			}else
			{
				this.headerMode = 1;
				adapter.setListType(1);
			}
			
            adapter.setItemClickListener(new SearchResultAdapter.ItemClickListener() {
                @Override
                public void onClick(SearchResultItem item) {
                    // Items of the circle category open the circle screen. Other items open the
                    // channel screen when they carry a non-empty channel id, and the SRP screen
                    // otherwise.
                    if ("兴趣圈圈吧".equals(item.category())) {
                        CircleNavigator.openCircle(activity,item.srpId(),item.keyword(),item.interestName(),item.getInterestLogo());
                    } else {
                    	
                    	String channelid = item.getChannelId();
                    	if (channelid!=null && !channelid.equals("")){
                        	Intent intent = new Intent(context,YaoWenActivity.class);
                        	intent.putExtra("interest_name", item.getChannelName());
                        	context.startActivity(intent);
                        }else{
                        	ActivityUtils.startSrpActivity(context,item.keyword(),item.srpId(),"");
                        }

                    }
                }
            });
			
			adapter.setItemLongClickListener(new SearchResultAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(final View v,final int pos, final SearchResultItem item) {
                    // Ignores long presses while a refresh is running or a popup is already open.
                    // The flag is only set above Honeycomb, the same API level condition used for
                    // the row dimming.
                    if (refreshing || popupShowing) return;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                        popupShowing = true;
                    popupView =LayoutInflater.from(context).inflate(R.layout.popup_window_unintersting, null);
                    final PopupWindow mPopView = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    mPopView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.homepage_popup_bg));
                    mPopView.setFocusable(true);
                    mPopView.setOutsideTouchable(true);
                    final View row;
                    ListView lv = pullRefreshList.getRefreshableView();
                    int first = lv.getFirstVisiblePosition();
                    // Converts the adapter position into a child index of the visible rows. The +1
                    // allows for the row at list position 0, which the item-click handler also
                    // skips; for example pos 5 with first visible position 3 gives child index 3.
                    int index = pos - first+1;
                    row = lv.getChildAt(index);
                    if (row!=null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                        row.setAlpha(0.5f);
                    int[] position = new int[2];
                    v.getLocationInWindow(position);

                    mPopView.setAnimationStyle(R.style.home_page_pop_style);
                    // Places the popup's top-left corner at the right edge of the pressed view,
                    // using window coordinates from getLocationInWindow.
                    mPopView.showAtLocation(rootView,
                            Gravity.LEFT|Gravity.TOP,
                            position[0]+v.getWidth(), position[1]
                    );
                    mPopView.update();
                    // Dismissing by any route, such as an outside touch or the back key, clears
                    // popupShowing and undims the row.
                    mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupShowing = false;
                            restoreAlpha(row);
                        }
                    });
                    popupView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopView.dismiss();
                            restoreAlpha(row);
                            // The item is removed from the list by animation straight away,
                            // without waiting for the server. The item is attached to the 1005
                            // request so that onRequestSuccess can delete the same item from the
                            // cache.
                            animateRemoveItem(item, pos);
                            // 1005: mark item as uninteresting
                            requestManager.requestUninterested(1005, UserManager.getInstance().getToken(), item.url(), item.getBlog_id() + "", item.getInterest_id() + "", CSouyueTabInner.this, item);
                        }
                    });
                }
            });

			// Stays true until the cache query below has delivered its result.
			initialLoading = true;
			// these categories are loaded from the network, not from the cache
			if ((homeBall.getCategory().equals(HomeBallBean.SRP)) || (homeBall.getCategory().equals(HomeBallBean.SPECIAL_TOPIE)))
			{

				loadTracker.setExpected(0);
				// SRP and special-topic tabs skip the cache and load their first page from the
				// network. The footer is set to idle and paging is enabled so that scrolling to
				// the end can request 1004 at once.
				loadPage(1002, "0", "0", false);
				canLoadMore = true;
				loadingMore = false;
				hasMore = true;
				showFooterIdle();
			}
			else
			{
				// Long.MAX_VALUE is the cursor for the first cached page; the load-more path later
				// passes the adapter's last id instead.
				queryHomeCache("" + Long.MAX_VALUE, new Callback<List<SearchResultItem>>()
				{
					@Override
					public void onResult(List<SearchResultItem> result)
					{
						// A null result, which queryCache returns when the cache query throws, is
						// treated the same as an empty one.
						int n = result == null ? 0 : result.size();
						if (n == 0)
						{
							if (loadingHelper != null)
							{
								loadingHelper.showLoading();
							}
						}
						else
						{


							showFooterIdle();
							hasMore = true;
							canLoadMore = true;
							if (loadingHelper != null)
							{
								loadingHelper.hideLoading();
							}
							adapter.setItems(result);
						}
						// Called on both the empty and the non-empty path so the tracker can reach
						// its onLoaded callback, which then decides between refreshing the list
						// and a full 1003 load.
						loadTracker.loadArgs();
						initialLoading = false;
					}
				});

			}
			// Runs before setAdapter, when the cache callback has normally not yet run, so it
			// receives whatever first item the new adapter holds at this point.
			pullRefreshList.setLastUpdateSource(adapter.getFirstItem());
			pullRefreshList.setAdapter(adapter);
		}
		pullRefreshList.setVisibility(View.VISIBLE);

		// Special-topic lists draw no divider between rows; every other list uses the shared
		// divider drawable.
		if(homeBall.getCategory().equals(HomeBallBean.SPECIAL_TOPIE))
			pullRefreshList.getRefreshableView().setDivider(null); //去分割线
		else
			pullRefreshList.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.listview_divider));
	}
	/**
	 * 附加在网页地址后的用户参数
	 */
	private String loadedUrl;
	protected LoadingHelper loadingHelper;
	protected ImageLoader imageLoadManager;

	protected TextView recommendTipView;

	/**
	 * Backing store for cached list items and their read flags, keyed by user id.
	 */
	HomepageCache homepageCache;

	int headerMode;
	/**
	 * True while the "uninteresting" popup is open. It blocks further long presses and is cleared
	 * when the popup is dismissed.
	 */
	boolean popupShowing;
	private Animation slideDownAnim;
	protected Animation slideUpAnim;
	protected Animation removeAnim;
	/**
	 * Number of update tips currently in their slide cycle. A tip is counted up when it is shown
	 * and counted down when the slide-up ends or the view is paused. While it is above zero, the
	 * state-change listener leaves scroll loading disabled.
	 */
	protected int tipCount;
	/**
	 * Set by releaseContent and cleared by bindData. While it is set, request results only end the
	 * list's loading state.
	 */
	protected boolean paused;
	protected boolean initialLoading;

	protected LoadTracker loadTracker;

	long homeId;
	HomeBallBean homeBall;
	String category;
	SearchResultAdapter adapter ;
	/**
	 * Whether the server reported more pages, taken from the Boolean at index 2 of a response.
	 */
	boolean hasMore;
	/**
	 * Gate for sending a 1004 request. It is cleared when a load-more starts and set again when
	 * any response arrives, so scrolling cannot send a second page request while one is pending.
	 */
	boolean canLoadMore;
	PullToRefreshListView pullRefreshList;
	View popupView;

	private CFootView footView;
	/**
	 * 0 while the footer shows loading, 1 while it is idle, 2 after an error. Clicking the footer
	 * retries a load only when the value is 1.
	 */
	int footState;
	RequestManager requestManager;
	private boolean loadingMore;
	boolean refreshing;
	/**
	 * One past the last visible row, updated on every scroll and compared with the adapter count
	 * when scrolling stops.
	 */
	int lastVisiblePos = 0;


	public CSouyueTabInner(Context context) {
		super(context);
		// Both flags are fixed at construction: hasPic is "0" in no-picture mode and "1"
		// otherwise, and wifi is "1" only on a wifi connection.
		hasPicFlag = AppConfigHelper.getInstance().isNoPicMode(getContext())?"0":"1";
		wifiFlag = CirclePresenter.isWifi(getContext())?"1":"0";
	}

	public CSouyueTabInner(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasPicFlag = AppConfigHelper.getInstance().isNoPicMode(getContext())?"0":"1";
		wifiFlag = CirclePresenter.isWifi(getContext())?"1":"0";
	}

	public CSouyueTabInner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hasPicFlag = AppConfigHelper.getInstance().isNoPicMode(getContext())?"0":"1";
		wifiFlag = CirclePresenter.isWifi(getContext())?"1":"0";
	}

	@Override
	public final void initViews() {

		imageLoadManager = ImageLoader.getInstance();
		// The view itself is the popup anchor and the target of the slide-up animation that hides
		// the update tip.
		rootView = this;
		requestManager = RequestManager.getInstance();
		homepageCache = HomepageCache.getInstance();
		webView = ((CBaseWebView)findViewById(R.id.cover_webview));
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		loadingHelper = new LoadingHelper(activity,this.findViewById(R.id.ll_data_loading));
		loadingHelper.setRetryCallback(this);

		recommendTipView = (TextView)findViewById(R.id.homepage_recommend);

		// Both animations move by 35 dip, which matches the header offset set when a tip is shown:
		// the tip slides in from 35 dip above, and later the whole view slides up by the same 35
		// dip.
		slideDownAnim = new TranslateAnimation(0, 0, -DeviceUtil.dip2px(context, 35), 0);
		slideUpAnim = new TranslateAnimation(0, 0, 0, -DeviceUtil.dip2px(context, 35));
		slideUpAnim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The counter is decremented and the state reset in a posted Runnable rather than
				// inside onAnimationEnd, so the reset does not change views while the animation is
				// still finishing.
				recommendTipView.clearAnimation();
				recommendTipView.post(new Runnable()
				{
					@Override
					public void run()
					{
						tipCount--;
						resetState();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		slideUpAnim.setDuration(500);
		slideDownAnim.setDuration(500);
		slideDownAnim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				recommendTipView.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		removeAnim= AnimationUtils.loadAnimation(context, R.anim.right_out);
		pullRefreshList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3)
			{
				// Position 0 is the list header row, not an item, so items start at position 1.
				if (pos == 0)
					return;
				// A position past the adapter count is the footer row. A click on it retries load
				// more, but only when the footer is idle (footState 1).
				if (pos > adapter.getCount()) // 到达列表末尾，尝试加载下一页
				{
					if (footState == 1) {
						canLoadMore = false;
						loadPage(1004, category.equals(HomeBallBean.INTEREST) ? adapter.getInterestLastId() : adapter.getLastId(), "0", true);
					}
					return;
				}

				SearchResultItem item = (SearchResultItem) arg0.getItemAtPosition(pos);
				// Layout type 4 is the "update" row that onRequestSuccess appends to the recommend
				// list. Clicking it removes the row and starts a new refresh instead of opening
				// anything.
				if (item.newsLayoutType() == 4)//点击更新按钮就刷新
				{
					adapter.removeItem(item);
					adapter.notifyDataSetChanged();
					pullRefreshList.setRefreshing();
				} else
				{
                    item.hasRead_$eq(true);
                    adapter.notifyDataSetChanged();

					if (StringUtils.isNotEmpty(homeBall.getSy_channel())){
                        item.setChannel(homeBall.getSy_channel());
                    }

					// The read flag is written on a background thread under the same cache id that
					// saveToCache used, so markReadStatus can find it on the next load.
					final String itemId = cacheId(item);
					final String userId = UserManager.getInstance().getUserId();
					if(userId == null){
						ToastUtils.show(getContext(), "userid 为 null 了，请查证！", Toast.LENGTH_SHORT);
					}
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							homepageCache.markRead(userId, homeId + "", category, itemId);
						}
					}).start();

                    // Routes by the item's category string: news items open the headline screen or
                    // the news detail screen, circle items open DetailActivity for a result,
                    // special-topic items open the SRP screen, and any other item with an srp id
                    // opens the special-topic web screen.
                    if ("新闻搜索".equals(item.category())){
                        if (item.isHeadlineTop()){
                            ActivityUtils.startHeadline(context);
                        } else {
                            long cur = System.currentTimeMillis();
                            ActivityUtils.startNewsDetail(activity,item,10001);
                            long pre = System.currentTimeMillis()-cur;
                            Log.v(getClass().getName(),"init Detail db:"+pre);
                        }
                    } else if ("兴趣圈圈吧".equals(item.category())) {
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("SearchResultItem", DetailItem.SearchResultToDetailItem(item));
                        activity.startActivityForResult(intent, 1002);
                        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if ("专题".equals(item.category())) {
                        ActivityUtils.startSrpActivity(activity, item.keyword(),item.srpId(),"");
                    } else {
						if (!TextUtils.isEmpty(item.srpid)) {
							String title = item.keyword();
							String url = item.url();
							String channel = item.getChannel();
							Intent intent = new Intent(activity, SpecialTopicActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("url", url);
							intent.putExtra("channel", channel);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
						} else {
							ActivityUtils.startNewsDetail(activity, item, 1002);
						}
					}
				}
			}
		});
		// The footer is added once here; showFooterLoading adds it again only if the list has no
		// footer at that point.
		footView = (CFootView)activity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footView.init();
		showFooterIdle();
		ListView lv = pullRefreshList.getRefreshableView();
		lv.addFooterView(footView);

		pullRefreshList.setOnScrollListener(this);

		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (adapter != null)
				{
					// Resetting the last visible position keeps onScrollStateChanged from treating
					// the end of the old list as a request for the next page.
					lastVisiblePos = 0;
					refreshing = true;
					// With no network, the refresh ends at once and a toast is shown. Otherwise a
					// 1003 request is sent only if none is pending, and scroll loading stays
					// disabled until the list's state changes.
					if (!requestManager.isNetworkAvailable(context)) {
                        CircleNavigator.showToast(context, R.string.cricle_manage_networkerror);
                        refreshing = false;
                        pullRefreshList.onLoadComplete();
                    } else if (!requesting) {
                        pullRefreshList.setScrollLoadEnabled(false);
                        requesting = true;
                        String index = adapter.getFirstId();
                        // Interest tabs page by a separate interest id that the adapter keeps, not
                        // by the plain item id.
                        if (category.equals(HomeBallBean.INTEREST)){
                        	index = adapter.getInterestFirstId();
                        }
                        loadPage(1003, "0", index, true);
                    }
				}
			}

		});

		pullRefreshList.setOnLastUpdateListener(new PullToRefreshBase.OnLastUpdateListener() {
			@Override
			public void onLastUpdate() {
				// Labels the header with the time formatted from the adapter's first item, and
				// skips this when the list has no first item.
				if (adapter==null || adapter.getFirstItem()==null) return;
				String time = StringUtils.formatRefreshTime(adapter.getFirstItem());
				pullRefreshList.setLastUpdateLabel(time);
			}
		});

		pullRefreshList.setOnStateChangeListener(new PullToRefreshBase.OnStateChangeListener() {
			@Override
			public void onStateChanged() {
				// A tip that is still showing keeps scroll loading disabled. The state change
				// always clears requesting, which re-enables pull to refresh.
				if (tipCount<=0) {
					pullRefreshList.setScrollLoadEnabled(true);
				}
				requesting = false;
			}
		});
	}

	@Override
	public final void reset()
	{
		webView.clearHistory();
		webView.loadUrl("about:blank");
		requesting = false;
		if (homeBall.getCategory().equals(HomeBallBean.SPECIAL) || homeBall.getCategory().equals(HomeBallBean.OTHERWEB))
		{
			pullRefreshList.setVisibility(View.INVISIBLE);
			loadingHelper.showLoading();
		}
		resetState();
	}

	/**
	 * Undoes the 0.5 dimming applied to a row during a long press, on the same API levels where
	 * the dimming is applied.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected static void restoreAlpha(View view){
        if (view!=null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            view.setAlpha(1);
    }

	private void clearWebState()
	{
		webView.clearFormData();
		webView.clearHistory();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public final void releaseContent(boolean destroy)
	{
		this.paused = true;
		webView.clearHistory();
		webView.loadUrl("about:blank");
		loadingHelper.showLoading();
		pullRefreshList.setVisibility(View.INVISIBLE);
		resetState();
	}

	/**
	 * Starts the slide-out animation on the visible row for the item; the row is then collapsed by
	 * collapseItem. If the row is not on screen, nothing is animated and the item stays in the
	 * adapter.
	 */
	protected final void animateRemoveItem(final SearchResultItem item, int positionIndex) {
        ListView lv = pullRefreshList.getRefreshableView();
        int first = lv.getFirstVisiblePosition();
        int index = positionIndex - first+1;
        final View view = lv.getChildAt(index);
        if (view!=null){
            final ViewGroup row = (ViewGroup)view;
            row.setVisibility(View.INVISIBLE);
            // removeAnim is shared, so each call replaces its listener; the latest removal decides
            // which row and item are collapsed at the end.
            removeAnim.setAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    collapseItem(row, item);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            row.clearAnimation();
            row.startAnimation(removeAnim);
        }
    }

    /**
     * Shrinks the row to zero height over 300 ms, then removes the item from the adapter. At the
     * end it makes the row and its children visible again, because list rows are reused by the
     * adapter.
     */
    protected final void collapseItem(final ViewGroup row, final SearchResultItem item) {
        final int initialHeight = row.getMeasuredHeight();

        Animation anim = new Animation()
        {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // Linear shrink: a 120 px row is 60 px tall at interpolatedTime 0.5 and 0 px at
                // 1.0. willChangeBounds returning true makes each step affect layout.
                row.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                row.requestLayout();
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };
        anim.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                row.setVisibility(View.VISIBLE);

                for(int i=0;i<row.getChildCount();i++)
                {
                    row.getChildAt(i).setVisibility(View.VISIBLE);
                }
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        anim.setDuration(300);
        row.clearAnimation();
        row.startAnimation(anim);


        // The children are hidden right after the animation starts, so only the shrinking empty
        // row is drawn while it collapses.
        for(int i=0;i<row.getChildCount();i++)
        {
            row.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends one list request. The request id tells the response handlers how to merge the result:
     * 1002 replaces the items, 1003 inserts or replaces them, 1004 appends them. Tabs of category
     * "masternews" use a separate request method with the same ids.
     */
    final void loadPage(int _pullType, String lastID, String indexId, boolean refresh) {

		switch (_pullType) {
			case 1002: // first load
				if ("masternews".equals(category)) {
				    requestManager.requestMasterNews(_pullType, category, homeId, String.valueOf(0), refresh, this, adapter.getFirstId());
                } else {
				    // The first load always pages from "0" and passes the adapter's current first
				    // id; the indexId argument is ignored in this case.
				    requestManager.requestSrp(_pullType, category, homeId, homeBall.getKeyword(), srpKey, "0", adapter.getFirstId(), refresh, this);
                }
				break;
			case 1003: // pull to refresh
				loadingMore = false;
				if ("masternews".equals(category)) {
                    requestManager.requestMasterNews(_pullType, category, homeId, lastID, refresh, this, indexId);
                } else {
                    requestManager.requestSrp(_pullType, category, homeId, homeBall.getKeyword(), srpKey, lastID, indexId, refresh, this);
                }
				break;
			case 1004: // load more
				// Sends a load-more request only when the network is up and no cached page is
				// already being read.
				if (requestManager.isNetworkAvailable(context) && !loadingMore) {
					showFooterLoading();
					if ("masternews".equals(category)) {
                        requestManager.requestMasterNews(_pullType, category, homeId, lastID, refresh, this, indexId);
                    } else {
                        requestManager.requestSrp(_pullType, category, homeId, homeBall.getKeyword(), srpKey, lastID, indexId, refresh, this);
                    }
				} else {
					// SRP and special-topic tabs have no cache to fall back on, so the footer
					// shows an error and paging is allowed again. Other tabs read the next 20
					// cached items after lastID instead.
					if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE)) {
						canLoadMore = true;
						showFooterError();
					} else {
					    // loadingMore stays true after the cache read, which blocks later network
					    // load-more requests until a 1003 refresh clears it.
					    loadingMore = true;
						showFooterLoading();
						queryHomeCache("" + lastID, new Callback<List<SearchResultItem>>()
						{
							@Override
							public void onResult(List<SearchResultItem> result) {
								if (result.size() == 0)
									showFooterIdle();
								else
									adapter.appendItems(result);
								canLoadMore = true;
							}
						});
					}

				}
				break;
		}
	}

	/**
	 * Sets footState to 0 and puts the footer back into the list if the list has none.
	 */
	private void showFooterLoading() {
		footState = 0;
		if (pullRefreshList != null) {
			footView.showLoading();
			footView.setVisibility(View.VISIBLE);
			ListView lv = this.pullRefreshList.getRefreshableView();
			if (lv.getFooterViewsCount() == 0) {
				lv.addFooterView(footView);
			}
		}
	}

	/**
	 * Sets footState to 1. The footer view is only updated when it is already in the list.
	 */
	final void showFooterIdle() {
		footState = 1;
		if (pullRefreshList != null) {
			if (this.pullRefreshList.getRefreshableView().getFooterViewsCount() > 0) {
				footView.setVisibility(View.VISIBLE);
				footView.showIdle();
			}
		}
	}

	private void showFooterError() {
		footState = 2;
		if (pullRefreshList != null) {
			if (this.pullRefreshList.getRefreshableView().getFooterViewsCount() > 0) {
				footView.setVisibility(View.VISIBLE);
				footView.showError();
			}
		}
	}

	private CBaseWebView webView;

	private SouyueTabFragment tabFragment;

	/**
	 * Reads one page of cached items off the main thread and hands the list, which may be null, to
	 * callBack on the main thread.
	 */
	private void queryHomeCache(String _lastId, Callback callBack)
	{
		new HomeListLoadTask(callBack).execute(new String[]{_lastId});
	}
	
	/**
	 * Raw AsyncTask whose single String parameter is the cache cursor. onPostExecute delivers the
	 * result to the stored callback on the main thread.
	 */
	final class HomeListLoadTask extends AsyncTask
	{
		Callback<List<SearchResultItem>> callback;

		@Override
		protected Object doInBackground(Object[] params)
		{
			return queryCache((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{
			List<SearchResultItem> list = (List<SearchResultItem>)result;
			super.onPostExecute(list);
			callback.onResult(list);
		}

		public HomeListLoadTask(Callback<List<SearchResultItem>> callback)
		{
			super();
			this.callback = callback;
		}

		/**
		 * Returns an empty list when there is no user id and null when the cache query throws.
		 * Otherwise it returns up to 20 items of this tab that come after the cursor in params[0].
		 */
		private List<SearchResultItem> queryCache(String... params)
		{
			String userid = UserManager.getInstance().getUserId();

			List<SearchResultItem> list = null;
			if(userid == null){
				Log.e(getClass().getName(),"userid is null");
				list = new ArrayList<SearchResultItem>();
			}else{
				try {
				    list = homepageCache.queryItems(userid, CSouyueTabInner.this.homeBall.getCategory(), homeId + "", params[0], 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
			return list;
		}
	}

	/**
	 * Writes a network page to the cache on a background thread. _items and _sers are parallel:
	 * the raw JSON at index i belongs to the parsed item at index i, so _sers must hold at least
	 * as many entries as _items.
	 */
	private void saveToCache(JsonArray _items, List<SearchResultItem> _sers)
	{
		String dateid;
		String data;
		String id_type_time;
		int l = _items.size();
		final List<HomepageItem> items = new ArrayList<HomepageItem>(l);
		HomepageItem item;
		for (int i = 0; i < l; i++)
		{
			dateid = cacheId(_sers.get(i));
			data = _items.get(i).toString();
			// The raw JSON is also stored on the parsed item.
			_sers.get(i).setAllDataString(data);
			// Cache key "homeId_category_cacheId", for example "7_headline_123" for item id 123 on
			// headline tab 7. markReadStatus must build its lookup key the same way.
			id_type_time = homeId + "_" + homeBall.getCategory() + "_" + dateid;
			item = new HomepageItem(id_type_time, homeId + "", homeBall.getCategory(), dateid, data);
			items.add(item);
		}
		
		final String userid = UserManager.getInstance().getUserId();
		if(userid == null){
			ToastUtils.show(getContext(),"userid 为 null 了，请查证！", Toast.LENGTH_SHORT);
		}else{
			new Thread(new Runnable(){
				public void run()
				{
					homepageCache.saveItems(userid, items);
				}
			}).start();
		}
	}

	/**
	 * Result hook for queryHomeCache; onResult runs on the main thread.
	 */
	public interface Callback<T>
	{
		void onResult(T result);
	}

	@Override
	public final void loadIfNeeded(boolean force)
	{
		// Categories that are not enabled get a tab offset of 0.
		if(!HomeBallBean.isEnable(homeBall.getCategory())){
			tabFragment.setTabOffset(0);
		}

		if (homeBall.getCategory().equals(HomeBallBean.SPECIAL) || homeBall.getCategory().equals(HomeBallBean.OTHERWEB))
		{
			if (homeBall.getCategory().equals(HomeBallBean.SPECIAL))
			{
				webView.setVisibility(View.VISIBLE);
				pullRefreshList.setVisibility(View.GONE);
				webView.setLoadingHelper(loadingHelper);
				loadingHelper.showLoading();
				clearWebState();
				webView.setVisibility(View.GONE);
				this.url = homeBall.getUrl() + "&hasPic=" + hasPicFlag + "&wifi=" + wifiFlag;
				// The anonymous flag is 1 only for a user whose userType is "1", and 0 when there
				// is no user.
				User user = UserManager.getInstance().getUser();
				boolean islogin = false;
				if(user != null){
					if(user.userType().equals("1"))
						islogin = true;
				}
				StringBuilder sb = new StringBuilder(); 	
				sb = appendUserParams(sb, user, islogin);
				Log.v(getClass().getName(),"home load url:"+url);
				WebUrlUtil.setCurrentUrl(getContext(), url);
				webView.setFirstFlag(false);
				if (sb != null) {
					// The user query string is kept in loadedUrl so that reload can append it
					// again without rebuilding it.
					loadedUrl = sb.toString();
					webView.loadUrl(url + loadedUrl);
				} else {
					webView.loadUrl(url);
				}

			}
			else if (homeBall.getCategory().equals(HomeBallBean.OTHERWEB))
			{
				webView.setVisibility(View.VISIBLE);
				pullRefreshList.setVisibility(View.GONE);
				webView.setLoadingHelper(loadingHelper);
				loadingHelper.showLoading();
				clearWebState();
				webView.setVisibility(View.GONE);
				this.url = homeBall.getUrl();
				User user = UserManager.getInstance().getUser();
				boolean islogin = false;
				if(user != null){
					if(user.userType().equals("1"))
						islogin = true;
				}
				StringBuilder sb = new StringBuilder(); 	
				sb = appendUserParams(sb, user, islogin);
				Log.v(getClass().getName(),"home load url:"+url);
				WebUrlUtil.setCurrentUrl(getContext(), url);
				webView.setFirstFlag(true);
				if (sb != null) {
					loadedUrl = sb.toString();
					webView.loadUrl(url + loadedUrl);
				} else {
					webView.loadUrl(url);
				}

			}
			return;
		}
		// The same "category_id" key that onRequestSuccess stores with saveRefreshTime after a
		// non-empty result.
		final String tag = homeBall.getCategory() + "_" + homeBall.getId();
		if (!force) {
			if (HomeBallBean.SPECIAL_TOPIE.equals(homeBall.getCategory())) {
				if (requestManager.getStatus(HomeBallBean.SPECIAL_TOPIE) == 1) {
					return;
				}
			} else if (!IntentUtils.isRefreshExpired(tag) || refreshing) {
				return;
			}
		} else if (refreshing)
			return;

		refreshing = true;
		// If the cached items are already on screen, the list's refreshing state is started;
		// otherwise loadArgs is called so the load tracker can finish and pick the load path in
		// its callback.
		if (loadTracker.isArgsLoaded() && pullRefreshList != null && adapter.getCount()> 0) {
		    pullRefreshList.setRefreshing();
		} else {
		    loadTracker.loadArgs();
		}
	}
	/**
	 * Ends any refresh and hides the update tip: it clears refreshing and tipCount, enables scroll
	 * loading and stops the tip and slide animations. Called on bind, reset, release and after
	 * each tip has slid away.
	 */
	public void resetState() {
        this.refreshing = false;
        this.pullRefreshList.setScrollLoadEnabled(true);
        pullRefreshList.onRefreshComplete();
        recommendTipView.setVisibility(GONE);
        recommendTipView.clearAnimation();
        rootView.clearAnimation();
        tipCount = 0;
    }
	@Override
	public final void refreshFont()
	{
		Log.v(getClass().getName(), "----------刷新字体");
		if (homeBall.getCategory().equals(HomeBallBean.SPECIAL) || homeBall.getCategory().equals(HomeBallBean.OTHERWEB))
		{
			this.webView.updateWebViewFont();
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public final void reload()
	{
		if (category.equals(HomeBallBean.SPECIAL))
		{
			loadingHelper.showLoading();
			webView.setVisibility(View.GONE);
			WebUrlUtil.setCurrentUrl(getContext(), homeBall.getUrl());
			this.url = homeBall.getUrl() + "&hasPic=" + hasPicFlag + "&wifi=" + wifiFlag;
			webView.setFirstFlag(false);
			// Uses the loadedUrl saved by the last loadIfNeeded call.
			webView.loadUrl(url + loadedUrl);
		}
		else if (category.equals(HomeBallBean.OTHERWEB))
		{
			loadingHelper.showLoading();
			webView.setVisibility(View.GONE);
			WebUrlUtil.setCurrentUrl(getContext(), homeBall.getUrl());
			this.url = homeBall.getUrl();
			webView.setFirstFlag(true);
			webView.loadUrl(url + loadedUrl);
		}
		else
		{
			loadPage(1002, "0", "0", true);
		}
	}

	private String url;
	private String srpKey;
	

	/**
	 * Builds the user query string that is appended to the web URL. The first separator depends on
	 * the URL: "a" gets "?userid=", "a?b=1" gets "&userid=", and "a?b=1&" gets "userid=". Device,
	 * app, version and stored location values follow, and token fields are added only for a
	 * signed-in user.
	 */
	private StringBuilder appendUserParams(StringBuilder sb, User user, boolean islogin) {
		if (url.contains("?") ){
			if(url.endsWith("&")){
				sb.append("userid=");
			}else{
				sb.append("&userid=");
			}
		}
		else {
			sb.append("?userid=");
		}

		sb.append(user != null ? user.userId() : "").append("&anonymous=").append(islogin ? 1 : 0).append("&wifi=").append(
				CirclePresenter.isWifi(MainApplication.getInstance()) ? "1" : "0").append("&imei=").append(DeviceUtil.getImei(MainApplication.getInstance()))
				.append("&appname=").append(AppConfig.appName).append("&api_appname=").append(
						TuitaSdk.getAppName(MainApplication.getInstance())).append("&v=").append(NetConfig.getVersion()).append("&type=").append(NetConfig.clientType)
				.append("&lat=").append(AppConfigHelper.getInstance().getString("KEY_LAT", "")).append("&long=")
				.append(AppConfigHelper.getInstance().getString("KEY_LNG", "")).append("&province=").append(AppConfigHelper.getInstance().getString("KEY_PROVINCE", "")).append("&city=").append(
						AppConfigHelper.getInstance().getString("KEY_CITY", ""));

		if (user != null) {
			sb.append("&token=").append(user.token()).append("&username=").append(user.userName()).append("&sid=").append(user.token());
		}
		return sb;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState) {
		    case OnScrollListener.SCROLL_STATE_IDLE:
		        imageLoadManager.resume();
				if(HomeBallBean.isEnable(category)){
					tabFragment.setTabAlpha(1.0f);
				}else{
					tabFragment.setTabAlpha(0.0f);
				}
		        break;
		    case OnScrollListener.SCROLL_STATE_FLING:
		        imageLoadManager.pause();
				if(HomeBallBean.isEnable(category)){
					tabFragment.setTabAlpha(0.5f);
				}else{
					tabFragment.setTabAlpha(0.0f);
				}
		        break;
		    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		        imageLoadManager.pause();
				if(HomeBallBean.isEnable(category)){
					tabFragment.setTabAlpha(0.5f);
				}else{
					tabFragment.setTabAlpha(0.0f);
				}
		        break;
		    default:
		        break;
		}
		if (adapter != null) {
			int itemsLastIndex = adapter .getCount();
			// Triggers when scrolling stops with the end in view: with 15 items, a last visible
			// position of 16 (first 10 plus 6 visible rows, footer included) is at least 15.
			if (itemsLastIndex >= 0 && scrollState == SCROLL_STATE_IDLE && lastVisiblePos >= itemsLastIndex
					&& canLoadMore) {
				// 最后一项是否完全可见,如果可见,那么就加载下一组数据
				String lastId = adapter.getLastId();
				// With more pages available, interest tabs page by the interest id. Special-topic
				// tabs still try to load more without that flag; other tabs just show the idle
				// footer when they have items.
				if (hasMore) {
                    if (category.equals(HomeBallBean.INTEREST)) {
                        lastId = adapter.getInterestLastId();
                    }
					canLoadMore = false;
					loadPage(1004, lastId,"0", true);
				} else if (category.equals(HomeBallBean.SPECIAL_TOPIE)) {
					canLoadMore = false;
					showFooterLoading();
					loadPage(1004, lastId,"0", true);
				} else if (adapter.getCount() != 0) {
					showFooterIdle();
				}
			}
		}
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
        	Log.v(getClass().getName(),"souyue tab inner:atatch "+homeBall.getTitle());
            listDeleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                	Log.v(getClass().getName(),"收到广播");
                    String time = intent.getStringExtra("time");
                    if (adapter==null) return;
                    if (category.equals(HomeBallBean.RECOMMEND) || category.equals(HomeBallBean.HEADLINE)){
                    	adapter.removeByTime(time);
                    	adapter.notifyDataSetChanged();
                    }
                }
            };
            context.registerReceiver(listDeleteReceiver, new IntentFilter("HOME_LIST_DELETE"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.v(getClass().getName(),"souyue tab inner:detached "+homeBall.getTitle());
        try {
            if(listDeleteReceiver != null){
                context.unregisterReceiver(listDeleteReceiver);
                listDeleteReceiver = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		lastVisiblePos = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onRequestStart(ApiRequest _request)
	{
	}

	@Override
	public final void onRequestSuccess(ApiRequest _request)
	{
		if (paused)
		{
			pullRefreshList.onLoadComplete();
		}
		else
		{
			int id = _request.getRequestId();
			// 1002: first load, 1004: load more, 1003: pull to refresh
			if ((id == 1002) || (id == 1004) || (id == 1003))
			{
				long thisid = (Long)_request.getParam("id");
				Object type = _request.getParam("type");
				if (thisid == homeId && category.equals(type))
				{
					// The result list holds the parsed SearchResult at index 0, the raw JsonArray
					// at index 1 and the "more available" Boolean at index 2.
					List<Object> list = (List<Object>)_request.getResult();
					JsonArray itemsJson = (JsonArray)list.get(1);
					List<SearchResultItem> list1 = ((SearchResult) list.get(0)).items();

					// Only tab categories other than SRP and special topic are cached, matching
					// the categories that bindData reads from the cache.
					if (!category.equals(HomeBallBean.SRP) && !category.equals(HomeBallBean.SPECIAL_TOPIE))
					{
						Log.v(getClass().getName(),"当前状态《《《《《《"+category+"<<<<<<<"+homeId);
						saveToCache(itemsJson, list1);
					}
					canLoadMore = true;	
					String refreshTag = category+"_"+homeId;
					// Read flags are applied before the items reach the adapter, so rows the user
					// has opened are shown as read on first display.
					markReadStatus(list1);

					switch (id)
					{
					case 1002:
						adapter.setItems(list1);
						if (adapter.getCount() == 0)
						{
							loadingHelper.showEmpty();
						}
						else
						{
							IntentUtils.saveRefreshTime(refreshTag);
							loadingHelper.hideLoading();
						}
						// When more pages exist, paging is enabled and the network path is used
						// again; otherwise the footer only goes idle.
						if ((Boolean) list.get(2)){
							canLoadMore = true;
							loadingMore = false;
							hasMore = true;
						} else {
							showFooterIdle();
						}
						refreshing = false;
						break;
					case 1003:
						pullRefreshList.onLoadComplete();
						boolean pre = (Boolean) list.get(2);
						showFooterIdle();
						int size = list1.size();
						// When index 2 is true, the fresh page replaces the list. Otherwise new
						// items are placed in front of the old ones, except on SRP and
						// special-topic tabs, which always replace.
						if (pre)
						{
							adapter.setItems(list1);
							canLoadMore = true;
							loadingMore = false;
							hasMore = true;
						}
						else
						{
							if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE))
							{
								adapter.setItems(list1);
							}
							else if(category.equals(HomeBallBean.RECOMMEND)){
								// Recommend tabs drop the old update row and add a new type-4 row
								// after the new items, so clicking it starts another refresh.
								adapter.clearTipItem();
								if (list1.size()!=0) {
									SearchResultItem item = new SearchResultItem();
									item.newsLayoutType_$eq(4);
									list1.add(item);
								}
								adapter.insertItems(list1);
							}else
							{
								adapter.insertItems(list1);
							}
						}

						if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE))
						{
							this.refreshing = false;
						}
						else
						{
							String tip;
							if (size > 0){
								tip = category.equals(HomeBallBean.RECOMMEND)?context.getString(R.string.homepage_recommend, size):context.getString(R.string.homepage_update, size);
								this.recommendTipView.setText(tip);
								// With new items, the header is shifted up 35 dip and the tip
								// slides in. After 2 s, the whole view slides up unless the view
								// was paused in the meantime, in which case the state is reset at
								// once. refreshing stays true until resetState runs, so
								// loadIfNeeded starts no other refresh meanwhile.
								if ((tipCount <= 0 || isShown()) && this.refreshing) {
									pullRefreshList.setHeaderTopOffset(-DeviceUtil.dip2px(this.context, 35));
									tipCount++;
									recommendTipView.setVisibility(View.VISIBLE);
									recommendTipView.startAnimation(slideDownAnim);
									recommendTipView.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (paused) {
												tipCount--;
												resetState();
											} else {
												if (tipCount>0)
													rootView.startAnimation(slideUpAnim);
											}
										}
									}, 2000);
								}
							} else {
								// With no new items, the header offset returns to 0 and the
								// refresh ends without a tip.
								pullRefreshList.setHeaderTopOffset(0);
								this.refreshing = false;
							}
						}

						if (adapter.getCount() == 0) {
							loadingHelper.showEmpty();
						} else {
							loadingHelper.hideLoading();
							IntentUtils.saveRefreshTime(refreshTag);
						}

						break;
					case 1004:
						// Load more always takes the server's flag. An empty page with no more
						// available shows the idle footer; an empty page that claims more changes
						// nothing.
						this.hasMore = (Boolean) list.get(2);
						if (list1.size() > 0) {
							adapter.appendItems(list1);
                        } else {
                        	if (!hasMore){
                        		showFooterIdle();
                        	}
						}
						break;
					}
					adapter.notifyDataSetChanged();
				}
				else
				{
					requesting = false;
				}
			} else if (id==1005){
                SearchResultItem item = (SearchResultItem) _request.getParam("SEARCH_ITEM");
                homepageCache.deleteItem(UserManager.getInstance().getUserId(), cacheId(item));
            }
		}
	}

	/** The id the cache keeps an item under: id() on the headline, recommend and channel tabs, date() on the others. */
	private String cacheId(SearchResultItem item) {
		return category.equals(HomeBallBean.RECOMMEND) || category.equals(HomeBallBean.HEADLINE) || category.equals(HomeBallBean.YAOWEN) ? item.id() : item.date();
	}

	/**
	 * Looks up each item under the same "homeId_category_cacheId" key that saveToCache builds.
	 * Only a stored read flag of "1" marks an item as read; a missing entry or any other value
	 * marks it unread. With no user id, the items keep their flags.
	 */
	private void markReadStatus(List<SearchResultItem> items){
		String userid = UserManager.getInstance().getUserId();
		if(userid == null){
			Log.e(getClass().getName(),"userid is null");
		}else{
			HashMap<String,HomepageCacheEntry> map = homepageCache.getEntries(userid);
			String dateid ;
			for(SearchResultItem i:items){
				dateid = cacheId(i);
				String id_type_time = homeId + "_" + homeBall.getCategory() + "_" + dateid;
				HomepageCacheEntry entry = map.get(id_type_time);
				if(entry != null){
					if(entry.getReadFlag() != null && entry.getReadFlag().equals("1")){
						i.hasRead_$eq(true);
					}else{
						i.hasRead_$eq(false);
					}
				}else{
					i.hasRead_$eq(false);
				}
			}
		}
	}
	
	@Override
	public final void onRequestFailed(ApiRequest _request)
	{
		if (paused) {
			pullRefreshList.onLoadComplete();
		} else {

			int id = _request.getRequestId();
			if (id == 1002 || id == 1004 || id == 1003) {
				long thisid = (Long) _request.getParam("id");
				Object type = _request.getParam("type");
				if (thisid != homeId || !category.equals(type)) {
					requesting = false;
					return;
				}
			}
			canLoadMore = true;
			switch (id) {
				case 1002:
					if (adapter.getCount() == 0) {
						loadingHelper.showError();
					} else {
						loadingHelper.hideLoading();
					}
					refreshing = false;
					break;
				case 1003:
					if (adapter.getCount() == 0) {
						loadingHelper.showError();
					}
					refreshing = false;
					pullRefreshList.onLoadComplete();
					break;
				case 1004:
					CircleNavigator.showToast(context, R.string.cricle_manage_networkerror);
					showFooterError();
					break;
				default:
					CircleNavigator.showToast(context, R.string.cricle_manage_networkerror);
			}

		}
	}

    /**
     * Set once in the constructors and appended to the special-topic URL in bindData, loadIfNeeded
     * and reload.
     */
    private String hasPicFlag;
    private String wifiFlag;

    private AppConfigHelper prefs = AppConfigHelper.getInstance();

}
