/*
 * Shows one search-result page in a WebView inside SrpWebviewDetailActivity and links the page's
 * JavaScript to native screens, downloads, stored cookies and subscription requests. initState
 * works out the loaded URL, the share URL and the subscription type from the SearchResultItem.
 * onActivityCreated restores saved fields and calls loadContent, which asks CirclePresenter for
 * the news detail and loads the page only when this fragment is the activity's current one. The
 * presenter's success callbacks (newsDetailSuccess, subscribe*, shareSuccess) fill in URLs, build
 * the tab strip and update the host's subscribe button. The host activity must be attached before
 * onCreateView, because views and callbacks use the activity field.
 */
package com.veldania.souyue.platform.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.OuterTabPageIndicator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wangluoyingxiao.R;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.platform.ac.SrpWebviewDetailActivity;
import com.veldania.souyue.service.download.DownloadDialog;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.IntentUtils;
import com.veldania.souyue.utils.WebUtils;
import com.veldania.souyue.utils.WebUrlUtil;

import adapters.TabAdapter;

import config.AppConfig;
import config.AppConfigProvider;
import config.LayoutRes;

import http.RequestStatus;

import prefs.InterestPrefs;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lint suppression allows the two-argument constructor. When the system recreates the fragment
 * it uses the empty constructor, so onAttach sets activity again and onActivityCreated rebuilds
 * state from the saved Bundle.
 */
