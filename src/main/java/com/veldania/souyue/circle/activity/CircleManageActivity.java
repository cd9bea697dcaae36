/*
 * Shows and edits one user's settings in a single circle, picked by the interest_id and token
 * extras: member count, circle logo and name, the privacy switch, and the user's photo, nickname
 * and signature in that circle. onCreate binds the views and starts loadManageInfo. Its reply
 * lands in getCricleManageInfoSuccess, which fills circleInfo, the field that later clicks and
 * results read. Edits go out through CirclePresenter, and replies come back through the matching
 * Success callbacks, which close the shared loadingDialog and refresh the views. A photo change
 * runs as a chain: camera or gallery, then crop, then file write and upload, then uploadSuccess,
 * then updateMemberImage, then uploadCricleManagePhotoSuccess.
 */
package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wangluoyingxiao.R;
import com.veldania.souyue.circle.model.CircleManageInfo;
import com.veldania.souyue.circle.ui.CircleNavigator;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ent.activity.BaseActivity;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.uikit.DialogUtils;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.BitmapUtils;
import com.veldania.souyue.utils.EssenceUtils;
import com.veldania.souyue.utils.IntentUtils;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import http.RequestStatus;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

/**
 * Acts as the click, switch, API-callback and retry listener at once, so every view and request in
 * this screen reports back to this single instance.
 */
public class CircleManageActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ApiCallback,LoadingHelper.LoadingCallback {

	private TextView memberNumView;// 圈友个数
	private ToggleButton privateToggle;// 加入圈子隐私信息公开状态的Toggle开关
	private ImageView myPhotoView;// 我的头像
	private TextView myNicknameView;// 我的昵称
	private TextView signatureView;// 我的个性签名
	private Button quitButton;// 退出圈子按钮
	private TextView titleView;// 页面title文本
	private RelativeLayout usersLayout;// 圈友

	// 我的头像编辑布局
	private RelativeLayout myPhotoLayout;
	// 我的昵称编辑布局
	private RelativeLayout myNicknameLayout;
	// 我的签名编辑布局
	private LinearLayout signatureLayout;
	
	// 我的话题布局
    private RelativeLayout myPostsLayout;
    // @我的布局
    private RelativeLayout atMePostsLayout;
    // 管理员工具布局
	private RelativeLayout adminToolsLayout;

	private boolean toggleChecked; // 隐私设置信息开关状态
	
	// 圈标布局
	private RelativeLayout logoLayout;
	private ImageView circleLogoView;// 圈标
	private TextView circleNameView;// 圈名称
	
	// 二维码布局
	private RelativeLayout qrcodeLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	// 加载圈子设置数据成功后圈友个数文本
	private static final String SUCCESS_MEMBERS_TEXT = "人";

	private ProgressDialog loadingDialog;
	/**
	 * Circle id from the launching intent, sent with every request and passed on to each child
	 * screen.
	 */
	private long interestId;
	private String token;
	
	// 上传图片成功后的URL
	private String photoUrl;
	/**
	 * Cache file that holds the cropped JPEG between the crop result and the upload; uploadSuccess
	 * deletes it.
	 */
	private File photoFile;
	private LoadingHelper loadingView;
	
	private CircleManageInfo circleInfo;
	
	private static final int REQUESTCODE_TAKE_CAMERA = 2;
	private static final int REQUEST_CODE_CUT_IMAGE = 3;// 裁剪图片
	private static final int REQUEST_CODE_LOCAL = 1;
	
	// 拍照图片保存URI
	Uri imageFileUri;
	/**
	 * Cropped bitmap kept until the upload reply, when it is shown as the new photo.
	 */
	private Drawable photoDrawable;
	private CirclePresenter circleApi;
	/**
	 * Stays false until the settings load. Until then, the quit button opens the confirmation
	 * dialog even for an admin.
	 */
	boolean isAdmin = false;

