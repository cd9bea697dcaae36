/*
 * Shows the account tab: a logged-in panel with avatar, name, nickname, signature, sex, level and
 * two balances, or a login prompt when no one is signed in. onCreateView registers every tappable
 * row with onClick, which picks a screen, web page or dialog by view id; several web pages get the
 * user's name and token appended. onResume reloads the stored user into the field `user`, fills
 * the panel and asks the presenter for points, which arrive in integralSuccess. Changing the
 * avatar chains activity results: camera (2) or gallery (1), then crop (3), then a JPEG in a cache
 * file, then upload, uploadSuccess, a profile update and updateProfileSuccess. The progress dialog
 * is shown across those network steps and dismissed on success or failure.
 */
package com.veldania.souyue.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wangluoyingxiao.R;
import com.veldania.souyue.activity.AccountSecurity;
import com.veldania.souyue.activity.EditNickNameActivity;
import com.veldania.souyue.activity.EditSexActivity;
import com.veldania.souyue.activity.ICommentaryActivity;
import com.veldania.souyue.activity.LoginInputPhoneNumActivity;
import com.veldania.souyue.activity.MyCommerceStreetActivity;
import com.veldania.souyue.activity.MyFavoriteActivity;
import com.veldania.souyue.activity.MyInfoActivity;
import com.veldania.souyue.activity.MyTwoDimenCodeActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.SettingActivity;
import com.veldania.souyue.activity.SignatureActivity;
import com.veldania.souyue.circle.activity.MyDownLoadActivity;
import com.veldania.souyue.ent.activity.MyCouponActivity;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.module.JiFen;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.SinaWeiboHelper;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.uikit.DialogUtils;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.BitmapUtils;
import com.veldania.souyue.utils.ImageLoaderHolder;
import com.veldania.souyue.utils.IntentUtils;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.NumberFormatter;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ThreadPool;
import com.veldania.souyue.utils.UserManager;

import app.media.WeiboOauthHelper;

import config.AppConfig;
import config.AppConfigProvider;
import config.LayoutRes;

import query.CircleQuery;

import http.RequestStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的 标签页
 */
