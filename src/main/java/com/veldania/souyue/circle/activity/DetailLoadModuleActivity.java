/*
 * Shows one news item of an interest circle: onCreate reads the feed row from the intent, wires
 * the views and dialogs, then calls loadData, which asks the CirclePresenter for the news' thread.
 * getPostDetailSuccess fills the circle fields, shows the tabs, loads the article into the web
 * view heading the list and asks for the first page of comments. getCommentsSuccess and
 * getMoreCommentsSuccess fill the adapter, and failed presenter calls meet in
 * onRequestFailed(String, RequestStatus), keyed by the call's name. Collect and report answers
 * come through the ApiRequest callbacks instead, and the work shared with the post page is done by
 * DetailPages.
 */
package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.pulltorefresh.widget.XListView;
import com.veldania.souyue.activity.ShareActionListener;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.circle.ui.CommentListAdapter;
import com.veldania.souyue.circle.ui.CommentPublisher;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareDialogHelper;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.uikit.ConfirmDialog;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.UserManager;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.api.ApiRequest;
import app.net.api.RequestListener;
import app.net.api.RequestManager;
import config.AppConfig;
import http.RequestStatus;
import prefs.InterestPrefs;
import share.ShareContent2;

/**
 * The page of a news item of an interest circle, opened with its feed row (extra SearchResultItem,
 * whose blog_id is the news' thread in the circle): the article in a web view heading its comments,
 * which pull to refresh and load more; replies, the "more" settings, subscribing to the news'
 * keyword, joining the circle and sharing, as on a post's page (DetailActivity).
 */