	/**
	 * Closes the screen, then plays the slide-right transition. The transition call only takes
	 * effect when it comes right after finish.
	 */
	public void onBackPressClick(View v) {
		finish();
		this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cricle_manage);
		circleApi = new CirclePresenter(this);
		
		Intent intent = getIntent();
		// Falls back to 1 when the launching intent carries no interest_id.
		interestId = intent.getLongExtra("interest_id", 1l);
		token = intent.getStringExtra("token");

		initImageLoader();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Retry taps on the loading view come back to onRetry on this activity.
		loadingView = new LoadingHelper(this, findViewById(R.id.ll_data_loading));
		loadingView.setRetryCallback(this);
		// Uses a fixed name in the cache dir, so each new photo overwrites the previous one.
		photoFile = new File(CircleManageActivity.this.getCacheDir(), "headphoto_");
		
		memberNumView = (TextView) findViewById(R.id.tv_cricle_member_num);
		privateToggle = (ToggleButton) findViewById(R.id.tb_cricle_protect_setting);
		myPhotoView = (ImageView) findViewById(R.id.iv_cricle_my_photo);
		myNicknameView = (TextView) findViewById(R.id.tv_cricle_my_nickname);
		signatureView = (TextView) findViewById(R.id.tv_cricle_instrudunce_me);
		quitButton = (Button) findViewById(R.id.btn_cricle_quit);
		titleView = (TextView) findViewById(R.id.activity_bar_title);
		titleView.setText(R.string.cricle_manage_title_setting_text);
		usersLayout = (RelativeLayout) findViewById(R.id.rl_cricle_setting_users);
		
		myPhotoLayout = (RelativeLayout) findViewById(R.id.rl_cricle_my_photo_layout);
		myNicknameLayout = (RelativeLayout) findViewById(R.id.rl_cricle_my_nickname_layout);
		signatureLayout = (LinearLayout) findViewById(R.id.ll_cricle_instrudunce_me_layout);
		myPostsLayout = (RelativeLayout) findViewById(R.id.rl_cricle_my_posts_setting);
		atMePostsLayout = (RelativeLayout) findViewById(R.id.rl_cricle_at_me_posts_setting);
		adminToolsLayout = (RelativeLayout) findViewById(R.id.rl_cricle_admin_tools);
		
		logoLayout=(RelativeLayout) findViewById(R.id.re_logo);
		qrcodeLayout=(RelativeLayout) findViewById(R.id.circle_qrcode);
		circleLogoView = (ImageView) findViewById(R.id.iv_circlelogo);
		circleNameView = (TextView) findViewById(R.id.circlename);

		myPhotoLayout.setOnClickListener(this);
		myNicknameLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		// Attached before loading. getCricleManageInfoSuccess detaches it while it sets the loaded
		// state and reattaches it afterwards.
		privateToggle.setOnCheckedChangeListener(this);
		myPostsLayout.setOnClickListener(this);
		atMePostsLayout.setOnClickListener(this);
		usersLayout.setOnClickListener(this);
		adminToolsLayout.setOnClickListener(this);
		logoLayout.setOnClickListener(this);
		qrcodeLayout.setOnClickListener(this);
		// Runs last, after every view is bound, because the success callback writes straight into
		// those views.
		loadManageInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * One option set for every displayImage call here: memory and disk cache, with corners rounded
	 * at radius 10.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	/**
	 * Offline shows the error view and sends nothing. Otherwise the request's reply arrives in
	 * getCricleManageInfoSuccess, or in onRequestFailed on failure.
	 */
	private void loadManageInfo() {
		if (!circleApi.isNetworkAvailable()) {
			loadingView.showError();
		} else {
			ApiRequestManager.getInstance().getCircleManageInfo(circleApi, interestId, token);
		}
	}
	
