/*
 * Shows a pager of SrpWebViewFragment pages built from the launch intent's extras, with a title
 * bar for back, search and subscribe, and a share flow. onCreate copies the extras into a
 * SearchResultItem, wraps it in one fragment and sets that on the pager. Later calls reach the
 * visible page through getCurrentFragment, which indexes the adapter by the pager's current item.
 * Subscription state lives in the fragment: updateSubscribeButton turns it into the button's
 * visibility, background and Long tag, and onClick reads that tag back to choose between
 * cancelling and subscribing. share(int) builds a ShareContent2 from this activity's fields and
 * dispatches by channel number, and loadImage fills shareBitmap ahead of time.
 */
package com.veldania.souyue.platform.ac;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.SrpPagerAdapter;

import auth.ActivityResultHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wangluoyingxiao.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.ShareActionListener;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.CircleNavigator;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.platform.fragment.SrpWebViewFragment;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareDialogHelper;
import com.veldania.souyue.share.SinaWeiboHelper;
import com.veldania.souyue.share.WeixinShareHelper;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.uikit.ConfirmDialog;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.IntentUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UrlUtils;
import com.veldania.souyue.utils.UserManager;

import config.AppConfig;
import config.AppConfigProvider;

import http.RequestStatus;

import prefs.InterestPrefs;

import query.CircleQuery;

import share.ShareContent2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, share target for ShareDialogHelper and ApiCallback for the
 * CirclePresenter made in onCreate; onClick and share later swap in presenters bound to the
 * current fragment instead.
 */