public class MyTabFragment extends BaseTabFragment implements
		View.OnClickListener, ApiCallback {
	private ImageButton settingButton;
	private LinearLayout loggedInLayout;
	private LinearLayout noLoginLayout;
	private View movementView;
	
	private View downloadView;

	private View rechargeView;
	private ImageView headImageView;
	private TextView usernameView;
	private TextView signatureView;
	private View securityCenterView;
	private View balanceView;

	private View inqueryView;
	private View selfCreateView;
	private View commentView;
	private View jfBalanceView;
	private View levelView;
	private TextView levelTipView;
	private View zsbBalanceView;
	private View zsbAboveLineView;
	private View zsbMallView;
	private View mobileStreetView;
	private View exchangeView;

	private TextView zsbView;
	private TextView jfView;

	private TextView tradeInquiryCountView;
	private TextView sexView;
	private TextView nicknameView;
	private Button loginButton;
	/**
	 * Filled in onCreateView so that one loop can attach this fragment as the click listener; a
	 * view id that is not added here never reaches onClick.
	 */
	private List<View> clickableViews;
	/**
	 * MediaStore entry created just before the camera is launched, then read back in
	 * onActivityResult for request 2, so it must live on the fragment between the two calls.
	 */
	Uri imageUri;
	/**
	 * Reloaded from UserManager on every onResume and null when nobody is stored; click handlers
	 * and upload callbacks read this copy.
	 */
	private User user;
	private ProgressDialog progressDialog;
	private CirclePresenter circlePresenter;
	private CircleQuery circleQuery;
	/**
	 * Cache file that holds the cropped avatar as JPEG. It is overwritten on each crop and deleted
	 * in uploadSuccess once the upload answers.
	 */
	private File headPhotoFile;
	protected AppConfigHelper cacheManager;
	private BroadcastReceiver receiver;
	private LocalBroadcastManager broadcastManager;

	public MyTabFragment() {
		// Created here rather than in onCreateView because that method only appends to it.
		clickableViews = new ArrayList<View>();
		cacheManager = AppConfigHelper.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter gets this fragment as its ApiCallback.
		circlePresenter = new CirclePresenter(this);
		circleQuery = new CircleQuery(activity);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.data_loading));
		// With outside taps ignored, the dialog closes only through the dismiss calls in the
		// upload and failure callbacks.
		progressDialog.setCanceledOnTouchOutside(false);
		headPhotoFile = new File(activity.getCacheDir(), "headphoto_");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id passes through LayoutRes.getLayoutId before inflation, so the inflated
		// resource may differ from fragment_my_tab.
		View v = inflater.inflate(
				LayoutRes.getLayoutId(R.layout.fragment_my_tab),container,false);
		TextView title = (TextView) v.findViewById(R.id.activity_bar_title);
		title.setText(getResString(R.string.my));
		loggedInLayout = (LinearLayout) v.findViewById(R.id.ll_my_logined);
		headImageView = (ImageView) v.findViewById(R.id.im_user_info_head);
		signatureView = (TextView) v.findViewById(R.id.tv_my_info_signatrue);
		usernameView = (TextView) v.findViewById(R.id.tv_my_info_username);
		zsbView = (TextView) v.findViewById(R.id.tv_info_zsb);
		jfView = (TextView) v.findViewById(R.id.tv_info_jf);
		levelTipView = (TextView) v.findViewById(R.id.my_info_levelTip);
		loginButton = (Button) v.findViewById(R.id.btn_my_login);
		noLoginLayout = (LinearLayout) v.findViewById(R.id.ll_my_nologin);
		((TextView) noLoginLayout.findViewById(R.id.tv_login_desc))
				.setText(String.format(AppConfig.getString(R.string.my_login_desc_text),
						AppConfig.appName));
		settingButton = (ImageButton) v
				.findViewById(R.id.img_btn_title_activity_bar_setting);
		levelView = v.findViewById(R.id.my_info_level);
		zsbBalanceView = v.findViewById(R.id.my_info_zsbalance);
		jfBalanceView = v.findViewById(R.id.my_info_jfbalance);
		zsbMallView = v.findViewById(R.id.im_user_info_zsbmall);
		exchangeView = v.findViewById(R.id.rv_info_godh);
		rechargeView = v.findViewById(R.id.rv_info_gocz);
		selfCreateView = v.findViewById(R.id.im_user_info_selfcreate);
		commentView = v.findViewById(R.id.im_user_info_comment);
		mobileStreetView = v.findViewById(R.id.my_info_mobilestreet);
		securityCenterView = v.findViewById(R.id.Layout_security_center);
		balanceView = v.findViewById(R.id.user_info_balance);
		zsbAboveLineView = v.findViewById(R.id.zsb_above_line);
		tradeInquiryCountView = (TextView) v
				.findViewById(R.id.trade_inquiryCount);
		inqueryView = v.findViewById(R.id.im_user_info_inquery);
		movementView = v.findViewById(R.id.im_user_info_movement);
		downloadView = v.findViewById(R.id.my_download);
		sexView = (TextView) v.findViewById(R.id.tv_my_info_sex);
		nicknameView = (TextView) v.findViewById(R.id.tv_my_info_mynamevalue);
		// Order does not matter here; onClick tells views apart by id, not by list position.
		clickableViews.add(v.findViewById(R.id.rv_my_info_update_photo));
		clickableViews.add(v.findViewById(R.id.rv_my_info_update_username));
		clickableViews.add(v.findViewById(R.id.rv_my_info_update_signatrue));
		clickableViews.add(zsbBalanceView);
		clickableViews.add(jfBalanceView);
		clickableViews.add(rechargeView);
		clickableViews.add(mobileStreetView);
		clickableViews.add(securityCenterView);
		clickableViews.add(zsbMallView);
		clickableViews.add(exchangeView);
		clickableViews.add(levelView);
		clickableViews.add(selfCreateView);
		clickableViews.add(v.findViewById(R.id.im_user_info_favorite));
		clickableViews.add(commentView);
		clickableViews.add(v.findViewById(R.id.im_btn_logout));
		clickableViews.add(loginButton);
		clickableViews.add(settingButton);
		clickableViews.add(v.findViewById(R.id.im_user_info_settingsecurity));
		clickableViews.add(v.findViewById(R.id.rv_my_info_my_sex));

		clickableViews.add(movementView);
		clickableViews.add(downloadView);
		clickableViews.add(v.findViewById(R.id.rv_my_info_two_dimen_code));// 二维码
		// The register button only gets a listener when AppConfigProvider is enabled, so otherwise
		// taps on it do nothing.
		if (AppConfigProvider.isEnabled()) {
			clickableViews.add(v.findViewById(R.id.btn_my_reg));
		}
		for (View cv : clickableViews) {
			cv.setOnClickListener(this);
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Makes exactly one of the two layouts visible, based on EnterpriseApi.isLogin(); called from
	 * onResume and, when the provider is enabled, from logout.
	 */
	private void updateLoginState() {
		if (EnterpriseApi.isLogin()) {
			loggedInLayout.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);
		} else {
			loggedInLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent shared by the simple cases; cases that need extras or a different launch
		// build their own.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.im_user_info:
			i.setClass(activity, MyInfoActivity.class);
			startActivityWithAnim(i);
			break;
		case R.id.im_user_info_favorite:
			i.setClass(activity, MyFavoriteActivity.class);
			startActivityWithAnim(i);
			break;
		case R.id.im_user_info_selfcreate:
			i.setClass(activity, SelfCreateActivity.class);
			startActivityWithAnim(i);
			break;
		case R.id.im_user_info_comment:
			i.setClass(activity, ICommentaryActivity.class);
			startActivityWithAnim(i);
			break;
		case R.id.im_user_info_movement:
			// Each web-backed entry checks the network first and, when it is unavailable, shows a
			// toast and breaks out without opening anything.
			if (!CirclePresenter.isNetworkAvailable()) {
				ToastUtils.show(getActivity(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
				break;
			}
			ActivityUtils.openUrl(activity,  UrlConfig.VELDANIA_HD, "interactWeb");

			break;

		case R.id.im_user_info_selfcard:
			EntNavigator.openSelfCard(activity);
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.im_user_info_selfcoupon:
			i.setClass(activity, MyCouponActivity.class);
			startActivityWithAnim(i);
			break;
		case R.id.im_user_info_settingsecurity:
			i.setClass(activity, AccountSecurity.class);
			startActivityWithAnim(i);
			break;
		case R.id.ent_user_self_consume:
			EntNavigator.toSelfConsume(getActivity());
			break;
		case R.id.im_user_info_selfentcomment:
			EntNavigator.openSelfEntComment(activity);
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.im_user_info_zsbmall:
			if (!CirclePresenter.isNetworkAvailable()) {
				ToastUtils.show(getActivity(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
				break;
			}
			ActivityUtils.openUrl(activity, UrlConfig.gift, "interactWeb");
			break;
		case R.id.im_btn_logout:
			// Logout runs only after the user confirms; the cancel button's listener is empty, so
			// cancelling just closes the dialog.
			new AlertDialog.Builder(activity)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.systemwarning)
					.setMessage(R.string.userAccountActivity_islogout)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface di,
										int i) {
									logout();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							}).show();
			break;

		case R.id.rv_my_info_update_photo:
			// Item 0 of picks_item starts the camera and item 1 the gallery, matching the two
			// cases of the switch below.
			String title = getString(R.string.pick_dialog_title);
			String[] pickItems = getResources().getStringArray(
					R.array.picks_item);
			DialogUtils.showPickDialog(activity, title, pickItems, null,
					new DialogUtils.OnPickListener() {
						@Override
						public final void onClick(int which) {
							Intent intent = null;
							switch (which) {
							case 0:

								try {
									// Inserting empty ContentValues creates a MediaStore row, and
									// its URI is handed to the camera as EXTRA_OUTPUT so the
									// full-size shot is written there and not returned as a
									// thumbnail.
									imageUri = activity
											.getContentResolver()
											.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													new ContentValues());

									Logger.log("FAN", "" + String.valueOf(imageUri));
									if (imageUri != null) {
										intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												imageUri);
										// Checks that some app handles the capture intent before
										// launching; if none does, a toast is shown and request 2
										// is never started.
										if (IntentUtils.isIntentAvailable(activity, intent)) {
											startActivityForResult(intent, 2);
										} else {
											ToastUtils
													.show(activity,
															getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT);
										}

									} else {
										ToastUtils
												.show(activity,
														getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
									}

								} catch (Exception e) {
									// Any exception from the insert or launch ends up in the same
									// "cannot insert into album" toast that a null URI gives.
									ToastUtils.show(activity,
											getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
								}
								break;
							case 1:
								// Gallery pick uses request code 1; onActivityResult takes the
								// chosen image's URI from the result data.
								intent = new Intent(Intent.ACTION_PICK);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 1);
								break;
							}
						}
					});
			break;
		case R.id.rv_my_info_update_username:
			// Without a loaded user the nickname and sex editors are not opened, because the user
			// object itself is passed as the extra.
			if (user != null) {
				Intent updateUserNameIntent = new Intent();
				updateUserNameIntent.setClass(activity, EditNickNameActivity.class);
				updateUserNameIntent.putExtra("EditNickNameActivity.USER", user);
				startActivityWithAnim(updateUserNameIntent);
			}
			break;
		case R.id.rv_my_info_my_sex:
			if (user != null) {
				Intent updateUserSexIntent = new Intent();
				updateUserSexIntent.setClass(activity, EditSexActivity.class);
				updateUserSexIntent.putExtra("EditSexActivity.USER", user);
				startActivityWithAnim(updateUserSexIntent);
			}
			break;
		case R.id.rv_my_info_two_dimen_code:// 我的二维码
			// Passes the user's name, image, signature and id as separate extras to the QR code
			// screen.
			i.putExtra("name", user.name());
			i.putExtra("image", user.image());
			i.putExtra("signature", user.signature());
			i.putExtra("userid", user.userId());
			i.setClass(activity, MyTwoDimenCodeActivity.class);
			startActivityWithAnim(i);
			break;
		case R.id.rv_my_info_update_signatrue:
			Intent signatureIntent = new Intent();
			signatureIntent.setClass(activity, SignatureActivity.class);
			startActivityWithAnim(signatureIntent);
			break;
		// 等级
		case R.id.my_info_level:
			if (!CirclePresenter.isNetworkAvailable()) {
				ToastUtils.show(getActivity(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
				break;
			}
			// The level page is the points host plus "index", with username, token and a timestamp
			// appended by buildUrlWithParams.
			ActivityUtils.openUrl(activity, buildUrlWithParams(
					UrlConfig.HOST_VELDANIA_JF + "index"), null);
			break;
		// 安全中心
		case R.id.Layout_security_center:
			String url = "https://security.example/SecurityCenter/index";
			ActivityUtils.openUrl(activity, url, "interactWeb");

			break;
		case R.id.my_info_zsbalance:
			if (!CirclePresenter.isNetworkAvailable()) {
				ToastUtils.show(getActivity(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
				break;
			}
			ActivityUtils.openUrl(activity, buildUrlWithParams(UrlConfig.HOST_VELDANIA_COINS_BLANCE), null);
			break;
		// 积分
		case R.id.my_info_jfbalance:
			if (!CirclePresenter.isNetworkAvailable()) {
				ToastUtils.show(getActivity(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
				break;
			}
			ActivityUtils.openUrl(activity,buildUrlWithParams( UrlConfig.HOST_VELDANIA_JF_BLANCE), null);
			break;
		// 积分兑换
		case R.id.rv_info_godh:
			if (!CirclePresenter.isNetworkAvailable()) {
				ToastUtils.show(getActivity(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
				break;
			}
			String urlprm = UrlConfig.credits_exchange;
			// The token parameter is joined directly onto credits_exchange, so that constant
			// supplies any '?' or '&' in front of it.
			urlprm = urlprm + "token=" + user.token();
			ActivityUtils.openUrl(activity, urlprm, "interactWeb");
			break;
		// 充值
		case R.id.rv_info_gocz:
			EntNavigator.toRecharge(activity);
			break;
		// 移动街市
		case R.id.my_info_mobilestreet:
			// An empty Bundle array means the commerce screen is started with no extras.
			ActivityUtils.startActivity(activity, MyCommerceStreetActivity.class, new Bundle[0]);
			break;

		case R.id.my_download:
			Intent intent = new Intent();
			intent.setClass(activity, MyDownLoadActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_my_login:
			EnterpriseApi.toLogin(activity,true);
			break;
		// 注册
		case R.id.btn_my_reg:
			// LOGIN_TYPE "phonereg" opens the phone-number screen in registration mode, not login.
			Intent regIntent = new Intent(activity,
					LoginInputPhoneNumActivity.class);
			regIntent.putExtra("LOGIN_TYPE",
					"phonereg");
			startActivity(regIntent);
			activity.overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;
		// 设置
		case R.id.img_btn_title_activity_bar_setting:
			// This reuses the local `intent` declared in the my_download case; all cases of a
			// switch share one scope, so it is assigned here, not redeclared.
			intent = new Intent();
			intent.setClass(activity, SettingActivity.class);
			intent.putExtra("fragmentType", "");
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		default:
			break;
		}
	}

	public final void logout() {

		// Order of the teardown: jump with -2, broadcast ACTION_LOGOUT_TO_HOME, drop the cached
		// discover message, delete the stored user, then clear the login token.
		ActivityUtils.jumpTo(getActivity(),
				-2);
		Intent i = new Intent();
		i.setAction("ACTION_LOGOUT_TO_HOME");
		activity.sendBroadcast(i);
		AppConfigHelper.remove(
				"taskcenter_discovermsg");
		UserManager.getInstance().deleteUser(user);
		// removeLoginToken returns the third-party login type that was in use; an empty value
		// means a normal account login and skips the block below.
		String type = AccountInfo.removeLoginToken();

		// 调相应分享api
		if (!TextUtils.isEmpty(type)) {
			// THIRDTYPE.valueOf throws IllegalArgumentException for a non-empty string that names
			// no enum constant, so the stored type must match a constant exactly.
			switch (AccountInfo.THIRDTYPE.valueOf(type)) {
			case SINA_WEIBO:
				SinaWeiboHelper.unLoginOauth(activity);
				break;
			case TECENT_WEIBO:
				ShareHelper.resetOauth();
				WeiboOauthHelper.openQzoneWebOauth(activity);
				break;
			default:
				break;
			}
		}

		// The chat-service logout runs on the thread pool so its network work stays off the UI
		// thread.
		ThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// 退出登录
				ChatService.getInstance().logout(NetConfig.getInstance());
			}
		});
		// When the provider is enabled, the tab switches its layouts to the login prompt and the
		// tab switcher returns to tab 0.
		if (AppConfigProvider.isEnabled()) {
			updateLoginState();
			tabSwitcher.switchTab(0);
		}
		// Passing -1 to updateUnread runs after the chat logout is only queued, not finished.
		ChatService.getInstance().updateUnread(-1);
	}

	/**
	 * Appends username, token and a millisecond timestamp to the base URL. For base "h/x", user
	 * name "u1", token "t9" and time 1000, the result is "h/x?username=u1&token=t9&r=1000". The r
	 * value changes on every call, so each URL is distinct. The base must carry no query string of
	 * its own, and user must be non-null. Only the base URL is logged, not the full one.
	 */
	private String buildUrlWithParams(String url) {
		StringBuilder builder = new StringBuilder(url);
		builder.append("?username=").append(user.userName()).append("&token=")
				.append(user.token()).append("&r=")
				.append(System.currentTimeMillis());
		Logger.debug("URL APPEND=====>>", url);
		return builder.toString();
	}

	/**
	 * Shared launcher for screens that slide in with the left_in/left_out transition;
	 * overridePendingTransition must follow startActivity to affect that launch.
	 */
	private void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Sets the level text, e.g. level 3 with title "T" gives "LV3 T". Each score entry that
	 * reports isZSB sets the coin view and each that reports isJF sets the points view, so if
	 * several entries match, the last one wins. Values are formatted by NumberFormatter and
	 * colored through a font tag rendered by Html.fromHtml. A null points object leaves every view
	 * unchanged.
	 */
	public void integralSuccess(MyPoints points) {
		if (points != null) {
			List<JiFen> jifens = points.getScore();
			String textZsb = null;
			String textJF = null;

			levelTipView.setText("LV" + points.getUserlevel() + " "
					+ points.getUserleveltitle());
			for (JiFen jf : jifens) {
				if (jf.isZSB()) {
					textZsb = "<font color='#6eb8f8'>"
							+ NumberFormatter.format(jf.getNum()) + "</font>";
					zsbView.setText(Html.fromHtml(textZsb));
				}
				if (jf.isJF()) {
					textJF = "<font color='#6eb8f8'>"
							+ NumberFormatter.format(jf.getNum()) + "</font>";
					jfView.setText(Html.fromHtml(textJF));
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login layouts are switched before the user is read, so they follow
		// EnterpriseApi.isLogin() even when no user is stored.
		updateLoginState();
		user = UserManager.getInstance().getUser();
		if (user != null) {
			usernameView.setText(user.name());
			if (nicknameView != null) {
				nicknameView.setText(user.userName());
			}
			if (signatureView != null) {
				signatureView.setText(user.signature());
			}
			// Points are requested again on every resume, so balances refresh whenever the tab
			// comes back.
			circlePresenter.getIntegral(user.userName());

			// Fills the avatar from user.image() through the shared image loader and its options;
			// after an upload the same call runs again with the new URL.
			ImageLoaderHolder.imageLoader.displayImage(user.image(), headImageView,
					ImageLoaderHolder.displayOptions);
			// Sex code 1 shows female; 0 and any other value show male.
			switch (user.getSex()) {
			case 0:
				sexView.setText(R.string.my_info_sex_male);
				break;
			case 1:
				sexView.setText(R.string.my_info_sex_female);
				break;
			default:
				sexView.setText(R.string.my_info_sex_male);
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering depends on the provider being disabled and on a receiver having been set.
		if (!AppConfigProvider.isEnabled() && receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled camera, gallery or crop leaves every
		// view and the cache file unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					Uri photoUri = data.getData();
					startPhotoCrop(photoUri);
				}
				break;
			case 2:

				if (imageUri != null) {
					// The capture URI is turned into a file path; the EXIF rotation is read only
					// when a path is found, and the degree stays 0 otherwise.
					String picPath = IntentUtils.getPath(imageUri, activity);
					int degree = 0;
					if (!StringUtils.isEmpty(picPath)) {
						degree = BitmapUtils.readPictureDegree(picPath);
					}
					Matrix matrix = new Matrix();
					if (degree != 0)
						matrix.preRotate(degree);
					Logger.log("Huang",
							"imageFileUri != null--picPath=" + picPath);
					// The crop screen is started from a file URI to the captured image, or from its
					// MediaStore entry when no path is found.
					Uri photoUri = StringUtils.isEmpty(picPath) ? imageUri : Uri.fromFile(new File(picPath));
					startPhotoCrop(photoUri);

				} else {
					ToastUtils.show(activity, "图片获取异常", Toast.LENGTH_SHORT);
				}

				break;
			case 3:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop intent sets return-data, so the cropped image comes back as the
						// Bitmap in the "data" extra, not as a file.
						Bitmap photo = extras.getParcelable("data");
						// 处理图片分辨率太低
						int bw = photo.getWidth();
						int bh = photo.getHeight();
						// Each side under 100 px is raised to 100 while the other side is kept,
						// and scaling happens only if a side was too small. An 80x120 crop becomes
						// 100x120, and a 120x120 crop is left as it is.
						if (bw < 100)
							bw = 100;
						if (bh < 100)
							bh = 100;
						if (photo.getWidth() < 100 || photo.getHeight() < 100) {
							Bitmap bitmap = Bitmap.createScaledBitmap(photo,
									bw, bh, false);
							photo = bitmap;
						}

						// Try-with-resources closes the stream even if compress fails. An
						// IOException is only printed, so the exists() check below decides what
						// the user sees.
						try (FileOutputStream out = new FileOutputStream(headPhotoFile)) {
							photo.compress(Bitmap.CompressFormat.JPEG, 100,
									out);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Whether the upload goes ahead depends only on the cache file existing.
						boolean saved = headPhotoFile.exists();
						Logger.log("FAN", "setPicToView URL: "
								+ headPhotoFile.getAbsolutePath());
						if (!saved) {
							showToast(R.string.upload_photo_fail);
						} else {
							if (user != null) {
								// The dialog stays up until uploadSuccess, updateProfileSuccess or
								// onRequestFailed dismisses it.
								progressDialog.show();
								CirclePresenter.uploadPhoto(this, Long.valueOf(user.userId()),
										headPhotoFile);
							} else {
								showToast(R.string.token_error);
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void startPhotoCrop(Uri uri) {
		// Asks the system crop activity for a 1:1 selection scaled to 100x100 and returned inline
		// as "data"; the result comes back as request 3 in onActivityResult.
		Logger.log("FAN", "startPhotoZoom URL: " + uri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Deletes the cache file whatever the outcome. A non-empty URL is stored on the user and sent
	 * with the user's token and name to updateProfile, leaving the other two fields null. An empty
	 * URL shows the failure toast and closes the dialog.
	 */
	public void uploadSuccess(String url) {
		if (headPhotoFile.exists()) {
			headPhotoFile.delete();
		}
		Logger.log("FAN", "onFinish URL: " + url);
		if (!TextUtils.isEmpty(url)) {
			if (progressDialog != null)
				progressDialog.show();
			if (user != null) {
				user.image_$eq(url);
				circlePresenter.updateProfile(user.token(), url, user.name(), null, null);
			}
		} else {
			showToast(R.string.upload_photo_fail);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * Runs after the profile update: redisplays the avatar from the new URL, saves the user
	 * locally, then pushes the image to the chat service on the thread pool with type 4 before
	 * showing the success toast.
	 */
	public void updateProfileSuccess(RequestStatus status) {
		ImageLoaderHolder.imageLoader.displayImage(user.image(), headImageView,
				ImageLoaderHolder.displayOptions);
		UserManager.getInstance().saveUser(user);
		// 修改头像后上传更新头像
		ThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				ChatService
						.getInstance().updateUserInfo(4, 0L, user.image());
			}
		});
		showToast(R.string.upload_photo_success);
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Any failed request only closes the dialog and logs the method name; the user sees no toast
	 * and the avatar is left unchanged.
	 */
	@Override
	public final void onRequestFailed(String methodName, RequestStatus status) {
		if (progressDialog != null)
			progressDialog.dismiss();
		Log.v("Huang", "methodName error：" + methodName);
	}

}