	/**
	 * Status 200 with a JSON body rebuilds circleInfo and every profile row. Any other status
	 * shows the error view. Status 200 with a null body only hides the loading view and keeps the
	 * old state.
	 */
	public void getCricleManageInfoSuccess(NetResponse res, RequestStatus status) {
		loadingView.hideLoading();
		if (res.getStatusCode() == 200) {
			JsonObject jobj = res.getJson();
			if (jobj != null) {
				circleInfo = new Gson().fromJson(jobj, new TypeToken<CircleManageInfo>() {
				}.getType());
				// The count comes from the parsed info; for example, member_count 12 shows "12"
				// plus the suffix.
				memberNumView.setText(String.valueOf(circleInfo.getMember_count()) + SUCCESS_MEMBERS_TEXT);
				int is_private = circleInfo.getIs_private();
				circleNameView.setText(circleInfo.getInterest_name());
				
				imageLoader.displayImage(circleInfo.getInterest_logo(), circleLogoView, imageOptions);
				// is_private 0 fills the profile rows from the global user. Any other value uses
				// the circle's own nickname, signature and image, and keeps the current image when
				// that image is null.
				// The toggle takes the loaded state with its listener off, so loading sends no
				// privacy write of its own.
				privateToggle.setOnCheckedChangeListener(null);
				if (is_private == 0) {
					privateToggle.setChecked(false);
					privateToggle.setBackgroundResource(R.drawable.cricle_switch_close);
					imageLoader.displayImage(EnterpriseApi.getInstance().getUser().image(), myPhotoView, imageOptions);
					myNicknameView.setText(EnterpriseApi.getInstance().getUser().name());
					signatureView.setText(EnterpriseApi.getInstance().getUser().signature());
				} else {
					privateToggle.setChecked(true);
					privateToggle.setBackgroundResource(R.drawable.cricle_switch_open);
					
					if(circleInfo.getImage() != null){
						imageLoader.displayImage(circleInfo.getImage(), myPhotoView, imageOptions);
					}

					myNicknameView.setText(circleInfo.getNickname());
					signatureView.setText(circleInfo.getSignature());
				}
				privateToggle.setOnCheckedChangeListener(this);
				// Admin tools are hidden for non-admins. No code shown here makes them visible
				// again on a later reload.
				isAdmin = circleInfo.isIs_admin();
				if(!isAdmin) adminToolsLayout.setVisibility(View.GONE);
			}
		} else {
			loadingView.showError();
		}
	}

