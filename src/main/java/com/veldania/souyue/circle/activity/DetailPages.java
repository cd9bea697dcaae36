/*
 * Static helpers for the two detail pages: dialogs built from id and listener pairs, the "more"
 * dialog's font, no-picture and brightness controls, the tabs, the comment list's footer and empty
 * view, join and failure toasts, the comment input, sharing by channel and opening page ads. It
 * keeps no state beyond two constant tables; every method takes the activity and the views it
 * works on, so callers must have built them first. Sharing runs in two steps: shareContent builds
 * the content and reports counted channels, then share or the other share helpers send it.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.CircleNavigator;
import com.veldania.souyue.circle.ui.CommentListAdapter;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.platform.ac.SrpWebviewDetailActivity;
import com.veldania.souyue.service.download.DownloadDialog;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.SinaWeiboHelper;
import com.veldania.souyue.share.WeixinShareHelper;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.BrightnessHelper;
import com.wangluoyingxiao.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import adapters.TabAdapter;
import app.net.api.ApiRequest;
import prefs.InterestPrefs;
import share.ShareContent2;

/** What the post page (DetailActivity) and the news page (DetailLoadModuleActivity) do alike. */
final class DetailPages {
	/**
	 * Index order 0 big, 1 middle, 2 small, matching the names in setUpMoreDialog and the
	 * activities' font indexes.
	 */
	private static final int[] FONT_BUTTONS = { R.id.btn_font_big, R.id.btn_font_middle, R.id.btn_font_small };
	/**
	 * The channel numbers whose shares are reported, each with the name sent; channels 0, 8 and 10
	 * are not here, so shareContent never reports them.
	 */
	private static final Map<Integer, String> CHANNELS = Map.of(1, "sina_wb", 2, "wx", 3, "friend", 9, "sy_friend", 11,
			"qfriend", 12, "qzone");

	private DetailPages() {
	}

