/*
 * Loads the post through CirclePresenter, whose callbacks fill the fields shared by this page and
 * its many small Post* helper classes. Those callbacks are getPostDetailSuccess,
 * getCommentsSuccess, getMoreCommentsSuccess, managePostSuccess, joinCircleSuccess and
 * onRequestFailed. Once the post detail arrives it sets the title, the manage button and the tabs.
 * Then the web page and the first comments load, with the web view as a header above the comment
 * list. Every dialog is built in onCreate and only shown later. Collect and report answers come
 * back through the RequestListener callbacks instead.
 */
package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.activity.ShareActionListener;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.circle.ui.CommentListAdapter;
import com.veldania.souyue.circle.ui.CommentPublisher;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareDialogHelper;
import com.veldania.souyue.ui.DetailBar;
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
import java.util.Map;

import app.forum.StatusMessages;
import app.net.api.ApiRequest;
import app.net.api.RequestListener;
import app.net.api.RequestManager;
import config.AppConfig;
import http.RequestStatus;
import share.ShareContent2;

/**
 * The detail page of a post or item, opened with the extras its callers give.
 * The page of a circle post: the post's web page with the comments below
 * it, replies, sharing, the "more" settings and the circle admins' post operations. Opened with
 * extras blog_id and interest_id, or with a feed row (SearchResultItem). An edit or a deletion of
 * the post reaches the caller as result 402 with type 2 and the post (CricleResponseResultItem), or
 * type 3 and delete_id.
 */