public class DetailLoadModuleActivity extends BaseActivity implements ApiCallback, RequestListener,
		ShareActionListener, JavascriptInterface.OpenAdListener, JavascriptInterface.ImagesListener,
		XListView.IXListViewListener {
	/**
	 * Both the count asked for and the test for more: a page of exactly this size means another
	 * may follow, so 10 comments keep loading on and 4 end it.
	 */
	static final int PAGE_SIZE = 10;

	/**
	 * Read from the thread's "nav" array in getPostDetailSuccess and handed to
	 * DetailPages.showTabs; null until then.
	 */
	List<NavigationBar> navigationBars;
	/** 1: a tab opens its address; else its keyword's result page. */
	int loadMode;
	/** The news' keyword and its srpId; collectKeyword and collectSrpId hold them for the favourite. */
	String keyword;
	String srpId;
	String collectKeyword;
	String collectSrpId;
	/** The name of the news' circle. */
	String circleName;
	/** The signed-in user's id, the category of the share reports. */
	String userId;
	/** The news' address, reported "not interested" (and the title of the share reports). */
	String newsUrl;
	/** The news' thread in its circle (its blog id, as the replies name it). */
	String blogId;
	/**
	 * The feed row's blog_id; every thread and comment request is keyed by it, and blogId is its
	 * string form for replies.
	 */
	long postId;
	/** The news' circle, as its feed row (interestId) and its thread (threadInterestId) give it. */
	long interestId;
	long threadInterestId;
	/** The user's role in the circle (0 none, 1 member, 2 admin) and whether it is private ("1"). */
	int interestStatus;
	String privateFlag;
	/** The feed row the page was opened with, handed back with a "not interested" report. */
	SearchResultItem detailItem;
	/** The thread: brief and pictures of the news. */
	CircleResponseResultItem content;
	/**
	 * Its answers arrive in the ...Success methods and in onRequestFailed(String, RequestStatus),
	 * whose case labels name the calls.
	 */
	CirclePresenter presenter;
	/**
	 * onCreate gives both fields the same RequestManager instance; their answers come back through
	 * onRequestSuccess and onRequestFailed(ApiRequest).
	 */
	RequestManager collectRequest;
	RequestManager reportRequest;
	/**
	 * Sends replies to blogId; the listener objects handed to send decide what is reloaded after a
	 * reply.
	 */
	CommentPublisher publisher;
	/** The reply choices: cancel, the full editor, the comment input. */
	Dialog replyDialog;
	Dialog moreDialog;
	/**
	 * Bound to the main looper, so anything posted on it runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Covers the whole page while the thread loads; listLoadingHelper covers only the comment area
	 * in the list header.
	 */
	LoadingHelper loadingView;
	LoadingHelper listLoadingHelper;
	/** The comments that failed were a next page (else the first). */
	boolean loadMoreMode;
	/**
	 * Set only by setCanLoadMore; onLoadMore clears it before asking for a page, and showPage sets
	 * it again from the size of the page that arrives.
	 */
	boolean hasMore;
	boolean pageLoaded;
	boolean extracting;
	CustomWebView webView;
	CommentListAdapter adapter;
	XListView listView;
	View headerView;
	/**
	 * The XListView's own footer, not a new view; showPage takes it off and adds it back only
	 * while more comments may come.
	 */
	View footerView;
	View emptyView;
	/** The bar under the comments (reply, count, share); it gives way to the comment input. */
	View bottomBar;
	View moreButton;
	TextView commentCountView;
	int lastVisibleIndex;
	/** 0: the page is asked for its news info (getNewsInfo) once loaded. */
	int pageMode;
	/** The page's scroll position, restored once it is loaded again. */
	int scrollY;
	List<String> images;
	/**
	 * Returned by DetailPages.setUpMoreDialog, already showing the saved no-picture mode.
	 */
	ImageView switchImage;
	private TabPageIndicator navigationTabs;

	/**
	 * The intent must carry the "SearchResultItem" extra: its blog id, interest id, keyword, srpId
	 * and url fill the fields before any view is built. Views, listeners and both dialogs are
	 * wired before loadData runs, so the answers it brings find them ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_module);
		// No null check: an intent without the extra fails on the next line.
		detailItem = (SearchResultItem) getIntent().getSerializableExtra("SearchResultItem");
		postId = detailItem.getBlog_id();
		blogId = String.valueOf(postId);
		interestId = detailItem.getInterest_id();
		keyword = collectKeyword = detailItem.keyword();
		srpId = collectSrpId = detailItem.srpId();
		newsUrl = detailItem.url();
		userId = UserManager.getInstance().getUserId();
		// A restart keeps the web view's scroll from onSaveInstanceState; a fresh start begins at
		// 0.
		scrollY = savedInstanceState == null ? 0 : savedInstanceState.getInt("scrollY");
		presenter = new CirclePresenter(this);
		collectRequest = reportRequest = RequestManager.getInstance();
		publisher = new CommentPublisher(this);
		loadingView = new LoadingHelper(this, findViewById(R.id.ll_data_loading));
		loadingView.setRetryCallback(new NewsPageRetry(this));
		navigationTabs = findViewById(R.id.tpi_circle_detail_nav);
		navigationTabs.setOnTabReselectedListener(new NewsTabReselectListener(this));
		moreButton = findViewById(R.id.btn_circle_detail_more);
		// moreDialog is only built further down; the lambda reads the field at click time, after
		// onCreate has set it.
		moreButton.setOnClickListener(v -> moreDialog.show());
		findViewById(R.id.btn_module_subscribe).setOnClickListener(v -> new AlertDialog.Builder(this)
				.setMessage(R.string.confirm_subscribe).setPositiveButton(R.string.alert_assent,
						new NewsSubscribeConfirm(this))
				.setNegativeButton(R.string.alert_cancel, new NewsSubscribeCancel(this)).show());

		listView = findViewById(R.id.xlv_module_detail);
		// Inflated against the list for its layout params but not attached (false); addHeaderView
		// below attaches it.
		headerView = getLayoutInflater().inflate(R.layout.circle_detail_header, listView, false);
		webView = headerView.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NewsWebViewClient(this));
		webView.setOpenAdListener(this);
		webView.setImagesListener(this);
		emptyView = headerView.findViewById(R.id.tv_circle_detail_no_comment);
		listLoadingHelper = new LoadingHelper(this, headerView.findViewById(R.id.tv_circle_detail_comment_loading));
		listLoadingHelper.setRetryCallback(new NewsCommentsRetry(this));
		// Added before setAdapter, and as not selectable, so taps on the article do not count as
		// item clicks.
		listView.addHeaderView(headerView, null, false);
		adapter = new CommentListAdapter(this, new NewsCommentDeleted(this));
		listView.setAdapter(adapter);
		footerView = listView.getFooterView();
		// Pull-to-load stays off; loading more is driven by onLoadMore and the footer that
		// showPage puts back.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new NewsCommentsScrollListener(this));

		bottomBar = findViewById(R.id.detail_bottom_bar);
		commentCountView = findViewById(R.id.tv_detail_comment_count);
		findViewById(R.id.btn_detail_reply).setOnClickListener(v -> reply());
		findViewById(R.id.btn_detail_share).setOnClickListener(v -> new ShareDialogHelper(this, this, "9").show());

		// DetailPages.dialog pairs ids[i] with listeners[i], so both lists must keep the same
		// order and length: a listener left out shifts every later button and the last id then
		// throws.
		moreDialog = DetailPages.dialog(this, R.layout.detail_more_dialog, new int[] { R.id.btn_font_big,
				R.id.btn_font_middle, R.id.btn_font_small, R.id.btn_collect, R.id.btn_report, R.id.btn_more_cancel,
				R.id.iv_detail_switch },
				new NewsFontBigClick(this), new NewsFontMiddleClick(this),
				new NewsFontSmallClick(this), new NewsCollectClick(this),
				new NewsUninterestedClick(this), new NewsMoreCancelClick(this),
				new NewsNoPictureSwitch(this));
		switchImage = DetailPages.setUpMoreDialog(this, moreDialog, new NewsBrightnessListener(this));
		replyDialog = DetailPages.dialog(this, R.layout.detail_reply_popup,
				new int[] { R.id.btn_reply_cancel, R.id.btn_reply_publish, R.id.btn_reply_comment },
				new NewsReplyCancelClick(this), new NewsReplyEditorClick(this),
				new NewsReplyCommentClick(this));
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, the first one after onCreate included; posting it delays it until
		// the web view's queue reaches it.
		webView.post(new NewsSessionRefresh(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back into scrollY by onCreate when the activity is recreated.
		outState.putInt("scrollY", webView.getScrollY());
	}

	@Override
	public void onBackPressed() {
		exitDetail(this);
	}

	static void exitDetail(DetailLoadModuleActivity activity) {
		activity.finish();
		// Called after finish so the slide-out animation applies to this exit.
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/** Loads the news' thread in its circle; the page and the comments follow. */
	void loadData() {
		// Also the reload after a reply sent through the editor (loadNews), so the whole page
		// shows loading again and getPostDetailSuccess reloads the article and the comments.
		loadingView.showLoading();
		presenter.getPostDetail(postId, UserManager.getInstance().getToken());
	}

	/**
	 * Any status but 200 ends in a non-cancelable dialog whose only button leaves, 404 and other
	 * codes with different listeners. On 200 the body is read twice: Gson maps it whole onto the
	 * thread, then the circle fields are read by key, so a missing interest_name, is_private, role
	 * or nav_type throws here.
	 */
	public void getPostDetailSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() != 200) {
			// 404: the news' thread was deleted; any other: it cannot be read. Both leave the page.
			loadingView.hideLoading();
			new AlertDialog.Builder(this).setMessage(response.getMessage()).setCancelable(false).setPositiveButton(
					R.string.alert_assent, response.getStatusCode() == 404 ? new NewsDeletedLeave(this)
							: new NewsUnreadableLeave(this)).show();
			return;
		}
		JsonObject body = response.getJson();
		content = new Gson().fromJson(body, CircleResponseResultItem.class);
		threadInterestId = content.getInterest_id();
		circleName = body.get("interest_name").getAsString();
		privateFlag = body.get("is_private").getAsString();
		interestStatus = body.get("role").getAsInt();
		loadMode = body.get("nav_type").getAsInt();
		navigationBars = new Gson().fromJson(body.get("nav"), new NewsNavigationBarsType(this).getType());
		((TextView) findViewById(R.id.activity_bar_title)).setText(detailItem.title());
		DetailPages.showTabs(this, navigationTabs, navigationBars);
		bottomBar.setVisibility(View.VISIBLE);
		// The article comes from the feed row's url, not from the thread.
		loadUrl(detailItem.url(), false);
		// The comments are asked for after the page, with the comment area showing its own loading
		// view until getCommentsSuccess or a failure answers.
		listLoadingHelper.showLoading();
		refreshComments(this);
	}

	/** Loads the page into the web view; extract: the page as it is, without its extraction marker. */
	void loadUrl(String url, boolean extract) {
		pageLoaded = true;
		webView.loadUrl(url);
	}

	static void setExtracting(DetailLoadModuleActivity activity, boolean extracting) {
		activity.extracting = extracting;
	}

	/** A link away from the server: shown in the source viewer, not in this page. */
	static boolean isExternalUrl(String url) {
		// Anything not beginning with UrlConfig.HOST counts, a relative path such as "/a"
		// included.
		return !url.startsWith(UrlConfig.HOST);
	}

	@Override
	public void setImages(String images) {
		// Split on single spaces: "a.jpg b.jpg" gives two entries, a string without a space gives
		// one, and two spaces in a row leave an empty entry between them.
		this.images = new ArrayList<String>(Arrays.asList(images.split(" ")));
	}

	/** The tab's own address. */
	void loadUrl(String url, String title, String md5) {
		DetailPages.openTabUrl(this, url, title, md5, keyword, srpId);
	}

	/** The result page of the keyword on the tab title. */
	static void openResultPage(DetailLoadModuleActivity activity, String srpId, String keyword, String srpKeyword,
			String interestName, String title, String md5, int from) {
		ActivityUtils.startSrpActivity(activity, keyword, srpId, title);
	}

	// comments

	/** Reloads the comments (a reply was sent). */
	static void loadComments(DetailLoadModuleActivity activity) {
		refreshComments(activity);
	}

	/** Reloads the news with its comments (a reply was sent through the editor). */
	static void loadNews(DetailLoadModuleActivity activity) {
		activity.loadData();
	}

	static void refreshComments(DetailLoadModuleActivity activity) {
		// append false asks from id 0, and the answer replaces the adapter's items.
		loadMoreComments(activity, false);
	}

	/** The next page of comments (append), or the first page again. */
	static void loadMoreComments(DetailLoadModuleActivity activity, boolean append) {
		// A next page starts after the adapter's last comment id; 0 asks from the first comment.
		activity.presenter.getComments(activity.postId, append ? activity.adapter.getLastId() : 0, PAGE_SIZE,
				UserManager.getInstance().getToken());
	}

	void loadMore() {
		loadMoreComments(this, true);
	}

	static void setCanLoadMore(DetailLoadModuleActivity activity, boolean canLoadMore) {
		activity.hasMore = canLoadMore;
	}

	@Override
	public void onRefresh() {
		refreshComments(this);
	}

	/**
	 * hasMore is cleared before the request, so pulling again while it runs only stops the footer;
	 * a failed page leaves it false, since onRequestFailed does not touch it.
	 */
	@Override
	public void onLoadMore() {
		if (hasMore) {
			setCanLoadMore(this, false);
			loadMore();
		} else {
			listView.stopLoadMore();
		}
	}

	/**
	 * A non-200 answer is passed on as a failure under the status's name. "list" is read twice,
	 * mapped into the adapter and counted for showPage, and "total" sets the count in the bottom
	 * bar.
	 */
	public void getCommentsSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() != 200) {
			onRequestFailed(status.getName(), status);
			return;
		}
		listView.stopRefresh();
		listLoadingHelper.hideLoading();
		adapter.setItems(new Gson().fromJson(response.getJson().get("list"), new NewsCommentsType(this).getType()));
		commentCountView.setText(response.getJson().get("total").getAsString());
		showPage(response.getJson().getAsJsonArray("list").size());
	}

	/**
	 * Appends to the adapter instead of replacing; the comment count in the bottom bar is left as
	 * the first page set it.
	 */
	public void getMoreCommentsSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() != 200) {
			onRequestFailed(status.getName(), status);
			return;
		}
		listView.stopLoadMore();
		listLoadingHelper.hideLoading();
		adapter.addItems(new Gson().fromJson(response.getJson().get("list"), new NewsMoreCommentsType(this).getType()));
		showPage(response.getJson().getAsJsonArray("list").size());
	}

	private void showPage(int size) {
		// Example: a page of 10 sets hasMore and shows the footer; a first page of 0 clears it and
		// shows the empty view.
		setCanLoadMore(this, size == PAGE_SIZE);
		DetailPages.showPage(listView, footerView, hasMore, emptyView, adapter);
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		switch (methodName) {
		case "getPostDetail":
			loadingView.showNetError();
			break;
		case "getComments":
		case "getMoreComments":
			listView.stopRefresh();
			listView.stopLoadMore();
			loadMoreMode = methodName.equals("getMoreComments");
			listLoadingHelper.showError();
			break;
		case "share":
			ToastUtils.show(this, R.string.share_fail, Toast.LENGTH_SHORT);
			break;
		case "subscribeAddSrp":
			ToastUtils.show(this, R.string.subscribe_fail, Toast.LENGTH_SHORT);
			break;
		default:
			ToastUtils.show(this, R.string.nonetworkerror, Toast.LENGTH_SHORT);
		}
	}

	public void subscribeAddSrpSuccess(SubscribeBack back) {
		// The keyword is recorded locally as subscribed, only after the server's answer.
		InterestPrefs.addSrp(this, keyword, srpId);
		ToastUtils.show(this, R.string.subscribe__success, Toast.LENGTH_SHORT);
	}

	// replies

	/** A member gets the reply choices; anyone else is asked to join the circle first. */
	private void reply() {
		// 0 means no role in the circle; members (1) and admins (2) go straight to the reply
		// choices.
		if (interestStatus == 0) {
			new AlertDialog.Builder(this).setMessage(R.string.detail_join_first)
					.setPositiveButton(R.string.alert_assent, new NewsJoinConfirm(this))
					.setNegativeButton(R.string.alert_cancel, new NewsJoinCancel(this)).show();
		} else {
			replyDialog.show();
		}
	}

	public void joinCircleSuccess(NetResponse response, RequestStatus status) {
		if (DetailPages.joined(this, response)) {
			// Only a successful join makes the user a member, so the next reply opens the choices.
			interestStatus = 1;
		}
	}

	/** The comment input; while it shows, the bar under the comments gives way. */
	static void showCommentInput(final DetailLoadModuleActivity activity) {
		AlertDialog dialog = DetailPages.commentInput(activity, activity::sendComment);
		dialog.setOnDismissListener(new NewsCommentInputDismissed(activity));
		// The bar is hidden before the input shows; the dismiss listener is handed the activity.
		activity.bottomBar.setVisibility(View.GONE);
		dialog.show();
	}

	private void sendComment(String text) {
		// Text of only whitespace, such as "  ", is refused with a toast; other text is sent
		// untrimmed.
		if (text.trim().isEmpty()) {
			ToastUtils.show(this, R.string.detail_empty_comment, Toast.LENGTH_SHORT);
		} else {
			publisher.send(blogId, text, new NewsCommentSent(this), new NewsReplyFailed(this),
					new NewsSendCancel(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK answer from the publish editor with data is sent; its text comes from the
		// "content" extra.
		if (requestCode == ActivityUtils.PUBLISH && resultCode == RESULT_OK && data != null) {
			// a reply that fails to send opens the editor again
			publisher.send(blogId, data.getStringExtra("content"), new NewsEditorReplySent(this),
					new NewsReplyFailed(this), new NewsSendCancel(this));
		}
	}

	// the "more" dialog

	void setTextSizeBig() {
		// Indexes 0, 1 and 2 follow the order of DetailPages' font buttons: big, middle, small.
		selectFont(0);
	}

	void setTextSizeMiddle() {
		selectFont(1);
	}

	void setTextSizeSmall() {
		selectFont(2);
	}

	private void selectFont(int index) {
		DetailPages.selectFont(moreDialog, index);
	}

	/** Renders the page in the saved font size. */
	static void applyFontSize(DetailLoadModuleActivity activity) {
		// Runs the page's own changeFontSize function with the saved size; a page without that
		// function ignores it.
		activity.webView.loadUrl("javascript:changeFontSize(" + NetConfig.getFontSize() + ")");
	}

	/** Collect (200) and "not interested" (1005): the server's answer is shown. */
	@Override
	public void onRequestSuccess(ApiRequest request) {
		// Whatever message the server returns is shown, success or not.
		ToastUtils.show(this, request.getResponse().getMessage(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onRequestFailed(ApiRequest request) {
		DetailPages.showFailure(this, request);
	}

	@Override
	public void onRequestStart(ApiRequest request) {
	}

	// sharing

	@Override
	public void share(int channel) {
		// The share content is built, and a counted channel reported, before the channel is
		// picked, so every channel reaches shareContent first. A guest is a signed-in user whose
		// type is "0"; with no user, guest is false.
		String url = detailItem.url();
		ShareContent2 shared = DetailPages.shareContent(this, channel, detailItem.title(), url, content.getBrief(),
				content.getImages(), keyword, srpId);
		User user = UserManager.getInstance().getUser();
		boolean guest = user != null && "0".equals(user.userType());
		switch (channel) {
		case 0:
			// Channel 0 asks a guest to confirm first; others share to the digest at once.
			if (guest) {
				new ConfirmDialog(this, new NewsDigestShare(this), AppConfig.SHARE_TIP, 0).show();
			} else {
				new NewsDigestShare(this).onClick(null, 0);
			}
			break;
		case 8:
			// A user on free trial is asked before sharing; anyone else, or no user, shares at
			// once.
			if (user != null && user.freeTrial()) {
				new AlertDialog.Builder(this).setMessage(R.string.share_mianshen)
						.setPositiveButton(R.string.alert_assent, new NewsWebFriendShare(this, shared))
						.setNegativeButton(R.string.alert_cancel, new NewsWebFriendShareCancel(this)).show();
			} else {
				new NewsWebFriendShare(this, shared).onClick(null, 0);
			}
			break;
		case 10:
			// Channel 10 is always confirmed first, guest or not.
			new ConfirmDialog(this, new NewsCircleShare(this), AppConfig.SHARE_TIP, 0).show();
			break;
		default:
			// Every other channel goes to DetailPages.share, which ignores numbers it does not
			// know.
			DetailPages.share(this, channel, shared, user, guest, keyword, srpId, detailItem.title(), url);
		}
	}

	/** Shares the news to the user's digest. */
	void shareToDigest() {
		// Needs content, so it can only run once getPostDetailSuccess has set it.
		presenter.subscribeUrl(UserManager.getInstance().getToken(), detailItem.url(), detailItem.title(),
				content.getBrief(), detailItem.md5(), detailItem.date(), circleName, keyword, srpId);
	}

	public void shareSuccess(Long newsId) {
		ToastUtils.show(this, R.string.detail_shared, Toast.LENGTH_SHORT);
	}

	/** Shares to the user's friends on the web; a guest is told first. */
	static void shareToFriend(DetailLoadModuleActivity activity, ShareContent2 content) {
		User user = UserManager.getInstance().getUser();
		// Same guest test as share: a signed-in user of type "0" confirms first.
		if (user != null && "0".equals(user.userType())) {
			new ConfirmDialog(activity, new NewsFriendsShare(activity, content), AppConfig.SHARE_TIP, 1).show();
		} else {
			shareContent(activity, content);
		}
	}

	static void shareContent(DetailLoadModuleActivity activity, ShareContent2 content) {
		DetailPages.shareToFriends(activity, content);
	}

	/** Shares the news to one of the user's circles. */
	void shareToCircle() {
		DetailPages.shareToCircle(this, detailItem.title(), content.getImages(), keyword, srpId, content.getBrief(),
				detailItem.url());
	}

	/** An ad of the page: a download starts (over Wi-Fi at once, else once confirmed), any other opens. */
	@Override
	public void onOpenAd(String ad) {
		// The download listener is built from the ad's info and an empty Intent, and used only if
		// the ad is a download.
		DetailPages.openAd(this, ad, info -> new NewsAdDownload(this, new Intent(), info));
	}
}