	/** A dialog of the layout whose views (ids) run the listeners, in that order. */
	static Dialog dialog(Activity activity, int layout, int[] ids, View.OnClickListener... listeners) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(layout);
		for (int i = 0; i < ids.length; i++) {
			dialog.findViewById(ids[i]).setOnClickListener(listeners[i]);
		}
		return dialog;
	}

	/** The "more" dialog shows the saved font size, the no-picture switch and the brightness; returns the switch. */
	static ImageView setUpMoreDialog(Activity activity, Dialog moreDialog,
			SeekBar.OnSeekBarChangeListener brightnessListener) {
		// The saved size's name gives the index, "middle" giving 1; an unknown name gives -1 and
		// no button is selected.
		selectFont(moreDialog, Arrays.asList("big", "middle", "small").indexOf(AppConfigHelper.getFontSize()));
		ImageView switchImage = moreDialog.findViewById(R.id.iv_detail_switch);
		switchImage.setImageResource(AppConfigHelper.isNoPicMode(activity) ? R.drawable.detail_switch_open
				: R.drawable.detail_switch_close);
		int brightness = BrightnessHelper.getBrightness(activity);
		// A stored brightness above 0 is applied again; 0 or less leaves the screen's brightness
		// as it is.
		if (brightness > 0) {
			BrightnessHelper.setBrightness(activity, brightness);
		}
		SeekBar brightnessBar = moreDialog.findViewById(R.id.sb_brightness);
		// The bar starts from the system brightness setting, or 128 where it is not set.
		brightnessBar.setProgress(Settings.System.getInt(activity.getContentResolver(), "screen_brightness", 128));
		brightnessBar.setOnSeekBarChangeListener(brightnessListener);
		return switchImage;
	}

	/**
	 * Selects exactly the button at index and clears the other two; an index outside 0 to 2 leaves
	 * none selected.
	 */
	static void selectFont(Dialog moreDialog, int index) {
		for (int i = 0; i < FONT_BUTTONS.length; i++) {
			moreDialog.findViewById(FONT_BUTTONS[i]).setSelected(i == index);
		}
	}

	static void showTabs(Activity activity, TabPageIndicator navigationTabs, List<NavigationBar> navigationBars) {
		TabAdapter tabs = new TabAdapter(activity);
		tabs.setNavigationBars(navigationBars);
		navigationTabs.setViewAdapter(tabs);
		// The first tab is always selected after new tabs are set.
		navigationTabs.setCurrentItem(0);
	}

	/** A tab's own address. */
	static void openTabUrl(Activity activity, String url, String title, String md5, String keyword, String srpId) {
		activity.startActivity(new Intent(activity, SrpWebviewDetailActivity.class).putExtra("url", url)
				.putExtra("title", title).putExtra("md5", md5).putExtra("keyword", keyword).putExtra("srpId", srpId));
	}

	/** After a page of comments: the footer shows while more may come, the empty view when there are none. */
	static void showPage(ListView listView, View footerView, boolean hasMore, View emptyView, CommentListAdapter adapter) {
		// Removed first, so the footer is never added twice; removing a footer that is not there
		// does nothing.
		listView.removeFooterView(footerView);
		if (hasMore) {
			listView.addFooterView(footerView, null, false);
		}
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** Tells whether the circle was joined; the user is told either way. */
	static boolean joined(Activity activity, NetResponse response) {
		// Joined only on status 200 with state 1; anything else shows the server's message.
		if (response.getStatusCode() == 200 && response.getJson().get("state").getAsInt() == 1) {
			ToastUtils.show(activity, R.string.detail_joined, Toast.LENGTH_SHORT);
			return true;
		}
		ToastUtils.show(activity, response.getMessage(), Toast.LENGTH_SHORT);
		return false;
	}

	/** A collect or "not interested" request failed: the error's message, or no network. */
	static void showFailure(Activity activity, ApiRequest request) {
		ToastUtils.show(activity, request.getErrorInfo() == null ? activity.getString(R.string.nonetworkerror)
				: request.getErrorInfo().getErrorMessage(), Toast.LENGTH_SHORT);
	}

	/** The comment input, whose send button hands its text on. */
	static AlertDialog commentInput(Activity activity, Consumer<String> send) {
		final EditText input = new EditText(activity);
		// Cancel only closes the dialog; the text is passed on untrimmed.
		return new AlertDialog.Builder(activity).setView(input)
				.setPositiveButton(R.string.detail_send, (d, which) -> send.accept(input.getText().toString()))
				.setNegativeButton(R.string.alert_cancel, null).create();
	}

	/** The content shared to any channel; a channel that counts is reported. */
	static ShareContent2 shareContent(Activity activity, int channel, String title, String url, String brief,
			List<String> images, String keyword, String srpId) {
		// Only the first image is shared, and none gives an empty image address.
		ShareContent2 content = new ShareContent2(title, url, null, brief,
				images == null || images.isEmpty() ? "" : images.get(0));
		content.setNewsUrl(url);
		content.setKeyword(keyword);
		content.setSrpId(srpId);
		// Example: channel 2 is in CHANNELS and is reported under its name, channel 0 is not.
		if (CHANNELS.containsKey(channel)) {
			InterestPrefs.reportShare(activity, "", keyword, srpId, title, url, CHANNELS.get(channel));
		}
		return content;
	}

	/** The channels that ask nothing of the page: Weibo, WeChat, friends in IM, QQ, QZone. */
	static void share(Activity activity, int channel, ShareContent2 content, User user, boolean guest, String keyword,
			String srpId, String title, String url) {
		switch (channel) {
		case 1:
			SinaWeiboHelper.getInstance().share(activity, content);
			break;
		case 2:
		case 3:
			// Channels 2 and 3 use the same helper; the flag is true only for 3.
			WeixinShareHelper.getInstance().share(content, channel == 3);
			break;
		case 9:
			// Channel 9 needs a signed-in non-guest; anyone else is sent to log in, and the share
			// is not resumed after.
			if (guest || user == null) {
				activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("Only_Login", true));
			} else {
				IMShareActivity.start(activity, new ImShareNews(keyword, srpId, title, url, content.getImageUrl()));
			}
			break;
		case 11:
			QQShareHelper.getInstance().share(activity, content);
			break;
		case 12:
			QZoneShareHelper.getInstance().share(activity, content);
			break;
		default:
			break;
		}
	}

	static void shareToFriends(Activity activity, ShareContent2 content) {
		activity.startActivity(new Intent(activity, ShareToSouyueFriendsDialog.class).putExtra("content", content.getContent())
				.putExtra("shareUrl", content.getShareUrl()));
	}

	/** Shares to one of the user's circles. */
	static void shareToCircle(Activity activity, String title, List<String> images, String keyword, String srpId,
			String brief, String url) {
		ShareContent content = new ShareContent();
		content.setTitle(title);
		content.setImages(images);
		content.setKeyword(keyword);
		content.setSrpId(srpId);
		content.setBrief(brief);
		// Marks the shared item as a news link, beside the other fields copied in.
		content.setTextType(2);
		content.setNewsUrl(url);
		CircleNavigator.shareToCircle(activity, content);
	}

	/** An ad of the page: a download starts (over Wi-Fi at once, else once confirmed), any other opens. */
	static void openAd(Activity activity, String ad, Function<ADInfo, DialogInterface.OnClickListener> downloader) {
		ADInfo info = new Gson().fromJson(ad, ADInfo.class);
		// Malformed or empty ad data, or an ad without a url, is dropped silently.
		if (info == null || info.url() == null) {
			return;
		}
		// The listener is built before the choice, even for ads that only open a page.
		DialogInterface.OnClickListener download = downloader.apply(info);
		if (!info.download()) {
			activity.startActivity(new Intent(activity, WebSrcViewActivity.class).putExtra("source_url", info.url()));
		} else if (CirclePresenter.isWifi(activity)) {
			download.onClick(null, 0);
		} else {
			new DownloadDialog(activity, download).show();
		}
	}
}