public class DetailActivity extends BaseActivity implements ApiCallback, RequestListener, ShareActionListener,
		JavascriptInterface.OpenAdListener, JavascriptInterface.ImagesListener {
	static final int PAGE_SIZE = 10;
	/**
	 * Toast texts for a manage operation, looked up first by the op the server echoes and then by
	 * its state; Map.of makes the map unmodifiable.
	 */
	private static final Map<String, Map<Integer, String>> MESSAGES = Map.of("essence", StatusMessages.essenceMessages,
			"top", StatusMessages.topMessages, "canceltop", StatusMessages.cancelTopMessages, "delete",
			StatusMessages.deleteMessages, "push", StatusMessages.pushMessages);

	List<NavigationBar> navigationBars;
	int navigationType;
	String srpId;
	String keyword;
	String interestName;
	String srpKeyword;
	String circleName;
	String shareUrl;
	String shareTitle;
	String blogId;
	String detailUrl;
	String privateFlag;
	long postId;
	long interestId;
	/** The feed row the page was opened from, handed back with a "not interested" report. */
	Object searchItem;
	RequestManager collectRequest;
	RequestManager reportRequest;
	CirclePresenter postManager;
	CirclePresenter circleRequest;
	CommentPublisher publishHelper;
	Dialog moreDialog;
	Dialog editDialog;
	Dialog deleteDialog;
	Dialog pushDialog;
	Dialog managePopup;
	Dialog replyPopup;
	LoadingHelper loadingView;
	LoadingHelper commentLoadingView;
	/**
	 * Set when the first comment page fails; loadComments clears it.
	 */
	boolean commentsFailed;
	/**
	 * True when the last comment page held exactly PAGE_SIZE items; showPage reads it to decide on
	 * the footer.
	 */
	boolean hasMore;
	/**
	 * Set by loadDetailUrl as soon as a load starts, not when the page finishes.
	 */
	boolean loadSuccess;
	boolean extractNoneLoaded;
	boolean editEnabled;
	CustomWebView webView;
	CommentListAdapter commentAdapter;
	ListView commentListView;
	View footerView;
	View emptyView;
	View contentLayout;
	View actionButton;
	TextView commentCountView;
	int lastVisibleItem;
	int readState;
	int postType;
	/**
	 * Taken from the post's "role". With 0, reply asks the user to join first; with 2, the manage
	 * button opens the popup; a join sets it to 1.
	 */
	int circleRole;
	int webScrollY;
	DetailBar inputBar;
	DetailBar bottomBar;
	List<String> imageUrls;
	CircleResponseResultItem postDetail;
	ImageView detailSwitchImage;
	private TabPageIndicator navigationTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail);
		// A feed row wins over the blog_id extra and also supplies the detail url.
		SearchResultItem item = (SearchResultItem) getIntent().getSerializableExtra("SearchResultItem");
		if (item != null) {
			searchItem = item;
			postId = item.getBlog_id();
			detailUrl = item.url();
		} else {
			postId = getIntent().getLongExtra("blog_id", 0);
		}
		blogId = String.valueOf(postId);
		// Both names refer to one presenter, just as collectRequest and reportRequest share the
		// RequestManager instance.
		postManager = circleRequest = new CirclePresenter(this);
		collectRequest = reportRequest = RequestManager.getInstance();
		publishHelper = new CommentPublisher(this);
		loadingView = new LoadingHelper(this, findViewById(R.id.ll_data_loading));
		loadingView.setRetryCallback(new PostPageRetry(this));
		navigationTabs = findViewById(R.id.tpi_circle_detail_nav);
		navigationTabs.setOnTabReselectedListener(new PostTabReselectListener(this));
		actionButton = findViewById(R.id.btn_circle_detail_more);
		// moreDialog is assigned later in onCreate; the lambda reads it only on a click, which
		// comes after that.
		actionButton.setOnClickListener(v -> moreDialog.show());
		findViewById(R.id.btn_circle_detail_manage).setOnClickListener(v -> {
			// Role 2 gets the manage popup. Anyone else who sees the button, which also shows when
			// can_edit is true, goes straight to the edit confirm.
			if (circleRole == 2) {
				managePopup.show();
			} else {
				editPost();
			}
		});

		commentListView = findViewById(R.id.lv_circle_detail);
		contentLayout = getLayoutInflater().inflate(R.layout.circle_detail_header, commentListView, false);
		webView = contentLayout.findViewById(R.id.webView);
		// Needed for the javascript: call that applyFontSize sends to the page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PostWebViewClient(this));
		webView.setOpenAdListener(this);
		webView.setImagesListener(this);
		emptyView = contentLayout.findViewById(R.id.tv_circle_detail_no_comment);
		commentLoadingView = new LoadingHelper(this, contentLayout.findViewById(R.id.tv_circle_detail_comment_loading));
		commentLoadingView.setRetryCallback(new PostCommentsRetry(this));
		footerView = View.inflate(this, R.layout.ent_refresh_footer, null);
		// Added as a non-selectable header before setAdapter, so the web page scrolls together
		// with the comments.
		commentListView.addHeaderView(contentLayout, null, false);
		commentAdapter = new CommentListAdapter(this, new PostCommentDeleted(this));
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnScrollListener(new PostCommentsScrollListener(this));

		bottomBar = findViewById(R.id.detail_bottom_bar);
		inputBar = findViewById(R.id.detail_input_bar);
		commentCountView = findViewById(R.id.tv_detail_comment_count);
		findViewById(R.id.btn_detail_reply).setOnClickListener(v -> reply());
		findViewById(R.id.btn_detail_share).setOnClickListener(v -> new ShareDialogHelper(this, this, "9").show());

		// The listeners follow the order of the ids, from font big first to the no-picture switch
		// last.
		moreDialog = DetailPages.dialog(this, R.layout.detail_more_dialog, new int[] { R.id.btn_font_big,
				R.id.btn_font_middle, R.id.btn_font_small, R.id.btn_collect, R.id.btn_report, R.id.btn_more_cancel,
				R.id.iv_detail_switch },
				new PostFontBigClick(this), new PostFontMiddleClick(this), new PostFontSmallClick(this),
				new PostCollectClick(this), new PostUninterestedClick(this), new PostMoreCancelClick(this),
				new PostNoPictureSwitch(this));
		detailSwitchImage = DetailPages.setUpMoreDialog(this, moreDialog, new PostBrightnessListener(this));
		editDialog = DetailPages.dialog(this, R.layout.detail_confirm_dialog,
				new int[] { R.id.btn_dialog_ok, R.id.btn_dialog_cancel },
				new PostEditConfirmClick(this), new PostEditCancelClick(this));
		((TextView) editDialog.findViewById(R.id.tv_dialog_message)).setText(R.string.detail_edit_confirm);
		deleteDialog = DetailPages.dialog(this, R.layout.detail_confirm_dialog,
				new int[] { R.id.btn_dialog_ok, R.id.btn_dialog_cancel },
				new PostDeleteConfirmClick(this), new PostDeleteCancelClick(this));
		((TextView) deleteDialog.findViewById(R.id.tv_dialog_message)).setText(R.string.detail_delete_confirm);
		managePopup = DetailPages.dialog(this, R.layout.circle_detail_manage, new int[] { R.id.btn_manage_edit,
				R.id.btn_manage_delete, R.id.btn_manage_essence, R.id.btn_manage_top, R.id.btn_manage_untop,
				R.id.btn_manage_move, R.id.btn_manage_push }, new PostManageEditClick(this), new PostManageDeleteClick(this),
				new PostEssenceClick(this), new PostTopClick(this), new PostUntopClick(this),
				new PostMoveClick(this), v -> {
					managePopup.dismiss();
					pushDialog.show();
				});
		pushDialog = DetailPages.dialog(this, R.layout.circle_detail_push,
				new int[] { R.id.btn_push_all, R.id.btn_push_active, R.id.btn_push_new },
				new PostPushAllClick(this), new PostPushActiveClick(this), new PostPushNewClick(this));
		replyPopup = DetailPages.dialog(this, R.layout.detail_reply_popup,
				new int[] { R.id.btn_reply_cancel, R.id.btn_reply_publish, R.id.btn_reply_comment },
				new PostReplyCancelClick(this), new PostReplyEditorClick(this), new PostReplyCommentClick(this));
		// Called last, so every view and dialog the callbacks touch already exists.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted to the web view's queue, so it runs after the resume completes, each time the
		// page comes back to the front.
		webView.post(new PostSessionRefresh(this));
	}

	@Override
	public void onBackPressed() {
		// Both the system back and the title bar's back button end here, with the right-slide
		// animation.
		exitDetail(this);
	}

	static void exitDetail(DetailActivity activity) {
		activity.finish();
		// Must follow finish so that this animation replaces the default exit one.
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/** Loads the post; its page and comments follow. */
	void loadData() {
		loadingView.showLoading();
		// The answer goes to getPostDetailSuccess; a failure reaches onRequestFailed as
		// "getPostDetail", which shows the network error with its retry.
		postManager.getPostDetail(postId, UserManager.getInstance().getToken());
	}

	public void getPostDetailSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() != 200) {
			// 404: the post was deleted; any other: it cannot be read. Both leave the page.
			loadingView.hideLoading();
			new AlertDialog.Builder(this).setMessage(response.getMessage()).setCancelable(false).setPositiveButton(
					R.string.alert_assent, response.getStatusCode() == 404 ? new PostDeletedLeave(this)
							: new PostUnreadableLeave(this)).show();
			return;
		}
		JsonObject body = response.getJson();
		// Fields outside CircleResponseResultItem are read straight from the JSON below, so the
		// answer must carry every key read there.
		postDetail = new Gson().fromJson(body, CircleResponseResultItem.class);
		interestId = postDetail.getInterest_id();
		keyword = srpKeyword = postDetail.getSrp_word();
		srpId = postDetail.getSrp_id();
		interestName = circleName = body.get("interest_name").getAsString();
		privateFlag = body.get("is_private").getAsString();
		circleRole = body.get("role").getAsInt();
		postType = body.get("post_type").getAsInt();
		editEnabled = body.get("can_edit").getAsBoolean();
		navigationType = body.get("nav_type").getAsInt();
		// "nav" is a list of NavigationBar, parsed with the generic type that
		// PostNavigationBarsType supplies.
		navigationBars = new Gson().fromJson(body.get("nav"), new PostNavigationBarsType(this).getType());
		shareUrl = body.get("url").getAsString();
		shareTitle = postDetail.getTitle();
		// A url given by the feed row is kept; otherwise the share url doubles as the detail url.
		if (detailUrl == null) {
			detailUrl = shareUrl;
		}
		((TextView) findViewById(R.id.activity_bar_title)).setText(circleName);
		// The manage button shows for role 2 or when the post can be edited.
		findViewById(R.id.btn_circle_detail_manage).setVisibility(circleRole == 2 || editEnabled ? View.VISIBLE : View.GONE);
		DetailPages.showTabs(this, navigationTabs, navigationBars);
		// Both the web page and the first comment page are requested here, only after the post
		// detail has arrived.
		loadDetailUrl(shareUrl, false);
		loadComments();
	}

	/** Loads the page into the web view; extractNone: the page as it is, without its extraction marker. */
	void loadDetailUrl(String url, boolean extractNone) {
		loadSuccess = true;
		webView.loadUrl(url);
	}

	void setExtractNone(boolean extractNone) {
		extractNoneLoaded = extractNone;
	}

	/** A link away from the server: shown in the source viewer, not in this page. */
	static boolean isSourceUrl(String url) {
		// A prefix test: a url counts as the server's only when it begins with UrlConfig.HOST.
		return !url.startsWith(UrlConfig.HOST);
	}

	@Override
	public void setImages(String images) {
		// For example, "a.jpg b.jpg" gives two entries; the list is rebuilt on every call and can
		// be changed.
		imageUrls = new ArrayList<String>(Arrays.asList(images.split(" ")));
	}

	/**
	 * Opens a tab's url with the keyword and srpId taken from the loaded post.
	 */
	void openNavigationUrl(String url, String title, String md5) {
		DetailPages.openTabUrl(this, url, title, md5, keyword, srpId);
	}

	/** The result page of the keyword on the tab title. */
	static void openNavigationPage(DetailActivity activity, String srpId, String keyword, String srpKeyword,
			String interestName, String title, String md5, int from) {
		ActivityUtils.startSrpActivity(activity, keyword, srpId, title);
	}

	// comments

	void loadComments() {
		// Cleared so that a retry after a failure starts from a clean state.
		commentsFailed = false;
		commentLoadingView.showLoading();
		refreshComments(this);
	}

	static void refreshComments(DetailActivity activity) {
		// A refresh asks again from id 0 rather than after the last loaded comment.
		loadMoreComments(activity, false);
	}

	/** The next page of comments (append), or the first page again. */
	static void loadMoreComments(DetailActivity activity, boolean append) {
		// When appending, the adapter's last comment id is the cursor; otherwise 0 is sent.
		activity.postManager.getComments(activity.postId, append ? activity.commentAdapter.getLastId() : 0, PAGE_SIZE,
				UserManager.getInstance().getToken());
	}

	static void setCanLoadMore(DetailActivity activity, boolean canLoadMore) {
		activity.hasMore = canLoadMore;
	}

	public void getCommentsSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() != 200) {
			// A non-200 answer is handled like a failed request, keyed by the status name.
			onRequestFailed(status.getName(), status);
			return;
		}
		commentLoadingView.hideLoading();
		// Replaces the list, so a refresh drops any pages loaded before.
		commentAdapter.setItems(new Gson().fromJson(response.getJson().get("list"), new PostCommentsType(this).getType()));
		commentCountView.setText(response.getJson().get("total").getAsString());
		// For example, 10 comments set hasMore and 4 do not.
		showPage(response.getJson().getAsJsonArray("list").size());
	}

	public void getMoreCommentsSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() != 200) {
			onRequestFailed(status.getName(), status);
			return;
		}
		// Adds after the comments already shown, unlike the first page, which replaces them.
		commentAdapter.addItems(new Gson().fromJson(response.getJson().get("list"), new PostMoreCommentsType(this).getType()));
		showPage(response.getJson().getAsJsonArray("list").size());
	}

	private void showPage(int size) {
		// Exactly PAGE_SIZE means another page may follow.
		setCanLoadMore(this, size == PAGE_SIZE);
		DetailPages.showPage(commentListView, footerView, hasMore, emptyView, commentAdapter);
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		switch (methodName) {
		case "getPostDetail":
			loadingView.showNetError();
			break;
		case "getComments":
			commentsFailed = true;
			commentLoadingView.showError();
			break;
		case "getMoreComments":
			// A failed next page leaves hasMore true, so scrolling can try again.
			setCanLoadMore(this, true);
			break;
		case "share":
			ToastUtils.show(this, R.string.share_fail, Toast.LENGTH_SHORT);
			break;
		default:
			ToastUtils.show(this, R.string.nonetworkerror, Toast.LENGTH_SHORT);
		}
	}

	// replies

	/** A member gets the reply choices; anyone else is asked to join the circle first. */
	private void reply() {
		// Role 0 must join before replying; joinCircleSuccess raises the role to 1.
		if (circleRole == 0) {
			new AlertDialog.Builder(this).setMessage(R.string.detail_join_first)
					.setPositiveButton(R.string.alert_assent, new PostJoinConfirm(this))
					.setNegativeButton(R.string.alert_cancel, new PostJoinCancel(this)).show();
		} else {
			replyPopup.show();
		}
	}

	public void joinCircleSuccess(NetResponse response, RequestStatus status) {
		if (DetailPages.joined(this, response)) {
			// Only the role changes; the user taps reply again to get the choices.
			circleRole = 1;
		}
	}

	/** The comment input; while it shows, the bottom bar gives way to the input bar. */
	static void showCommentInput(final DetailActivity activity) {
		// sendComment becomes the dialog's send action.
		AlertDialog dialog = DetailPages.commentInput(activity, activity::sendComment);
		dialog.setOnDismissListener(new PostCommentInputDismissed(activity));
		activity.bottomBar.setVisibility(View.GONE);
		activity.inputBar.setExpanded(true);
		dialog.show();
	}

	private void sendComment(String text) {
		// Blank or space-only text is refused with a toast, and nothing is sent.
		if (text.trim().isEmpty()) {
			ToastUtils.show(this, R.string.detail_empty_comment, Toast.LENGTH_SHORT);
		} else {
			publishHelper.send(blogId, text, new PostCommentSent(this), new PostCommentFailed(this),
					new PostSendCancel(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results without data, are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == ActivityUtils.PUBLISH) {
			// a reply that fails to send opens the editor again
			publishHelper.send(blogId, data.getStringExtra("content"), new PostCommentSent(this),
					new PostEditorReplyFailed(this), new PostSendCancel(this));
		} else if (requestCode == 2) {
			// Request 2 returns the edited post; it replaces the cached one, the result is set for
			// the caller, and the web page reloads from shareUrl.
			postDetail = (CircleResponseResultItem) data.getSerializableExtra("CricleResponseResultItem");
			setResult(402, new Intent().putExtra("type", 2).putExtra("CricleResponseResultItem", postDetail));
			loadDetailUrl(shareUrl, false);
		}
	}

	// the "more" dialog

	void setFontBig() {
		// The font choices map to indexes in the more dialog: 0 big, 1 middle, 2 small.
		selectFont(0);
	}

	void setFontMiddle() {
		selectFont(1);
	}

	void setFontSmall() {
		selectFont(2);
	}

	private void selectFont(int index) {
		DetailPages.selectFont(moreDialog, index);
	}

	/** Renders the page in the saved font size. */
	static void applyFontSize(DetailActivity activity) {
		// Calls the page's changeFontSize script with the saved size; this needs JavaScript
		// enabled and the page loaded.
		activity.webView.loadUrl("javascript:changeFontSize(" + NetConfig.getFontSize() + ")");
	}

	/** Collect (200) and "not interested" (1005): the server's answer is shown. */
	@Override
	public void onRequestSuccess(ApiRequest request) {
		ToastUtils.show(this, request.getResponse().getMessage(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onRequestFailed(ApiRequest request) {
		DetailPages.showFailure(this, request);
	}

	@Override
	public void onRequestStart(ApiRequest request) {
	}

	// the post's operations

	void editPost() {
		// An edit always passes through the confirm dialog first.
		editDialog.show();
	}

	static void showDeleteDialog(DetailActivity activity) {
		activity.deleteDialog.show();
	}

	public void managePostSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() != 200) {
			ToastUtils.show(this, response.getMessage(), Toast.LENGTH_SHORT);
			return;
		}
		// op and state pick the toast. For example, op "top" with state 1 reads
		// StatusMessages.topMessages.get(1). An unknown op, or a state missing from its map, falls
		// back to the server's message.
		String op = response.getJson().get("op").getAsString();
		int state = response.getJson().get("state").getAsInt();
		String message = MESSAGES.containsKey(op) ? MESSAGES.get(op).get(state) : null;
		ToastUtils.show(this, message != null ? message : response.getMessage(), Toast.LENGTH_SHORT);
		// A delete with state 1 reports type 3 with the post id and closes the page; setResult
		// comes before exitDetail so the caller receives it.
		if ("delete".equals(op) && state == 1) {
			setResult(402, new Intent().putExtra("type", 3).putExtra("delete_id", postId));
			exitDetail(this);
		}
	}

	// sharing

	@Override
	public void share(int channel) {
		// Built once from the loaded post, whichever channel is then taken.
		ShareContent2 content = DetailPages.shareContent(this, channel, shareTitle, shareUrl, postDetail.getBrief(),
				postDetail.getImages(), keyword, srpId);
		User user = UserManager.getInstance().getUser();
		// A user whose userType is "0" counts as a guest; when there is no user, the user does not
		// count as a guest.
		boolean guest = user != null && "0".equals(user.userType());
		switch (channel) {
		case 0:
			if (guest) {
				new ConfirmDialog(this, new PostDigestShare(this), AppConfig.SHARE_TIP, 0).show();
			} else {
				// No dialog is involved, so null stands in for the dialog argument.
				new PostDigestShare(this).onClick(null, 0);
			}
			break;
		case 8:
			// Free-trial users confirm share_mianshen before sharing to web friends.
			if (user != null && user.freeTrial()) {
				new AlertDialog.Builder(this).setMessage(R.string.share_mianshen)
						.setPositiveButton(R.string.alert_assent, new PostWebFriendShare(this, content))
						.setNegativeButton(R.string.alert_cancel, new PostWebFriendShareCancel(this)).show();
			} else {
				new PostWebFriendShare(this, content).onClick(null, 0);
			}
			break;
		case 10:
			// Sharing to a circle always passes through ConfirmDialog first.
			new ConfirmDialog(this, new PostCircleShare(this), AppConfig.SHARE_TIP, 0).show();
			break;
		default:
			// All the other channels, such as Weibo, WeChat or QQ, are handled by
			// DetailPages.share.
			DetailPages.share(this, channel, content, user, guest, keyword, srpId, shareTitle, shareUrl);
		}
	}

	/** Shares the post to the user's digest. */
	void shareToDigest() {
		postManager.subscribeUrl(UserManager.getInstance().getToken(), shareUrl, shareTitle, postDetail.getBrief(), "",
				postDetail.getCreate_time(), circleName, keyword, srpId);
	}

	public void shareSuccess(Long newsId) {
		ToastUtils.show(this, R.string.detail_shared, Toast.LENGTH_SHORT);
	}

	/** Shares to the user's friends on the web; a guest is told first. */
	static void shareToWebFriend(DetailActivity activity, ShareContent2 content) {
		User user = UserManager.getInstance().getUser();
		// The same guest test as in share.
		if (user != null && "0".equals(user.userType())) {
			new ConfirmDialog(activity, new PostFriendsShare(activity, content), AppConfig.SHARE_TIP, 1).show();
		} else {
			shareContent(activity, content);
		}
	}

	static void shareContent(DetailActivity activity, ShareContent2 content) {
		DetailPages.shareToFriends(activity, content);
	}

	/** Shares the post to one of the user's circles. */
	void shareToCircle() {
		DetailPages.shareToCircle(this, shareTitle, postDetail.getImages(), keyword, srpId, postDetail.getBrief(), shareUrl);
	}

	/** An ad of the page: a download starts (over Wi-Fi at once, else once confirmed), any other opens. */
	@Override
	public void onOpenAd(String ad) {
		// DetailPages.openAd receives a factory that wraps an ad's info in a PostAdDownload.
		DetailPages.openAd(this, ad, info -> new PostAdDownload(this, new Intent(), info));
	}
}