	/**
	 * The network check comes first, so any click while offline only shows a toast, even for
	 * screens that need no request.
	 */
	public void onClick(final View v) {
		if (!circleApi.isNetworkAvailable()) {
			CircleNavigator.showToast(this, R.string.cricle_manage_networkerror);
			return;
		}
		
		switch (v.getId()) {
			// 圈标
			case R.id.re_logo:
				ActivityUtils.openDetail(CircleManageActivity.this, interestId, 1);
				break;
			// 二维码
			case R.id.circle_qrcode:
				// The QR screen needs the loaded circle name and logo, so nothing opens until
				// circleInfo is set.
				if (circleInfo != null)
					ActivityUtils.startCircleQrCode(CircleManageActivity.this, circleInfo.getInterest_name(), interestId, circleInfo.getInterest_logo());
				else
					CircleNavigator.showToast(this, R.string.cricle_manage_networkerror);
				break;
			// 圈友
			case R.id.rl_cricle_setting_users:
		            if(circleInfo == null) {
		                CircleNavigator.showToast(this, R.string.cricle_manage_networkerror);
		            }
		        break;
			// 点击退出社群
			case R.id.btn_cricle_quit:
				// 弹出提示对话框
				if (isAdmin) {
					CircleNavigator.showToast(this, R.string.cricle_admin_no_quit_setting_text);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.cricle_manage_upload_quit_dialog_title);
					builder.setMessage(R.string.cricle_manage_upload_quit_dialog_content);
					builder.setPositiveButton(R.string.cricle_manage_edit_quit_dialog_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									loadingDialog.setMessage(getStringRes(R.string.cricle_manage_update_logouting));
									loadingDialog.show();
									// The progress dialog stays open until updateQuitCricleSuccess
									// or onRequestFailed dismisses it.
									circleApi.interestDelete(interestId, token);
								}
							});
					builder.setNegativeButton(R.string.cricle_manage_edit_quit_dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					AlertDialog quitDialog = builder.create();
					quitDialog.show();
				}
				break;
			// 点击我的话题布局
            case R.id.rl_cricle_my_posts_setting:
            if(circleInfo != null) {
                Intent mypostIntent = new Intent(CircleManageActivity.this, CircleVCardActivity.class);
                mypostIntent.putExtra("open_mode", 17);
                mypostIntent.putExtra("member_id", circleInfo.getMember_id());
                // Long.parseLong throws if the stored user id is not a decimal number.
                mypostIntent.putExtra("user_id", Long.parseLong(UserManager.getInstance().getUserId()));
                mypostIntent.putExtra("interest_id", interestId);
                // The circle-specific profile goes along only when is_private is 1. For any other
                // value the card gets just the ids.
                if(circleInfo.getIs_private() == 1) {
                    mypostIntent.putExtra("bg_image", circleInfo.getBg_image());
                    mypostIntent.putExtra("image", circleInfo.getImage());
                    mypostIntent.putExtra("nickname", circleInfo.getNickname());
                    mypostIntent.putExtra("signature", circleInfo.getSignature());
                }
                // Request code 10 matches the case in onActivityResult that copies a changed
                // bg_image back into circleInfo.
                startActivityForResult(mypostIntent, 10);
            } else {
                CircleNavigator.showToast(this, R.string.cricle_manage_networkerror);
            }
            break;
            // 点击@我的
            case R.id.rl_cricle_at_me_posts_setting:
                // Unlike the neighbouring rows, this one does not need circleInfo and opens even
                // before the settings load.
                Intent atmeIntent = new Intent();
                atmeIntent.setClass(CircleManageActivity.this, IncludingMePostsActivity.class);
                atmeIntent.putExtra("interest_id", interestId);
                atmeIntent.putExtra("oper_type", 2);
                atmeIntent.putExtra("token", token);
                startActivity(atmeIntent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            
            // 点击我的头像
            case R.id.rl_cricle_my_photo_layout:
                // 判断是否是非公开信息
                if (privateToggle.isChecked()) {
                    // 弹出对话框
                    DialogUtils.showPickDialog(CircleManageActivity.this,
                            getString(R.string.cricle_manage_pick_dialog_title),
                            getResources().getStringArray(R.array.picks_item),
                            null,
                            new DialogUtils.OnPickListener() {
                                // whichButton follows the order of R.array.picks_item: 0 starts
                                // the camera, 1 opens the gallery.
                                public void onClick(int whichButton) {
                                    switch (whichButton) {
                                        case 0:
                                            try {
                                                // Inserting an empty row reserves a MediaStore URI
                                                // for the camera to write into. A null URI or any
                                                // exception ends in the album-error toast.
                                                imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        new ContentValues());
                                                if (imageFileUri != null) {
                                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                                                    // Checked before starting, because
                                                    // startActivityForResult throws
                                                    // ActivityNotFoundException when no app handles the
                                                    // capture intent.
                                                    if (IntentUtils.isIntentAvailable(CircleManageActivity.this, cameraIntent)) {
                                                        startActivityForResult(cameraIntent,
                                                                REQUESTCODE_TAKE_CAMERA);
                                                    }
                                                    else {
                                                        ToastUtils.show(CircleManageActivity.this,
                                                                getString(R.string.dont_have_camera_app),
                                                                Toast.LENGTH_SHORT);
                                                    }
                                                }
                                                else {
                                                    ToastUtils.show(CircleManageActivity.this,
                                                                    getString(R.string.cant_insert_album),
                                                                    Toast.LENGTH_SHORT);
                                                }
                                            }
                                            catch (Exception e) {
                                                ToastUtils.show(CircleManageActivity.this,
                                                                getString(R.string.cant_insert_album),
                                                                Toast.LENGTH_SHORT);
                                            }
                                            break;
                                        case 1:
                                            // The picked image's URI returns under
                                            // REQUEST_CODE_LOCAL and goes straight to cropping.
                                            Intent intent = new Intent(Intent.ACTION_PICK);
                                            intent.setDataAndType(
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    "image/*");
                                            startActivityForResult(intent, REQUEST_CODE_LOCAL);
                                            break;
                                    }
                                }
                            });
                } else {
                    CircleNavigator.showToast(this,
                            R.string.cricle_isprivate_noopen_setting_text);
                }
                break;
            