@SuppressLint("ValidFragment")
public class SrpWebViewFragment extends Fragment implements ApiCallback,
		JavascriptInterface.ImagesListener, JavascriptInterface.ButtonListener,
		JavascriptInterface.GotoSrpListener, JavascriptInterface.OpenAdListener,
		JavascriptInterface.OnJsClickListener, JavascriptInterface.DownloadNovelListener,
		JavascriptInterface.DownloadRadioListener, JavascriptInterface.GetCookieListener,
		JavascriptInterface.SetCookieListener, JavascriptInterface.ReadNovelDictionaryListener,
		JavascriptInterface.ReadNovelContentListener {

	/**
	 * Set by newsDetailSuccess. displayTabIndicator and displayOuterIndicator read its interest
	 * id, and it is saved under "detail".
	 */
	public NewsDetail newsDetail;
	/**
	 * Set to null in onDestroyView, which is why the page callbacks check it before use.
	 */
	CustomWebView webView;
	/**
	 * Assigned by the constructor and by onAttach. The casts mean the host must be a
	 * SrpWebviewDetailActivity, or a ClassCastException is thrown.
	 */
	SrpWebviewDetailActivity activity;
	public NewsCount newsCount = new NewsCount();
	public SearchResultItem searchResultItem;
	private String srpId;
	private String keyword;
	private String srpUrl;
	/**
	 * The URL actually loaded into the WebView. newsDetailSuccess uses an empty value here as its
	 * sign that the URLs still have to be derived from the detail.
	 */
	public String toBeReadUrl;
	/**
	 * The variant used for sharing and for short-URL requests. For non-UGC pages it is built
	 * without the client parameter.
	 */
	public String shareUrl;
	/**
	 * Stays null until shortURLSuccess. onJsClick uses null as its cue to request a short URL.
	 */
	public String shortUrl;
	/**
	 * Passed to newsDetail only when there is no srpUrl.
	 */
	private long pushId;
	/**
	 * Filled by setImages from a space-separated list sent by the page.
	 */
	public List<String> imageUrls;
	private CirclePresenter presenter;

	/**
	 * A new instance is created in every initState, so restoring state or re-running initState
	 * drops any earlier subscription id.
	 */
	private SubscribeState subscribeState;
	/**
	 * True when StringUtils.getSrpType returns non-zero. checkSubscribe then skips the server
	 * check.
	 */
	private boolean subscribed;
	private AppConfigHelper prefs = AppConfigHelper.getInstance();

	/**
	 * Sent with sharePoints in shareSuccess.
	 */
	private String platform = "9"; // 平台默认是9
	private View rootView;
	public TabAdapter tabAdapter;
	List<NavigationBar> navBars;
	private TabPageIndicator tabIndicator;
	private OuterTabPageIndicator outerTabIndicator;

	private LinearLayout webViewParent;
	public LoadingHelper loadingView;
	/**
	 * Set only by onReceivedError, and only when loadingView exists. It stops onProgressChanged
	 * from hiding the error overlay.
	 */
	public boolean loadFailed = false;

	public SrpWebViewFragment() {

	}

	/**
	 * Calls initState at once, so presenter, srpUrl and toBeReadUrl exist before loadContent runs.
	 */
	public SrpWebViewFragment(final SearchResultItem item, Activity act) {
		Log.d("SrpWebViewFragment", "SrpWebViewFragment()");
		this.searchResultItem = item;
		this.activity = (SrpWebviewDetailActivity) act;
		this.initState();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SrpWebViewFragment", "onCreate()");
	}

	/**
	 * Set once progress passes 70 with network available. It stops loadContent from reloading and
	 * onRequestFailed from covering a shown page, and is reset in onDestroyView.
	 */
	boolean pageReady;
	/**
	 * Cleared on every page start and set by onReceivedError. onPageFinished still fires after an
	 * error, and this flag keeps it from hiding the error overlay.
	 */
	public boolean errorOccurred = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("SrpWebViewFragment", "onCreateView()");

		// Inflated with the host activity rather than the supplied inflater. LayoutRes.getLayoutId
		// picks the actual layout id.
		rootView = View.inflate(activity, LayoutRes.getLayoutId(R.layout.web_view), null);
		this.webViewParent = (LinearLayout) rootView
				.findViewById(R.id.webview_parent);
		webView = (CustomWebView) rootView.findViewById(R.id.webView);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Two JavaScript objects are exposed: "ent" for shop and coupon navigation, and "souyue"
		// for login. All other page calls arrive through the CustomWebView listeners registered
		// below, each pointing back at this fragment.
		webView.addJavascriptInterface(new JsInterface(), "ent");
		webView.addJavascriptInterface(new SouYueLoginInterface(), "souyue");
		webView.setButtonListener(this);
		webView.setImagesListener(this);
		webView.setGotoSrpListener(this);
		webView.setOpenAdListener(this);
		webView.setOnJSClickListener(this);
		webView.setGetCookieListener(this);
		webView.setSetCookieListener(this);
		webView.setDownloadNovelListener(this);
		webView.setDownLoadRadioListener(this);
		webView.setReadNovelDictionaryListener(this);
		webView.setReadNovelContentListener(this);
		WebSettings webSettings = webView.getSettings();

		// 有网就去加载网络数据
		if (CirclePresenter.isNetworkAvailable()) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else { // 没网去加载缓存数据
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Images are blocked while the text loads. onPageFinished unblocks them.
		webSettings.setBlockNetworkImage(true);
		IntentUtils.initWebView(webView);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Resetting here keeps an error from an earlier load from hiding the loading view
				// of a new one.
				errorOccurred = false;
			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page can finish after onDestroyView has nulled the field.
				if (webView != null) {
					webView.getSettings().setBlockNetworkImage(false);
				}
				loadFailed = false;
				if (!errorOccurred) {
					if (loadingView != null) {
						loadingView.hideLoading();
					}
					errorOccurred = false;
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				errorOccurred = true;
				// Stops the load and clears the WebView so only the helper's error view with its
				// retry action shows.
				view.stopLoading();
				view.clearView();
				if (loadingView != null) {
					loadingView.hideLoading();
					loadingView.showError();
					loadFailed = true;
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Example: at progress 75 with loadFailed false and a network connection, the page
				// is marked ready, scrolled by one pixel and the loading view is hidden. At 60, or
				// when offline, nothing happens here and onPageFinished does the hiding.
				if (newProgress > 70 && !loadFailed) {
					if (CirclePresenter.isNetworkAvailable()) {
						pageReady = true;
						if (webView != null) {
							webView.scrollTo(0, 1);
						}
						// 隐藏进度条
						loadingView.hideLoading();
					}
				}
			}
		});

		loadingView = new LoadingHelper(activity,
				rootView.findViewById(R.id.ll_data_loading));
		// Retry re-runs loadContent. That reloads the page only while pageReady is still false.
		loadingView.setRetryCallback(new LoadingHelper.LoadingCallback() {

			@Override
			public void onRetry() {
				loadContent();
			}
		});
		// Both indicator widgets use the same view id and a TabAdapter. The same AppConfigProvider
		// check in newsDetailSuccess decides whether displayTabIndicator or displayOuterIndicator
		// fills them.
		if (AppConfigProvider.isEnabled()) {
			tabIndicator = (TabPageIndicator) rootView
					.findViewById(R.id.hsv_widgets);
			tabAdapter = new TabAdapter(activity);
			tabIndicator.setViewAdapter(tabAdapter);
			tabIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectListener() {
				@Override
				public void onTabReselected(int position) {
					// The activity's navigation list takes precedence over the one taken from the
					// news detail. The position indexes straight into it.
					if (activity.navigationBars != null) {
						navBars = activity.navigationBars;
					}
					if (navBars != null) {
						NavigationBar nav = navBars
								.get(position);
						String url = nav.url();
						String title = nav.title();
						activity.openSrpPage(url, title);
					}
				}
			});
		} else {
			outerTabIndicator = (OuterTabPageIndicator) rootView
					.findViewById(R.id.hsv_widgets);
			tabAdapter = new TabAdapter(activity);
			outerTabIndicator.setViewAdapter(tabAdapter);
			outerTabIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectListener() {

				@Override
				public void onTabReselected(int position) {
					if (activity.navigationBars != null) {
						navBars = activity.navigationBars;
					}
					if (navBars != null) {
						NavigationBar nav = navBars
								.get(position);
						String url = nav.url();
						String title = nav.title();
						activity.openSrpPage(url, title);
					}
				}

			});
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d("SrpWebViewFragment", "onViewCreated()");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("SrpWebViewFragment", "onActivityCreated()");
		// Fields are restored only after recreation. The following initState recomputes keyword,
		// srpId and both URLs from the restored item whenever it carries them, overwriting the
		// restored strings.
		if (savedInstanceState != null) {
			searchResultItem = (SearchResultItem) savedInstanceState
					.getSerializable("searchResultItem");
			newsDetail = (NewsDetail) savedInstanceState
					.getSerializable("detail");
			newsCount = (NewsCount) savedInstanceState
					.getSerializable("newsCount");
			toBeReadUrl = savedInstanceState.getString("toBeReadUrl");
			shareUrl = savedInstanceState.getString("shareUrl");
			keyword = savedInstanceState.getString("keyword");
			srpId = savedInstanceState.getString("srpId");
			pushId = savedInstanceState.getLong("pushId");
			initState();
		}
		// This is always reached, and it is the first point where both the views and the host
		// activity are ready to load.
		loadContent();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("SrpWebViewFragment", "onSaveInstanceState()");
		if (outState != null) {
			outState.putSerializable("searchResultItem", this.searchResultItem);
			outState.putSerializable("detail", this.newsDetail);
			outState.putSerializable("newsCount", this.newsCount);
			outState.putString("toBeReadUrl", this.toBeReadUrl);
			outState.putString("shareUrl", this.shareUrl);
			outState.putString("keyword", this.keyword);
			outState.putString("srpId", this.srpId);
			outState.putLong("pushId", this.pushId);
			// Saves the pager's current page, falling back to activity.position when there is no
			// pager.
			if (activity != null) {

				int pos = activity.position;
				if (activity.viewPager != null) {
					pos = activity.viewPager.getCurrentItem();
				}
				outState.putInt("pos", pos);
			}
		}
	}

	/**
	 * Example: an item URL containing "ugc.groovy" is loaded via addSouyueClient and shared as the
	 * URL plus AppConfig's suffix. Any other URL goes through buildSrpUrl and buildSrpUrlNoClient.
	 * srpType is 2 when srpId is empty and 3 otherwise.
	 */
	private void initState() {
		presenter = new CirclePresenter(this);

		subscribeState = new SubscribeState();
		if (null != searchResultItem) {
			srpUrl = this.searchResultItem.url();
			keyword = this.searchResultItem.keyword();
			srpId = this.searchResultItem.srpId();
			subscribeState.srpType = TextUtils.isEmpty(srpId) ? 2 : 3;
			pushId = this.searchResultItem.pushId();
			if (!TextUtils.isEmpty(srpUrl)) {
				if (isUgcUrl(srpUrl)) {
					toBeReadUrl = addSouyueClient(srpUrl);
					shareUrl = srpUrl + AppConfig.getUrlSuffix();
				} else {
					toBeReadUrl = buildSrpUrl(srpUrl);
					shareUrl = buildSrpUrlNoClient(srpUrl);
				}
			}
			subscribed = StringUtils.getSrpType(keyword, srpId) != 0;
		}
	}

	/**
	 * Read by the host through getSubscribeState. Only when subscribed is true and subscribeId is
	 * above 0 does toggleSubscribe take the delete path.
	 */
	public class SubscribeState implements Serializable {
		public boolean subscribed;

		public int srpType;
		public long subscribeId;
	}

	public SubscribeState getSubscribeState() {
		return subscribeState;
	}

	/**
	 * Tabs are built here only when the activity has no navigation bars of its own. URLs are
	 * derived from the detail only when none came from the search item. Because loadContent loads
	 * the page only when srpUrl is set, this method calls loadSrpUrl itself in that case.
	 */
	public void newsDetailSuccess(NewsDetail detail) {
		this.newsDetail = detail;
		if (activity.navigationBars == null) {
			navBars = detail.nav();
			if (AppConfigProvider.isEnabled()) {
				displayTabIndicator(navBars);
			} else {
				displayOuterIndicator(navBars);
			}
		}
		if (TextUtils.isEmpty(toBeReadUrl)) {
			srpId = detail.srpId();
			if (isUgcUrl(detail.urlOrig())) {
				toBeReadUrl = addSouyueClient(detail.urlOrig());
				searchResultItem.url_$eq(detail.urlOrig());
				shareUrl = detail.urlOrig();
			} else {
				toBeReadUrl = buildSrpUrl(detail.urlOrig());
				searchResultItem.url_$eq(detail.urlOrig());
				shareUrl = detail.urlOrig();
			}
			subscribeState.srpType = 3;
			// Example: a UGC original URL ".../ugc.groovy?a=1" is loaded as
			// ".../ugc.groovy?client=souyue&a=1" plus the suffix. Removing "client=souyue&" gives
			// the share URL ".../ugc.groovy?a=1" plus the suffix.
			if (!TextUtils.isEmpty(srpUrl)) {
				shareUrl = buildSrpUrlNoClient(srpUrl);
			} else {
				shareUrl = toBeReadUrl.replace("client=souyue&", "");
			}
			if (webView != null) {
				loadSrpUrl();
			}
		}
	}

	/**
	 * 调用页面的js回调，传入新增数量
	 */
	public void invokeJsCallback(int addNewCount, String callback) {
		// Example: count 3 with callback "f" runs "javascript:f('3')". An empty callback does
		// nothing.
		if (webView != null && !StringUtils.isEmpty(callback)) {
			webView.loadUrl("javascript:" + callback + "('" + addNewCount
					+ "')");
		}
	}

	public void shortURLSuccess(String shorturl) {
		this.shortUrl = shorturl;
	}

	/**
	 * Sets the "update" preference flag and moves the activity's currentPosition to 1 before
	 * notifying it.
	 */
	public void subscribeAddSrpSuccess(SubscribeBack subBack) {
		setSubscribeEnabled(true);
		ToastUtils
				.show(activity, R.string.subscribe__success, Toast.LENGTH_SHORT);
		prefs.putBoolean("update", true);

		activity.currentPosition = 1;
		activity.onSubscribeStateChanged();
	}

	/**
	 * Stores the id returned by the server check. That id is what later enables the delete path in
	 * toggleSubscribe.
	 */
	public void subscribeCheckSuccess(Long bid) {
		setSubscribeEnabled(true);
		subscribeState.subscribed = true;
		subscribeState.subscribeId = bid;
		activity.updateSubscribeButton();
	}

	/**
	 * Removes the local interest record and sets the id to 0, so the next toggle goes through
	 * checkSubscribe. It then informs the activity, shows a toast and broadcasts the change.
	 */
	public void subscribeDeleteSuccess(Long id) {
		InterestPrefs.removeSrp(getActivity(), keyword, srpId);
		setSubscribeEnabled(true);
		subscribeState.subscribed = true;
		subscribeState.subscribeId = 0;
		activity.currentPosition = 0;
		activity.onSubscribeStateChanged();
		ToastUtils.show(activity, R.string.subscibe_cancel_success,
				Toast.LENGTH_SHORT);
		prefs.putBoolean("update", true);
		sendSubscribeChangedBroadcast();
	}

	/**
	 * getActivity must be non-null here, because the broadcast is sent through it.
	 */
	public void sendSubscribeChangedBroadcast() {
		Intent myIntent = new Intent();
		myIntent.setAction("ChangeSubscribeState");
		getActivity().sendBroadcast(myIntent);
	}

	/**
	 * Deletes only when both subscribed and an id above 0 are set. The button stays disabled until
	 * subscribeDeleteSuccess enables it again. Every other state falls through to checkSubscribe.
	 */
	public void toggleSubscribe() {
		if (subscribeState != null && subscribeState.subscribeId > 0
				&& subscribeState.subscribed) {
			String type = "srp";
			if (searchResultItem != null
					&& searchResultItem.getKeywordCate() == 4) {
				type = "special";
			}
			presenter.subscribeDelete(UserManager.getInstance().getToken(),
					subscribeState.subscribeId, keyword);
			setSubscribeEnabled(false);
		} else {
			checkSubscribe();
		}
	}

	/**
	 * When the local srp type shows a subscription, subscribeId is set to 1 with no request.
	 * Otherwise the server is asked only for a non-empty keyword and an item whose type is not
	 * "interest", with type "special" for keyword category 4.
	 */
	public void checkSubscribe() {
		if (subscribed) {
			subscribeState.subscribeId = 1;
		} else {
			subscribeState.subscribed = false;
			if (StringUtils.isNotEmpty(keyword)
					&& !"interest".equals(searchResultItem
							.getType())) {
				String type = "srp";
				if (searchResultItem != null
						&& searchResultItem.getKeywordCate() == 4) {
					type = "special";
				}
				presenter.subscribeCheck(UserManager.getInstance().getToken(), keyword, srpId, type);
			}

		}

	}


	/**
	 * Returns quietly when there is no host activity or subscribe button yet.
	 */
	private void setSubscribeEnabled(boolean enabled) {
		if (activity == null || activity.getSubscribeButton() == null) {
			return;
		}
		activity.getSubscribeButton().setEnabled(enabled);
	}

	/**
	 * Example: with no srpUrl, the detail is fetched by keyword, srpId and pushId, and the page
	 * waits for newsDetailSuccess. With an srpUrl, the detail is fetched only when the activity
	 * lacks navigation bars. The page loads immediately only if this fragment is current and not
	 * yet ready.
	 */
	public void loadContent() {
		if (TextUtils.isEmpty(srpUrl)) {
			presenter.newsDetail(keyword, srpId, pushId);
		} else {
			if (activity.navigationBars == null) {
				presenter.newsDetail(srpUrl, keyword, srpId);
			}
		}
		if (activity.getCurrentFragment() == this
				&& !TextUtils.isEmpty(srpUrl) && !pageReady) {
			if (webView != null) {
				loadSrpUrl();
			}
			checkSubscribe();
		}
	}

	/**
	 * Records the URL with WebUrlUtil before loading. Callers must make sure webView is non-null.
	 */
	public void loadSrpUrl() {
		WebUrlUtil.setCurrentUrl(activity, toBeReadUrl);
		webView.loadUrl(toBeReadUrl);
	}

	/**
	 * A detail with an interest id above 0 hides both the tabs and the host's subscribe button.
	 * Otherwise the tab whose md5 matches the item's is selected. The favorite, mycomments and
	 * push entry types clear the selection with -1, and the strip is shown only for a non-empty
	 * list.
	 */
	private void displayTabIndicator(List<NavigationBar> nav) {
		if (newsDetail != null && newsDetail.getInterest_id() > 0) {
			// 有兴趣卡不显示tab
			tabIndicator.setVisibility(View.GONE);
			((SrpWebviewDetailActivity) getActivity()).hideSubscribeButton();
		} else {
			int index = findNavIndex(nav, searchResultItem.md5());
			tabAdapter.setNavigationBars(nav);
			tabIndicator.setCurrentItem(index);
			if ("favorite".equals(activity.type)
					|| "mycomments".equals(activity.type)
					|| "push".equals(activity.type)) {
				tabIndicator.setCurrentItem(-1);
			}
			tabIndicator.notifyDataSetChanged();
			if (nav.size() > 0) {
				tabIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	private void displayOuterIndicator(List<NavigationBar> nav) {
		if (newsDetail != null && newsDetail.getInterest_id() > 0) {
			// 有兴趣卡不显示tab
			outerTabIndicator.setVisibility(View.GONE);
			((SrpWebviewDetailActivity) getActivity()).hideSubscribeButton();
		} else {
			int index = findNavIndex(nav, searchResultItem.md5());
			tabAdapter.setNavigationBars(nav);
			outerTabIndicator.setCurrentItem(index);
			if ("favorite".equals(activity.type)
					|| "mycomments".equals(activity.type)
					|| "push".equals(activity.type)) {
				outerTabIndicator.setCurrentItem(-1);
			}
			outerTabIndicator.notifyDataSetChanged();
			if (nav.size() > 0) {
				outerTabIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 判断当前navigation属于哪个tab
	 */
	private int findNavIndex(List<NavigationBar> nav, String md5) {
		// Besides returning the index, a match also moves the activity's view pager. Example: a
		// match on the third bar sets the pager to 2 and returns 2. No match, or an empty md5,
		// returns 0 and leaves the pager alone.
		for (int i = 0; i < nav.size(); i++) {
			NavigationBar navigationBar = nav.get(i);
			if (StringUtils.isNotEmpty(md5)) {
				if (md5.equals(navigationBar.md5())) {
					activity.viewPager.setCurrentItem(i);
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onDestroyView() {
		// The WebView is removed from its parent before destroy and the field is nulled, so later
		// page and presenter callbacks skip it. Exceptions are swallowed so super.onDestroyView
		// always runs.
		try {
			if (webView != null) {
				webView.stopLoading();
				pageReady = false;
				webView.setVisibility(View.GONE);
				if (webViewParent != null) {
					webViewParent.removeView(webView);
				}
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {

		}
		Log.d("SrpWebViewFragment", "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("SrpWebViewFragment", "onDetach()");
	}

	@Override
	public void onAttach(Activity act) {
		// Sets activity again on every attach, which covers instances built by the system with the
		// empty constructor.
		if (act != null) {
			this.activity = (SrpWebviewDetailActivity) act;
		}
		Log.d("SrpWebViewFragment", "onAttach()");
		super.onAttach(act);
	}

	/**
	 * Stores the returned id in newsCount. Share points are reported only when the activity holds
	 * share content with a non-empty share URL.
	 */
	public void shareSuccess(Long value) {
		ToastUtils.show(activity, R.string.share_success, Toast.LENGTH_SHORT);
		this.newsCount.newsId_$eq(value);
		SrpWebviewDetailActivity activity = (SrpWebviewDetailActivity) getActivity();
		if (null != activity.shareContent) {
			if (!StringUtils.isEmpty(activity.shareContent.getShareUrl())) {
				SharePointInfo info = new SharePointInfo();
				info.setUrl(activity.shareContent.getShareUrl());
				info.setKeyWord(activity.shareContent.getKeyword());
				info.setSrpId(activity.shareContent.getSrpId());
				info.setPlatform(platform);
				presenter.sharePoints(info);
			}
		}
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		// The error overlay is shown for any failed request, but only while the page is not yet
		// ready, so a failed background call does not cover a page already shown.
		if (loadingView != null && !pageReady) {
			loadingView.showError();
		}
	}

	public void onRequestFinished() {
		
	}

	@Override
	public void setImages(String images) {
		if (images != null) {
			// Splits on single spaces. Example: "a.jpg b.jpg" gives two entries, while a double
			// space yields an empty entry between them.
			String[] imgurl = images.trim().split(" ");
			imageUrls = Arrays.asList(imgurl);
			Log.i("", "imageUrls size: " + imageUrls.size());
		}
	}

	@Override
	public void onGotoSrp(String keyword, String srpId) {
		Log.i("javascript", "keyword = " + keyword + "srpId = " + srpId);
		// Both values are required. Without either, no SRP screen is opened.
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(srpId)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void onOpenAd(String ad) {
		try {
			// Example: a download ad on Wi-Fi starts DownloadService at once; off Wi-Fi it starts
			// only after the DownloadDialog is confirmed. Ads that are not downloads open
			// WebSrcViewActivity. Malformed JSON is ignored.
			final ADInfo adinfo = new Gson().fromJson(ad, ADInfo.class);
			if (adinfo != null && !StringUtils.isEmpty(adinfo.url())) {
				final Intent intent = new Intent();
				if (adinfo.download()) {
					if (CirclePresenter.isWifi(MainApplication.getInstance())) {
						intent.setClass(MainApplication.getInstance(),
								DownloadService.class);
						intent.putExtra("url", adinfo.url());
						intent.putExtra("event", adinfo.event());
						MainApplication.getInstance().startService(intent);
					} else {
						new DownloadDialog(getActivity(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										intent.setClass(MainApplication.getInstance(),
												DownloadService.class);
										intent.putExtra("url", adinfo.url());
										intent.putExtra("event",
												adinfo.event());
										MainApplication.getInstance().startService(intent);
									}
								}).show();
					}

				} else {
					intent.setClass(getActivity(), WebSrcViewActivity.class);
					intent.putExtra("source_url", adinfo.url());
					startActivity(intent);
				}
			}
		} catch (JsonSyntaxException e) {
		}

	}

	/**
	 * 判断是不是ugc的url
	 */
	public static boolean isUgcUrl(String url) {
        // The check is case-insensitive, so ".../UGC.groovy?x" matches. Null or empty input
        // returns false.
        return !TextUtils.isEmpty(url) &&
                url.toLowerCase().contains("ugc.groovy");
	}

	@Override
	public void onJsClick(JSClick jSClick) {
		try {
			// Uses the activity's current fragment, which may be a different instance from this
			// one, to request a short URL once.
			if (activity.getCurrentFragment().shortUrl == null) {
				if (!StringUtils.isEmpty(activity.getCurrentFragment().shareUrl)) {
					presenter.shortUrl(appendAppName(activity
							.getCurrentFragment().shareUrl));
				}
			}
			if (searchResultItem == null) {
				searchResultItem = new SearchResultItem();
			}
			searchResultItem.title_$eq(jSClick.title());
			searchResultItem.keyword_$eq(jSClick.keyword());
			searchResultItem.srpId_$eq(jSClick.srpId());
			searchResultItem.md5_$eq(jSClick.md5());
			searchResultItem.url_$eq(jSClick.url());

			// The item always ends up with a one-element image list holding the click's image.
			ArrayList<String> list=new ArrayList<String>();
			list.add(jSClick.image());
			searchResultItem.image_$eq(new ArrayList<String>(list));
			searchResultItem.description_$eq(jSClick.description());
			searchResultItem.callback_$eq(jSClick.getCallback());
			searchResultItem.setSourceUrl(jSClick.getSourceUrl());
			if (StringUtils.isNotEmpty(jSClick.getType())) {
				// A "news" click marked for sharing opens the share dialog directly and returns.
				// Every other click goes to WebUtils.handleClick, whose result is stored as the
				// activity's shareDialog.
				if ("news".equals(jSClick.getType())) {
					if (jSClick.isShare()) {
						shareUrl = jSClick.url();
						presenter.shortUrl(appendAppName(shareUrl));
						activity.initShareDialog(activity, searchResultItem);
						activity.loadImage();
						return;
					}
				}
			}
			((SrpWebviewDetailActivity) getActivity()).shareDialog = WebUtils.handleClick(getActivity(),
					jSClick, searchResultItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exposed to pages as "ent". Its methods turn page arguments into navigation calls, parsing
	 * the numeric strings with Long.parseLong and Double.parseDouble.
	 */
	class JsInterface implements DontObfuscateInterface {

		/**
		 * 跳转优惠券详情
		 * 
		 * @param coupon_zsb
		 */
		@android.webkit.JavascriptInterface
		public void redirectCouponDetail(long coupon_zsb) {
			EntNavigator.showCouponDetail(activity, coupon_zsb);
		}

		/**
		 * 跳转商铺首页
		 * 
		 * @param mall_idStr
		 *            商铺id
		 * @param mall_name
		 *            商铺名称
		 * @param mall_type
		 *            商铺类型
		 * @param city
		 *            城市
		 */
		@android.webkit.JavascriptInterface
		public void redirectShopHome(String mall_idStr, String mall_name,
				int mall_type, String city) {
			long mall_id = Long.parseLong(mall_idStr);
			// A mall type of 1 opens the enterprise page. Any other value opens the shop search
			// with a SearchShop built from the id and name.
			if (mall_type == 1) {
				EntNavigator.showEnterprise(activity, mall_name, mall_id,
						false);
			} else {
				SearchShop shop = new SearchShop();
				shop.setSid(mall_id);
				shop.setName(mall_name);
				EntNavigator.showSearchShop(activity, city, shop);
			}

		}

		/**
		 * 跳转商铺列表
		 * 
		 * @param mall_idStr
		 *            商铺id
		 * @param lng
		 *            当前经度
		 * @param lat
		 *            当前纬度
		 * @param city
		 *            城市
		 */
		@android.webkit.JavascriptInterface
		public void redirectShopList(String mall_idStr, Double lng, Double lat,
				String city) {
			long mall_id = Long.parseLong(mall_idStr);
			SearchParam param = new SearchParam();
			param.setCity(city);
			param.setSid((int) mall_id);
			param.setLat(lat);
			param.setLng(lng);
			EntNavigator.showShopList(activity, param);
		}

		/**
		 * 跳转地图页面
		 * 
		 * @param mall_name
		 *            目的地名称
		 * @param lng
		 *            目的地经度
		 * @param lat
		 *            目的地纬度
		 * @param address
		 *            地址
		 */
		@android.webkit.JavascriptInterface
		public void redirectShopMap(String mall_name, String lng, String lat,
				String address) {

			EntNavigator.showMap(activity, "", mall_name,
					Double.parseDouble(lng), Double.parseDouble(lat), address);

		}
	}

	@Override
	public void onDownloadNovel(String bookId, String saveName,
			String bookCover, String chapters, String bookSources,
			String charsets) {
		// 下载小说
		WebUtils.downloadNovel(activity, bookId, saveName, bookCover, chapters,
				bookSources, charsets);
	}

	@Override
	public void onDownloadRadio(String audioId, String audioName, String audioTrack,
								String audioCover, String audioUrl) {
		WebUtils.downloadAudio(activity, audioId, audioName, audioTrack, audioCover, audioUrl);
	}

	@Override
	public void getCookie(String key) {
		// Keys are namespaced with "srp_", the same prefix setCookie uses, and a missing key gives
		// an empty value. Spaces are sent as %20 rather than "+". Example: "a b" becomes
		// getLocalCookieCallback('a%20b').
		String value = AppConfigHelper.getString("srp_" + key, "");
		try {
			webView.loadUrl("javascript:getLocalCookieCallback('"
					+ URLEncoder.encode(value, "utf-8").replace("+", "%20")
					+ "')");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setCookie(String key, String value) {
		AppConfigHelper.setString("srp_" + key, value);

	}

	/**
	 * 获取小说目录
	 * @param dicUrl 地址
	 */
	@Override
	public String readNovelDictionary(String dicUrl) {
		// The result goes back to JavaScript as the return value, so the page waits for WebUtils
		// to produce it.
		String dictionary = WebUtils.readNovelDictionary(dicUrl);
		Log.v("长度是：", ""+dictionary.length());
		return dictionary;
	}

	/**
	 * 读小说
	 * @param bookCode 地址
	 * @param pageOffset 位置
	 * @param pageCount 每页字数
	 * @return 小说内容
	 */
	@Override
	public String readNovelContent(String bookCode, int pageOffset,
			int pageCount) {

		// Hands the page offset and page size straight to WebUtils and returns its text to the
		// page.
		return WebUtils.readNovelContent(bookCode, pageOffset, pageCount);
	}

	/**
	 * The app name comes from the IGID string resource and is added only when AppConfigProvider is
	 * disabled. It is joined with "&", so the URL is expected to already have a query.
	 */
	private static String appendAppName(String url) {
		if (!AppConfigProvider.isEnabled()) {

			String name = MainApplication.getInstance().getResources()
					.getString(R.string.IGID);
			url = url + "&appName=" + name;
		}
		return url;
	}

	/***************************************************************************
	 * 以下是构造SRP的URL的func
	 */
	private String buildSrpUrl(String url) {
		try {
			if (!StringUtils.isEmpty(url)) {
				url = UrlConfig.urlContent + "&keyword=" + StringUtils.urlEncode(keyword) + "&srpId="
						+ srpId + "&url=" + URLEncoder.encode(url, "utf-8")
						+ "&userId=" + UserManager.getInstance().getUserId()
						+ AppConfig.getUrlSuffix();
			}
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	private String buildSrpUrlNoClient(String url) {
		try {
			if (!StringUtils.isEmpty(url)) {
				// Strips "client=souyue" from the base URL, and "keyword=" is appended directly
				// after what remains, without a leading "&".
				String temp = UrlConfig.urlContent.replace("client=souyue", "");
				url = temp + "keyword=" + StringUtils.urlEncode(keyword) + "&srpId=" + srpId + "&url="
						+ URLEncoder.encode(url, "utf-8") + "&userId="
						+ UserManager.getInstance().getUserId()
						+ AppConfig.getUrlSuffix();
			}
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	/**
	 * 增加client=souyue参数
	 * 
	 * @param url
	 */
	private static String addSouyueClient(String url) {
		if (null != url && url.length() > 0) {
			// Every "ugc.groovy?" gets "client=souyue&" right after it. Example:
			// "h/ugc.groovy?id=5" becomes "h/ugc.groovy?client=souyue&id=5" plus the suffix. Null
			// or empty input is returned as is.
			String temp = url.replace("ugc.groovy?", "ugc.groovy?"
					+ "client=souyue&");
			return temp + AppConfig.getUrlSuffix();
		}
		return url;
	}

	/**
	 * Exposed to pages as "souyue". login opens the login screen only when no user is logged in,
	 * and isLogin reports the state back to the page.
	 */
	class SouYueLoginInterface implements DontObfuscateInterface {
		@android.webkit.JavascriptInterface
		public void login() {
			if (!EnterpriseApi.isLogin()) {
				EnterpriseApi.toLogin(activity, true);
			}
		}

		@android.webkit.JavascriptInterface
		public boolean isLogin() {
			return EnterpriseApi.isLogin();
		}
	}
}