public class SrpWebviewDetailActivity extends BaseActivity implements
		View.OnClickListener, ShareActionListener, ApiCallback {

	/** 订阅注册广播 **/
	public BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			/** 订阅状态改变 **/
			String action = intent.getAction();
			// Only the "ChangeSubscribeState" action, the same one registered in onResume, makes the
			// visible fragment re-check its subscription.
			if (action.equals("ChangeSubscribeState")) {
				getCurrentFragment().checkSubscribe();
			}
		}
	};
	public List<NavigationBar> navigationBars;
	public String type;
	public int position = 0;
	/**
	 * onSubscribeStateChanged marks the page as subscribed and broadcasts only when this is above
	 * zero.
	 */
	public int currentPosition;

	public int shareType;
	String srpId;
	/**
	 * Rebuilt on each share() call and read afterwards by dialog callbacks such as shareToFriends,
	 * so it holds the content of the most recent share.
	 */
	public ShareContent2 shareContent;
	/**
	 * Images go to the disk cache and not the memory cache; loadImage and share read them back
	 * from the disk cache file with BitmapFactory.
	 */
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
	/**
	 * Kept between share calls: share reuses it when non-null and an image URL is set, clears it
	 * when the URL is empty, and loadImage overwrites it.
	 */
	private Bitmap shareBitmap;
	private CircleQuery bitmapCache;

	private ArrayList<Fragment> fragments;
	private SrpPagerAdapter pagerAdapter;
	public CustomViewPager viewPager;
	private ImageLoader imageLoader;
	private RelativeLayout titleBarLayout;
	ImageButton goBackButton;
	private TextView titleText;
	private ImageButton searchButton;

	TextView subscribeButton;
	private ImageButton addSubscribeButton;
	String keyword;
	/**
	 * Starts as the "imageUrl" extra; loadImage replaces it with the current fragment's first
	 * image, or "" when that list is empty.
	 */
	private String imageUrl = null;
	private String title;
	/**
	 * When true, onBackPressed opens SRPActivity for the same keyword and srpId after finishing.
	 */
	private boolean fromSrpPage;
	private long pushId;
	SearchResultItem searchResultItem;
	CirclePresenter srpNetwork;
	private String md5Value;
	private String customTitle;
	/**
	 * Any non-null value other than "1" makes subscribe and share-to-friends ask for confirmation
	 * first; onClick re-reads it on every click.
	 */
	private String loginFlag;
	/**
	 * 0 restyles the title bar and allows the subscribe button; 1 and 2 make the search button
	 * open fixed web pages; other values open the normal search.
	 */
	private int srpType;
	/**
	 * comments：短评 newsSource：文章来源 pubDateText:发布时间字符串
	 */
	private String pubDateText, newsSource;
	/**
	 * Passed to subscribeUrl trimmed, or as "" while null.
	 */
	private StringBuffer comments;
	private int lastPageIndex = -1;
	private boolean freeTrial;
	private String url;
	/**
	 * Set by the Sina Weibo share; every later onActivityResult is forwarded to it.
	 */
	private ActivityResultHandler shareCallback;
	public ShareDialogHelper shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SrpWebviewDetailActivity", "onCreate");
		setContentView(R.layout.srp_web_view_container);
		imageLoader = ImageLoader.getInstance();
		// Bound to this activity so request failures reach onRequestFailed here.
		srpNetwork = new CirclePresenter(this);
		// Any exception during setup is only printed, which skips the remaining steps; if it
		// happens before the adapter is set, pagerAdapter stays null and getCurrentFragment
		// returns null.
		try {
			loginFlag = UserManager.getInstance().getLoginFlag();
			titleBarLayout = (RelativeLayout) findViewById(R.id.read_title_bg);
			translucentView = findViewById(R.id.view_translucent);
			// Alpha runs 0 to 255, so 100 leaves the overlay about 39% opaque.
			translucentView.getBackground().setAlpha(100);
			addSubscribeButton = (ImageButton) findViewById(R.id.bt_add_subscribe);
			titleBarLayout = (RelativeLayout) findViewById(R.id.read_title_bg);
			goBackButton = (ImageButton) findViewById(R.id.goBack);
			titleText = (TextView) findViewById(R.id.activity_bar_title);
			searchButton = (ImageButton) findViewById(R.id.ib_read_search);
			subscribeButton = (TextView) findViewById(R.id.ib_title_bar_sub);
			subscribeButton.setOnClickListener(this);
			rightLayout = findViewById(R.id.srp_title_right_layout);
			// Keeps rightLayoutWidth as the wider of the back button and the right layout,
			// recomputed only when the right layout's width differs from the stored value; e.g.
			// back 48 and right 120 store 120, and a later pass at 120 does nothing.
			layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public final void onGlobalLayout() {
					if (rightLayoutWidth != rightLayout.getWidth()) {
						rightLayoutWidth = Math.max(goBackButton.getWidth(),
								rightLayout.getWidth());
					}
				}
			};
			titleBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			Intent intent = getIntent();
			if (intent != null) {
				type = intent.getStringExtra("type");
				position = intent.getIntExtra("position", 0);
				keyword = intent.getStringExtra("keyword");
				srpId = intent.getStringExtra("srpId");
				url = intent.getStringExtra("url");
				// Defaults to 0 when the extra is absent.
				pushId = intent.getLongExtra("pushId", 0);
				title = intent.getStringExtra("title");
				imageUrl = intent.getStringExtra("imageUrl");
				md5Value = intent.getStringExtra("md5");
				srpType = StringUtils.getSrpType(keyword, srpId);
				// 上报
				InterestPrefs.reportOpen(this, "souyue", "", keyword, srpId, title, url);

				// Only type-0 pages get this title styling and the visible add-subscribe button;
				// other types keep the layout's defaults.
				if (srpType == 0) {
					goBackButton.setImageResource(R.drawable.goback_button_selector);
					titleText.setBackgroundDrawable(null);
					if (StringUtils.isNotEmpty(customTitle)) {
						titleText.setText(customTitle);
					} else {
						titleText.setText(keyword);
					}
					titleText.setTextColor(getResources().getColor(R.color.title_text_color));
					searchButton.setImageResource(R.drawable.search_btn_selector);
					addSubscribeButton.setVisibility(View.VISIBLE);
				}
				int initialPosition = position;
				searchResultItem = new SearchResultItem();
				searchResultItem.srpId_$eq(srpId);
				searchResultItem.keyword_$eq(keyword);
				searchResultItem.url_$eq(url);
				searchResultItem.pushId_$eq(pushId);
				searchResultItem.title_$eq(title);
				searchResultItem.md5_$eq(md5Value);
				// The list always holds one element, which is null when no "imageUrl" extra was
				// sent.
				List<String> list = new ArrayList<String>();
				list.add(imageUrl);
				searchResultItem.image_$eq(list);
				searchResultItem.setType(type);
				fragments = new ArrayList<Fragment>();
				// Exactly one page is created, so the pager holds a single SrpWebViewFragment and
				// getCurrentFragment's cast holds.
				SrpWebViewFragment fragment = new SrpWebViewFragment(searchResultItem, this);
				fragments.add(fragment);
				// 初始化viewpager
				viewPager = (CustomViewPager) findViewById(R.id.viewpages);
				// 设置侧滑返回的范围
				viewPager.setSlideBackEdge(150f);
				// 左滑退出事件
				viewPager.setPageSwitchListener(new ViewPagerWithTips.PageSwitchListener() {

					@Override
					public final void onSwipeRight() {
						// A right swipe from the edge goes through the same back handling as the
						// title bar's back button.
						onBackPressClick(null);
					}
				});
				pagerAdapter = new SrpPagerAdapter(getSupportFragmentManager());
				pagerAdapter.setFragments(fragments);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(initialPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// The filter uses the same action string the receiver compares against, so only that
		// broadcast triggers checkSubscribe.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChangeSubscribeState");
		registerReceiver(subscribeReceiver, filter);
		super.onResume();
		Log.d("SrpWebviewDetailActivity", "onResume");
	}

	@Override
	protected void onDestroy() {
		Log.d("SrpWebviewDetailActivity", "onDestroy");
		// Clears the application-wide page tag as this page goes away.
		MainApplication.currentPageTag = "";
		unregisterReceiver(subscribeReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The page is finished first; with fromSrpPage it is then replaced by a new SRPActivity
		// for the same keyword and srpId.
		finish();
		overridePendingTransition(R.anim.right_in,
				R.anim.right_out);

		if (fromSrpPage) {
			Intent intent = new Intent(this, SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			startActivity(intent);
		}
	}

	View rightLayout;
	int rightLayoutWidth = 0;
	/** layout改变监听器 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private View translucentView;

	/**
	 * 打开srp页面
	 */
	public final void openSrpPage(String url, String title) {
		// Leaves this page for the SRP page of the same keyword and srpId, passing the given title
		// as "currentTitle"; the url argument is not placed in the intent.
		Intent intent = new Intent(this, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("currentTitle", title);
		// Recorded before finish() while the pager still holds its position.
		lastPageIndex = viewPager.getCurrentItem();
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	/**
	 * 获取发布时间
	 * 
	 * @return long 发布时间
	 */
	private long getPubDate() {
		// Falls back to 0 for a null or non-numeric pubDateText: "12345" gives 12345, while "abc"
		// or null makes parseLong throw and the catch keeps 0.
		long pubDate = 0;
		try {
			pubDate = Long.parseLong(pubDateText);
		} catch (Exception e) {
		}
		return pubDate;
	}

	/**
	 * 订阅当前关键字
	 */
	private void addSubscribe() {
		// A null, empty or whitespace-only keyword is refused with a toast and no request is sent.
		if (keyword != null && !keyword.trim().equals("")) {
			// Keyword category 4 is subscribed as HomeBallBean.SPECIAL; every other category uses
			// "srp".
			String subscribeType = searchResultItem.getKeywordCate() == 4 ? HomeBallBean.SPECIAL : "srp";
			srpNetwork.subscribeKeyword(UserManager.getInstance().getToken(), keyword, srpId,
					Integer.valueOf(-1), "", subscribeType);
			// Within this class only onClick's no-network branch sets the button enabled again.
			subscribeButton.setEnabled(false);
		} else {
			ToastUtils.show(getApplicationContext(), R.string.subscribe_fail, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while no page exists, e.g. when onCreate stopped early.
		if (getCurrentFragment() == null) {
			return;
		}
		// Rebinding the presenter to the visible fragment makes results of requests started from
		// this click go to that page.
		srpNetwork = new CirclePresenter(getCurrentFragment());
		loginFlag = UserManager.getInstance().getLoginFlag();

		switch (v.getId()) {
		case R.id.ib_title_bar_sub:
			if (subscribeButton != null) {
				if (CirclePresenter.isNetworkAvailable()) {
					// 取消订阅
					if ((Long) v.getTag() > 0) {
						getCurrentFragment().toggleSubscribe();
					} else {
						// 订阅
						new ConfirmDialog(this, new DialogInterface.OnClickListener() {

							@Override
							public final void onClick(DialogInterface dialog, int which) {
								addSubscribe();
							}
						}).show();
					}
				} else {
					subscribeButton.setEnabled(true);
					ToastUtils.show(this, R.string.nonetworkerror, Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.ib_read_search:
			final Intent intent = new Intent();
			// srpType 1 and 2 open fixed web pages from UrlConfig; all other types open the app's
			// search.
			switch (srpType) {
			case 1:
				intent.setClass(this, WebSrcViewActivity.class);
				intent.putExtra("source_url", UrlConfig.sup);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(this, WebSrcViewActivity.class);
				intent.putExtra("source_url", UrlConfig.cm);
				startActivity(intent);
				break;
			default:
				ActivityUtils.openSearch(this);
				break;
			}
			overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;
		default:
			break;
		}
	}

	public final void initShareDialog(final SrpWebviewDetailActivity context, final SearchResultItem searchResultItem) {
		// Chooses the dialog mode string: "11" for an empty keyword, "10" when the keyword's SRP
		// type (looked up with a null srpId) is non-zero, else "9".
		if (StringUtils.isEmpty(searchResultItem.keyword())) {
			shareDialog = new ShareDialogHelper(context, context, "11");
		} else if (StringUtils.getSrpType(searchResultItem.keyword(), null) != 0) {
			shareDialog = new ShareDialogHelper(context, context, "10");
		} else {
			shareDialog = new ShareDialogHelper(context, context, "9");
		}
		shareDialog.show();
	}

	public final SrpWebViewFragment getCurrentFragment() {
		if (pagerAdapter == null) {
			return null;
		}
		// Reads the page at the pager's current index; every page is an SrpWebViewFragment because
		// onCreate adds only that type.
		return (SrpWebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
	}

	@Override
	public final void onRequestFailed(String function, RequestStatus status) {

		// Only failures of the "share" request produce a toast; other failures are silently
		// ignored here.
		if ("share".equals(function)) {
			ToastUtils.show(this, R.string.share_fail,
					Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the login started by share channel 9; a successful login reloads the
		// current page.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			getCurrentFragment().loadSrpUrl();
		}

		if (shareCallback != null) {
			shareCallback.onActivityResult(requestCode, resultCode, data);
		}

		// Result 1010 carries a comment count and a JS callback name; the callback runs in the
		// page only when the count is positive.
		if (data != null && requestCode == 1010) {
			int count = data.getExtras().getInt("comment_count");
			String jsCallback = data.getExtras().getString("jsCallback");
			if (count > 0) {
				getCurrentFragment().invokeJsCallback(count, jsCallback);
			}
		}

	}

	/**
	 * 分享给好友
	 * 
	 * @param shareContent
	 */
	private void showShareToFriendsDialog(ShareContent2 shareContent) {
		// The whole SearchResultItem is passed serialized, with the share text and URL as separate
		// extras.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putSerializable("searchResultItem", searchResultItem);
		intent.setClass(SrpWebviewDetailActivity.this, ShareToSouyueFriendsDialog.class);
		intent.putExtras(bundle);
		intent.putExtra("content", shareContent.getContent());
		intent.putExtra("shareUrl", shareContent.getShareUrl());
		startActivity(intent);
	}

	public final void subscribe() {
		// A positive newsId from the fragment's newsCount subscribes by news id; otherwise it
		// subscribes by URL with title, trimmed comments, md5, publish date ("0" when unparsable),
		// source, keyword and srpId.
		long newsId = 0;
		if (getCurrentFragment().newsCount != null) {
			newsId = getCurrentFragment().newsCount.newsId();
		}
		if (newsId > 0) {
			srpNetwork.subscribeNews(UserManager.getInstance().getToken(), Long.valueOf(newsId));
		} else {
			srpNetwork.subscribeUrl(UserManager.getInstance().getToken(), url, StringUtils.getShareTitle(title, md5Value),
					comments == null ? "" : comments.toString().trim(), md5Value,
					"" + getPubDate(), newsSource, keyword, srpId);
		}
	}

	/**
	 * 更新订阅
	 */
	public final void updateSubscribeButton() {
		SrpWebViewFragment currentFragment = getCurrentFragment();
		SrpWebViewFragment.SubscribeState subscribeState = currentFragment.getSubscribeState();
		// 是否显示订阅按钮
		if (!subscribeState.subscribed) {
			subscribeButton.setVisibility(View.GONE);
		} else {
			subscribeButton.setVisibility((srpType == 0 && (type == null || !type.equals("interest"))) ? View.VISIBLE : View.GONE);
			// A positive id means subscribed: the button gets the unsubscribe style and the id as
			// tag, so onClick cancels; 0 gives the subscribe style and tag 0, so onClick
			// subscribes.
			if (subscribeState.subscribeId > 0) {
				subscribeButton.setBackgroundResource(R.drawable.srp_no_subscribe_selector);
				subscribeButton.setTag(Long.valueOf(subscribeState.subscribeId));
			} else if (subscribeState.subscribeId == 0) {
				subscribeButton.setBackgroundResource(R.drawable.srp_subscribe_selector);
				subscribeButton.setTag(Long.valueOf(subscribeState.subscribeId));
			} else if (subscribeState.subscribeId == -1) {
				// 没有则去访问订阅状态并更新
				currentFragment.checkSubscribe();
			}
		}
	}

	/**
	 * Nothing in this class puts extras into it, so onSubscribeStateChanged looks up index 0
	 * through the default.
	 */
	Intent shareIntent = new Intent();

	/**
	 * 订阅状态改变后刷新
	 */
	public final void onSubscribeStateChanged() {
		// The fragment is chosen by the "fragmentPos" extra, defaulting to the first page.
		Fragment fragment = fragments.get(shareIntent.getIntExtra("fragmentPos", 0));
		SrpWebViewFragment.SubscribeState subscribeState = null;
		if (fragment != null && fragment instanceof SrpWebViewFragment) {
			subscribeState = ((SrpWebViewFragment) fragment).getSubscribeState();
		}
		// Resetting subscribeId to -1 marks the state as unknown, so the next
		// updateSubscribeButton asks the fragment to check it again.
		if (currentPosition > 0) {
			subscribeState.subscribeId = -1;
			subscribeState.subscribed = true;
			getCurrentFragment().sendSubscribeChangedBroadcast();
			InterestPrefs.addSrp(this, keyword, srpId);
		}
		// For the visible page the button is refreshed directly; otherwise the visible page is
		// asked to check its own state.
		if (fragment == getCurrentFragment()) {
			updateSubscribeButton();
		} else {
			getCurrentFragment().checkSubscribe();
		}
	}

	public final TextView getSubscribeButton() {
		return subscribeButton;
	}

	public final void hideSubscribeButton() {
		// Posting puts the change on the button's UI thread, so this can be called from other
		// threads and runs after queued view work.
		subscribeButton.post(new Runnable() {

			@Override
			public final void run() {
				subscribeButton.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public final void share(int type) {
		// An unavailable SD card stops the share before the network check; no network shows a
		// toast instead.
		if (!IntentUtils.isSdcardAvailable()) {
			Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
		} else if (CirclePresenter.isNetworkAvailable()) {
			// 分享
			if (!TextUtils.isEmpty(imageUrl)) {
				// The bitmap comes first from the CircleQuery cache, then from the image loader's
				// disk-cache file when the cache has none.
				bitmapCache = new CircleQuery(SrpWebviewDetailActivity.this);
				if (shareBitmap == null) {
					shareBitmap = bitmapCache.getBitmap(imageUrl);
				}

				if (shareBitmap == null) {
					shareBitmap = BitmapFactory.decodeFile(imageLoader.getDiskCache()
							.get(imageUrl).getAbsolutePath());
				}

			} else {
				shareBitmap = null;
			}
			// The fragment's short URL is used when present; otherwise its share URL gets
			// "&appName=" plus the IGID string appended when AppConfigProvider is disabled, and is
			// then formatted and normalized.
			String shortUrl = getCurrentFragment().shortUrl;
			if (StringUtils.isEmpty(shortUrl)) {
				String shareUrl = getCurrentFragment().shareUrl;
				if (!AppConfigProvider.isEnabled()) {
					shareUrl = shareUrl + "&appName=" + MainApplication.getInstance().getResources().getString(R.string.IGID);
				}
				shareUrl = StringUtils.formatUrl(shareUrl);
				shortUrl = UrlUtils.normalize(shareUrl);
			}
			ShareContent2 mShareContent = new ShareContent2(
					StringUtils.getShareTitle(searchResultItem.title(), md5Value),
					shortUrl, shareBitmap, StringUtils.getShareDescription(searchResultItem.description()), imageUrl);// 分享内容
			mShareContent.setNewsUrl(url != null ? url : "");
			mShareContent.setKeyword(keyword);
			mShareContent.setSrpId(srpId);
			shareContent = mShareContent;
			srpNetwork = new CirclePresenter(getCurrentFragment());
			SearchResultItem item = getCurrentFragment().searchResultItem;
			// Channel numbers: 0 subscribe, 1 Sina Weibo, 2 WeChat, 3 WeChat moments, 8 friends, 9
			// IM friends, 10 circle, 11 QQ friend, 12 QQ zone; any other value does nothing.
			switch (type) {
			case 0:
				if (item != null) {
					shareContent.setNewsUrl(item.getSourceUrl());
				}
				// With a non-"1" login flag, reporting and subscribing wait for the confirm
				// dialog, and the break skips the direct path below.
				if (loginFlag != null && !loginFlag.equals("1")) {
					new ConfirmDialog(this, new DialogInterface.OnClickListener() {

						@Override
						public final void onClick(DialogInterface dialog, int which) {
							InterestPrefs.reportShare(SrpWebviewDetailActivity.this, "", keyword, srpId, title, url, "jhq");
							subscribe();
						}
					}, AppConfig.SHARE_TIP, 0).show();
					break;
				}
				InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "jhq");
				subscribe();
				break;
			// 新浪微博
			case 1:
				InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "sina_wb");
				shareCallback = SinaWeiboHelper.getInstance().share(this, shareContent);
				break;
			// 微信
			case 2:
				InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "wx");
				WeixinShareHelper.getInstance().share(shareContent, false);
				break;
			// 微信朋友圈
			case 3:
				String wxUrl = shareContent.getWeixinUrl();
				// Adds keyword and srpId as the first query parameters: "…urlContent.groovy?id=5"
				// with keyword "abc" and srpId "7" becomes
				// "…urlContent.groovy?keyword=abc&srpId=7&id=5".
				if (wxUrl != null && wxUrl.contains("urlContent.groovy?")) {
					wxUrl = wxUrl.replace("urlContent.groovy?",
							"urlContent.groovy?keyword="
									+ StringUtils.urlEncode(keyword)
									+ "&srpId="
									+ srpId + "&");
				}
				shareContent.setWeixinUrl(wxUrl);
				InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "friend");
				WeixinShareHelper.getInstance().share(shareContent, true);
				break;
			case 8:
				if (item != null) {
					shareContent.setNewsUrl(item.getSourceUrl());
				}
				freeTrial = UserManager.getInstance().getUser().freeTrial();
				// Free-trial users must accept a notice before the share is reported and sent;
				// cancelling only closes the dialog.
				if (freeTrial) {
					new AlertDialog.Builder(this).setMessage(getString(R.string.share_mianshen))
							.setPositiveButton(getString(R.string.alert_assent), new DialogInterface.OnClickListener() {

								@Override
								public final void onClick(DialogInterface dialog, int which) {
									InterestPrefs.reportShare(SrpWebviewDetailActivity.this, "", keyword, srpId, title, url, "sy_webfriend");
									shareToFriends();
								}
							}).setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {

								@Override
								public final void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
					break;
				}
				InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "sy_webfriend");
				shareToFriends();
				break;
			// 分享给好友，未登录时先登录
			case 9:
				// userType "1" opens the IM share screen directly; any other user type is sent to
				// the login screen with request code 0.
				boolean isLogin = UserManager.getInstance().getUser().userType().equals("1");
				if (item != null) {
					shareContent.setNewsUrl(item.getSourceUrl());
				}
				if (isLogin) {
					InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "sy_friend");
					ImShareNews imShareNews = new ImShareNews(shareContent.getKeyword(), shareContent.getSrpId(),
							shareContent.getTitle(), shareContent.getShareUrl(), shareContent.getImageUrl());
					IMShareActivity.start(this, imShareNews);
					break;
				}
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				loginIntent.putExtra("Only_Login", true);
				startActivityForResult(loginIntent, 0);
				break;
			// 分享到圈子
			case 10:
				if (item != null) {
					shareContent.setNewsUrl(item.getSourceUrl());
				}
				new ConfirmDialog(this, new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						shareToCircle();
					}
				}, AppConfig.SHARE_TIP, 0).show();
				break;
			// QQ好友
			case 11:
				InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "qfriend");
				// A non-empty description of the page's item replaces the share text before the QQ
				// share.
				if (!StringUtils.isEmpty(item.description())) {
					shareContent.setContent(item.description());
				}
				QQShareHelper.getInstance().share(this, shareContent);
				break;
			// QQ空间
			case 12:
				InterestPrefs.reportShare(this, "", keyword, srpId, title, url, "qzone");
				if (!StringUtils.isEmpty(item.description())) {
					shareContent.setContent(item.description());
				}
				QZoneShareHelper.getInstance().share(this, shareContent);
				break;
			default:
				break;
			}
		} else {
			ToastUtils.show(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 分享到圈子
	 */
	private void shareToCircle() {
		ShareContent content = new ShareContent();
		content.setTitle(title);
		content.setImages(searchResultItem.image());
		content.setKeyword(keyword);
		content.setSrpId(srpId);
		content.setBrief(searchResultItem.description());
		// The URL to be read is formatted and normalized first; UGC URLs are shared as text type 2
		// with that URL, and others as type 1 with the item's source URL.
		String newsUrl = UrlUtils.normalize(StringUtils.formatUrl(getCurrentFragment().toBeReadUrl));
		if (SrpWebViewFragment.isUgcUrl(newsUrl)) {
			content.setTextType(2);
			content.setNewsUrl(newsUrl);
		} else {
			content.setTextType(1);
			content.setNewsUrl(searchResultItem.getSourceUrl());
		}
		CircleNavigator.shareToCircle(this, content);
	}

	private void shareToFriends() {
		// 用户没登录时先提示
		if (loginFlag != null && !loginFlag.equals("1")) {
			new ConfirmDialog(this, new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialog, int which) {
					showShareToFriendsDialog(shareContent);
				}
			}, AppConfig.SHARE_TIP, 1).show();
		} else {
			showShareToFriendsDialog(shareContent);
		}

	}

	public void onSubcibeClick(View view) {
		// Opens the subscription list with no extras.
		ActivityUtils.startActivity(this, MySubscribeListActivity.class, new Bundle[0]);
	}

	private ImageView placeholderImage = null;

	public final void loadImage() {
		// The ImageView is only a display target for the image loader, so the bitmap arrives
		// through the listener below; it is created once and reused.
		if (placeholderImage == null)
			placeholderImage = new ImageView(this);
		if (searchResultItem != null) {
			// Takes the current page's first image, or "" when its list is null or empty, which
			// skips loading.
			List<String> list = getCurrentFragment().searchResultItem.image();
			imageUrl = (list != null && list.size() > 0) ? list.get(0) : "";
		}
		if (imageLoader != null && StringUtils.isNotEmpty(imageUrl)) {
			// The disk-cache file is tried synchronously first; only when it decodes to null does
			// an asynchronous load start.
			shareBitmap = BitmapFactory.decodeFile(imageLoader.getDiskCache().get(imageUrl).getAbsolutePath());
			if (shareBitmap == null) {
				// The share dialog shows loading while the image downloads; completion, failure
				// and cancel all clear it, and only completion stores the bitmap for share().
				imageLoader.displayImage(imageUrl, placeholderImage, displayOptions, new ImageLoadingListener() {
					@Override
					public final void onLoadingCancelled(String imageUri, View view) {
						if (shareDialog != null) {
							shareDialog.setLoading(false);
						}
					}

					@Override
					public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						shareBitmap = bitmap;
						if (shareDialog != null) {
							shareDialog.setLoading(false);
						}
					}

					@Override
					public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (shareDialog != null) {
							shareDialog.setLoading(false);
						}
					}

					@Override
					public final void onLoadingStarted(String imageUri, View view) {
						if (shareDialog != null) {
							shareDialog.setLoading(true);
						}
					}
				});
			}
		}
	}
}