            // 点击我的昵称
            case R.id.rl_cricle_my_nickname_layout:
                // 判断是否是非公开信息
                if (privateToggle.isChecked()) {
                    // The nickname editor replies with result code 2, which onActivityResult
                    // handles whatever the request code is.
                    String nickname = circleInfo.getNickname();
                    Intent editNickNameIntent = new Intent();
                    editNickNameIntent.setClass(CircleManageActivity.this,
                            CircleManageNikeNameSettingActivity.class);
                    editNickNameIntent.putExtra("nickname", nickname);
                    editNickNameIntent.putExtra("interest_id", interestId);
                    editNickNameIntent.putExtra("oper_type", 2);
                    editNickNameIntent.putExtra("token", token);
                    startActivityForResult(editNickNameIntent, 1);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    CircleNavigator.showToast(this,
                            R.string.cricle_isprivate_noopen_setting_text);
                }
                break;
            // 点击我的个人签名
            case R.id.ll_cricle_instrudunce_me_layout:
                // 判断是否是非公开信息
                if (privateToggle.isChecked()) {
                    // The signature editor replies with result code 1, handled in onActivityResult
                    // apart from the request code.
                    String signature = circleInfo.getSignature();
                    Intent editSignatureIntent = new Intent();
                    editSignatureIntent.setClass(CircleManageActivity.this,
                            CircleManageSignatureSettingActivity.class);
                    editSignatureIntent.putExtra("signature", signature);
                    editSignatureIntent.putExtra("interest_id", interestId);
                    editSignatureIntent.putExtra("oper_type", 3);
                    editSignatureIntent.putExtra("token", token);
                    startActivityForResult(editSignatureIntent, 0);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    CircleNavigator.showToast(this,
                            R.string.cricle_isprivate_noopen_setting_text);
                }
                break;

			default:
				break;
		}
	}

	/**
	 * isChecked is final so the dialog buttons below can still read the value the switch had when
	 * the dialog opened.
	 */
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		toggleChecked = isChecked;
		switch (buttonView.getId()) {
			// 点击加入圈子隐私信息公开状态Toggle开关
			case R.id.tb_cricle_protect_setting:
				if (!circleApi.isNetworkAvailable()) {
					privateToggle.setChecked(!isChecked);
					CircleNavigator.showToast(this, R.string.cricle_manage_networkerror);
				} else {
					if (isChecked) {
						// Turning the switch on sends 1 at once. Turning it off sends 0 only after
						// the user confirms.
						circleApi.updatePrivateSetting(interestId, 1, token);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.cricle_isprivate_edit_setting_dialog_title);
						builder.setMessage(R.string.cricle_isprivate_edit_setting_dialog_msg);
						builder.setPositiveButton(R.string.cricle_manage_edit_quit_dialog_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// A successful reply reaches
										// updatePrivateInfoSettingSuccess, which reloads the whole
										// settings page.
										circleApi.updatePrivateSetting(interestId, 0, token);
									}
								});
						builder.setNegativeButton(R.string.cricle_manage_edit_quit_dialog_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Turning the switch back on runs through onCheckedChanged
										// again with true, which sends the setting 1.
										privateToggle.setChecked(!isChecked);
										dialog.dismiss();
									}
								});
						AlertDialog changeStateDialog = builder.create();
						changeStateDialog.show();
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * RESULT_OK branches by request code. The custom result codes 1 and 2 come from the signature
	 * and nickname editors and are matched no matter which request they answer.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_LOCAL:
					if (data != null) {
						Uri selectedImage = data.getData();
						startCrop(selectedImage);
					}
					break;
				case REQUESTCODE_TAKE_CAMERA:
					if (imageFileUri != null) {
						// The path lets the code read the photo's rotation, and an empty path
						// leaves the degree at 0.
						String picPath = IntentUtils.getPath(imageFileUri, this);
						int degree = 0;
						if (!StringUtils.isEmpty(picPath))
							degree = BitmapUtils.readPictureDegree(picPath);
						Matrix matrix = new Matrix();
						if (degree != 0)
							matrix.preRotate(degree);
						Logger.log("Huang", "imageFileUri != null--picPath=" + picPath);
						// Without a path the camera's URI itself is cropped.
						Uri uri = StringUtils.isEmpty(picPath) ? imageFileUri : Uri.fromFile(new File(picPath));
						startCrop(uri);
					} else {
						ToastUtils.show(this, "图片获取异常", Toast.LENGTH_SHORT);
					}
					break;
				case REQUEST_CODE_CUT_IMAGE:
					// 处理结果
					if (data != null) {
						loadingDialog.setMessage(getStringRes(R.string.data_loading));
						loadingDialog.show();
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							// Because startCrop asks for return-data, the cropped bitmap (100 by
							// 100) comes back in the extras under "data" instead of in a file.
							Bitmap photo = bundle.getParcelable("data");
							photoDrawable = new BitmapDrawable(photo);
							// Writes the bitmap as JPEG at quality 100. Try-with-resources closes
							// the stream even when compress or the write throws.
							try (FileOutputStream out = new FileOutputStream(photoFile)) {
								photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// If the file is missing after the write, the upload is skipped and
							// the error toast shows.
							boolean hasFile = photoFile.exists();
							Logger.log("FAN", "setPicToView URL: " + photoFile.getAbsolutePath());
							if (!hasFile) {
								showErrorToast(R.string.cricle_manage_upload_photo_fail);
								return;
							}
							// The returned download URL is handled in uploadSuccess.
							CirclePresenter.uploadPhoto(CircleManageActivity.this, 0L, photoFile);
						}
					}
					break;
				case 10:
				    if(data != null) {
				        String bg_image = data.getStringExtra("bg_image");
				        // Only a non-empty bg_image replaces the stored one, so an empty or
				        // missing extra keeps the current value.
				        if(bg_image != null && !"".equals(bg_image)) {
				            circleInfo.setBg_image(bg_image);
				        }
				    }
				    break;
				default:
					break;
			}
		} else if (resultCode == 1) {
			// Result code 1 carries the new signature; it updates the view and circleInfo so the
			// next edit starts from it.
			String new_signature = data.getStringExtra("NEW_SIGNATURE");
			signatureView.setText(new_signature);
			circleInfo.setSignature(new_signature);
		} else if (resultCode == 2) {
			// Result code 2 carries the new nickname and updates both the row and circleInfo.
			String new_nikename = data.getStringExtra("NEW_NIKENAME");
			myNicknameView.setText(new_nikename);
			circleInfo.setNickname(new_nikename);
		}
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 100 by 100 pixels and returned
	 * as bitmap data. The result comes back under REQUEST_CODE_CUT_IMAGE.
	 */
	private void startCrop(Uri URI) {		
		Intent intent = new Intent("com.android.camera.action.CROP"); // 剪裁图片
		intent.setDataAndType(URI, "image/*");
		// 设置剪裁
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CUT_IMAGE);
	}
	
	/**
	 * Deletes the temp file first, whatever the outcome. An empty URL counts as a failed upload
	 * and closes the dialog. Otherwise the URL is kept and sent as the member image, and the
	 * dialog stays open until uploadCricleManagePhotoSuccess.
	 */
	public void uploadSuccess(String downloadUrl) {
		if (photoFile.exists()) {
			photoFile.delete();
		}
		Logger.log("FAN", "onFinish URL: " + downloadUrl);
		if (TextUtils.isEmpty(downloadUrl)) { // 上传失败
			showErrorToast(R.string.cricle_manage_upload_photo_fail);
			if (loadingDialog != null) loadingDialog.dismiss();
		} else { // 上传成功
			photoUrl = downloadUrl;
			circleApi.updateMemberImage(interestId, 1, photoUrl, token);
		}
	}
	
	/**
	 * 更新圈子头像
	 */
	public void uploadCricleManagePhotoSuccess(NetResponse res, RequestStatus status) {
		// Closes the dialog opened when the crop result arrived.
		if (loadingDialog != null) loadingDialog.dismiss();
		boolean isSucc = isResponseSuccess(res, status);
		// The cropped drawable is shown at once, even on failure. On success it is then replaced
		// by the uploaded URL, and circleInfo takes that URL so the card screen gets the new
		// image.
		myPhotoView.setImageDrawable(photoDrawable);
		if (isSucc) {
			if (!TextUtils.isEmpty(photoUrl)) {
				imageLoader.displayImage(photoUrl, myPhotoView, imageOptions);
				circleInfo.setImage(photoUrl);
				CircleNavigator.showToast(this, R.string.cricle_manage_upload_photo_success);
			}
		} else {
			CircleNavigator.showToast(this, R.string.cricle_manage_upload_photo_fail);
		}
	}

	public void updateQuitCricleSuccess(NetResponse res, RequestStatus status) {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		// Reads "result" as the integer 200, unlike isResponseSuccess, which reads it as a
		// boolean.
		if (res.getJson().get("result").getAsInt() == 200) {
			CircleNavigator.showToast(this, R.string.cricle_manage_upload_quit_success);

			// Sets the "update" flag and calls EssenceUtils.refresh before closing the screen.
			AppConfigHelper.putBoolean("update", true);
			EssenceUtils.refresh();
			finish();
		} else {
			CircleNavigator.showToast(this, R.string.cricle_manage_upload_quit_failed);
		}
	}
	
	public void updatePrivateInfoSettingSuccess(NetResponse res,RequestStatus status) {
		
		if (loadingDialog != null)
			loadingDialog.dismiss();
		// A successful reply reloads the whole settings page, so the profile rows switch to the
		// source that matches the new privacy value.
		boolean result = isResponseSuccess(res, status);
		if (result) {
			// 修改成功时更新界面和成员信息
			if (!circleApi.isNetworkAvailable()) {
				CircleNavigator.showToast(this, R.string.cricle_manage_networkerror);
			} else {
				loadManageInfo();
			}
		} else {
			CircleNavigator.showToast(this, R.string.cricle_isprivate_edit_setting_failed);
		}
	}
	
	/**
	 * 头像错误提示更新
	 */
	private void showErrorToast(int errorStr) {
		// Shows a toast on the current activity with the upload-failed text.
		ToastUtils.show(CircleManageActivity.this, getResources().getString(R.string.cricle_manage_upload_photo_fail), Toast.LENGTH_SHORT);
	}

	public final String getStringRes(int id) {
		return getResources().getString(id);
	}

    @Override
    public final void onRequestFailed(String url, RequestStatus requestStatus) {
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingView.hideLoading();
    }

    /**
     * True only when the HTTP status is 200 and the JSON "result" is the boolean true. A status of
     * 500 returns false without reading the body, and a status of 200 with result false returns
     * false.
     */
    public static boolean isResponseSuccess(NetResponse res, RequestStatus requestStatus){
        if (res.getStatusCode() != 200) {
            return false;
        }
        return res.getJson().get("result").getAsBoolean();
    }

    @Override
    public final void onRetry() {
        if (!circleApi.isNetworkAvailable()) {
            loadingView.showError();
        } else {
            loadManageInfo();
        }
    }
}
