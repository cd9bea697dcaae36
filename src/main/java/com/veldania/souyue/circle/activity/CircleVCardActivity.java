/*
 * Shows a circle member's card: a header with avatar, background image, nickname and signature,
 * followed by a paged list of that member's posts, and in open mode 17 lets the member replace the
 * background. onCreate reads the launch extras, then either shows the member info from them or
 * requests it, and requests the first page of posts. Request results arrive in the public
 * ...Success methods and in onRequestFailed, which tells requests apart by method name. postItems
 * is shared by the adapter, the row click handler, the broadcast receiver and onActivityResult.
 * Changing the background runs showPickDialog, then camera or gallery, then startCrop, then
 * upload, then uploadSuccess, then setBgImg, and finally setbgimgSuccess.
 */
package com.veldania.souyue.circle.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.uikit.DialogUtils;
import com.veldania.souyue.utils.BitmapUtils;
import com.veldania.souyue.utils.EssenceUtils;
import com.veldania.souyue.utils.IntentUtils;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import app.forum.DateUtils;
import http.RequestStatus;
import query.CircleQuery;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈成员名片:展示成员信息与帖子列表,open_mode 为 17 时可修改背景图片
 */
public class CircleVCardActivity extends BaseActivity implements ApiCallback {
	/**
	 * Read from the open_mode extra with 16 as the default; onResume sets the title for 16 or 17,
	 * and only 17 makes bgView clickable.
	 */
	private int openMode; // 打开模式, 默认为成员名片
	/**
	 * Zero means the member is not yet known: the background click refuses to open the picker
	 * until this is nonzero, and setBgImg sends this value.
	 */
	private long memberId = 0;
	private long userId;
	private long interestId;
	/**
	 * Set in onScroll to the last visible list position, header and footer included; used both to
	 * detect a visible footer and to restore the scroll position after a page is appended.
	 */
	private int lastVisibleIndex = 0;
	private int visibleCount = 0;
	private String fromSource;
	/**
	 * While true, onScroll shifts lastVisibleIndex one position further.
	 */
	private boolean headerAdded = false;

	private RelativeLayout headerView;
	private TextView titleView, nicknameView, descriptionView;
	private ImageView iconView, bgView;
	private ListView listView;
	private View footerView;
	private PostAdapter adapter;

	/**
	 * Holds only posts; list position p shows postItems.get(p - 1) because the header takes
	 * position 0.
	 */
	private List<CircleResponseResultItem> postItems = new ArrayList<CircleResponseResultItem>();
	private ProgressDialog progressDialog;
	private CirclePresenter circleRequester;
	private RelativeLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_vcard);
		titleBar = (RelativeLayout) findViewById(R.id.rl_circle_vcard_title);
		titleView = (TextView) findViewById(R.id.tv_circle_vcard_title);
		listView = (ListView) findViewById(R.id.lv_circle_vcard_list);
		headerView = (RelativeLayout) View.inflate(this, R.layout.circle_vcard_header, null);
		iconView = (ImageView) headerView.findViewById(R.id.iv_circle_vcard_icon);
		nicknameView = (TextView) headerView.findViewById(R.id.tv_circle_vcard_nickname);
		descriptionView = (TextView) headerView.findViewById(R.id.tv_circle_vcard_description);
		bgView = (ImageView) headerView.findViewById(R.id.iv_circle_vcard_bg);
		footerView = View.inflate(this, R.layout.ent_refresh_footer, null);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		// Temporary file for the cropped JPEG; it is written in onActivityResult request 3,
		// uploaded, and deleted in uploadSuccess.
		bgImageFile = new File(getCacheDir(), "bgimage_");
		imageLoader = ImageLoader.getInstance();

		adapter = new PostAdapter();
		// Header and footer are added before setAdapter; on older Android versions ListView
		// rejects addHeaderView once an adapter is set.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list holds n posts plus header and footer, so the footer is at position n +
				// 1. With 10 posts the footer is position 11, and lastVisibleIndex 11 gives 12 ==
				// 10 + 2, which triggers the next page.
				int itemsLastIndex = adapter.getCount();
				if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex + 1 == itemsLastIndex + 2) {
					if (canLoadMore) {
						// Cleared before the request so later idle events cannot send a duplicate
						// request; getMemberPostListSuccess sets it back after appending.
						canLoadMore = false;
						circleRequester.getMemberPostList(userId, interestId, pageIndex, 10);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				// Example: firstVisibleItem 3 and visibleItemCount 5 give last visible position 7.
				lastVisibleIndex = (firstVisibleItem + visibleItemCount) - 1;
				if (headerAdded) {
					lastVisibleIndex = lastVisibleIndex + 1;
				}
			}

		});
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the header, so post rows are shifted by one relative to postItems; the
				// footer row after them opens nothing.
				if (position != 0 && position <= postItems.size()) {
					// 打开帖子详情
					CircleResponseResultItem item = postItems.get(position - 1);
					if (item != null) {
						Intent intent = new Intent(CircleVCardActivity.this, DetailActivity.class);
						intent.putExtra("blog_id", item.getBlog_id());
						intent.putExtra("interest_id", item.getInterest_id());
						intent.putExtra("nickname", nickname);
						// The detail screen's result comes back through onActivityResult, where
						// result code 402 carries edits and deletes whatever the request code.
						startActivityForResult(intent, 0);
					}
				}
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			// Missing numeric extras fall back to 16 and 0, so a card opened without member_id
			// starts with memberId 0.
			openMode = intent.getIntExtra("open_mode", 16);
			memberId = intent.getLongExtra("member_id", 0);
			userId = intent.getLongExtra("user_id", 0);
			interestId = intent.getLongExtra("interest_id", 0);
			// Compared with "fromEssence" in onBackPressed to pick the back behaviour.
			fromSource = getIntent().getStringExtra("fromEssence");
			bgImage = intent.getStringExtra("bg_image");
			headImage = intent.getStringExtra("image");
			nickname = intent.getStringExtra("nickname");

			signature = intent.getStringExtra("signature");

		}
		if (openMode == 17) {
			// 此模式下可设置(修改)成员背景
			bgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (memberId != 0) {
						// 获取成员信息成功
						showPickDialog();
					} else {
						ToastUtils.show(CircleVCardActivity.this, "页面初始化中...", Toast.LENGTH_SHORT);
					}

				}
			});
		} else {
			bgView.setClickable(false);
		}
		// 请求成员信息
		circleRequester = new CirclePresenter(this);
		bitmapCache = new CircleQuery(this);

		// The member info request is skipped only when all four extras are present; memberId then
		// stays at the member_id extra, since nothing else sets it.
		if (bgImage != null && headImage != null && nickname != null && signature != null) {
			showMemberInfo(bgImage, headImage, nickname, signature);
		} else {
			String token = UserManager.getInstance().getToken();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("member_id", memberId);
			params.put("interest_id", interestId);
			params.put("token", token);
			// The response is handled in getMemberInfoSuccess, and a failure is reported to
			// onRequestFailed as "getMemberInfo".
			ApiRequestManager.getInstance().getMemberInfo(circleRequester, params);
		}
		// 请求成员帖子列表
		circleRequester.getMemberPostList(userId, interestId, pageIndex, 10);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NEW_POST");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(newPostReceiver, filter);
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (openMode == 16) {
			titleView.setText("圈成员名片");
		} else if (openMode == 17) {
			titleView.setText("我的圈内发帖");
		}
		titleBar.invalidate();
	}

	public void getMemberInfoSuccess(NetResponse response, RequestStatus status) {
		if (response != null) {
			try {
				JsonObject dataJson = response.getJson();
				if (dataJson != null) {

					// Absent keys give "" through getJsonString, and showMemberInfo then leaves
					// that image unchanged.
					showMemberInfo(getJsonString(dataJson, "bg_image"), getJsonString(dataJson, "image"), getJsonString(dataJson, "nickname"),
							getJsonString(dataJson, "signature"));
					// Runs after the info is shown. If member_id is absent, parsing "" throws, the
					// catch shows the failure toast and memberId keeps its old value.
					memberId = Long.parseLong(getJsonString(dataJson, "member_id"));
				}
			} catch (Exception e) {
				ToastUtils.show(this, "成员信息获取失败", Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * Returns "" rather than null for an absent key, so callers can compare against "".
	 */
	private static String getJsonString(JsonObject jsonObject, String key) {
		JsonElement element = jsonObject.get(key);
		if (element == null) {
			return "";
		}
		return element.getAsString();
	}

	public void getMemberPostListSuccess(NetResponse response, RequestStatus status) {
		if (response != null) {

			// The body is parsed as a JSON array of post items.
			List<CircleResponseResultItem> items = new Gson().fromJson(response.getBody(), new TypeToken<List<CircleResponseResultItem>>() {
			}.getType());
			// An empty page ends paging: the footer is hidden and canLoadMore stays false.
			if (items.size() <= 0) {
				ToastUtils.show(this, R.string.tem_no_posts, Toast.LENGTH_SHORT);
				footerView.setVisibility(View.GONE);
				return;
			} else if (items != null && items.size() > 0) {
				// Fewer than 10 items means this is the last page. Removing the footer stops
				// scroll loading, since n posts plus the header give a last position of n, and n +
				// 1 never equals n + 2.
				if (items.size() < 10) {
					ToastUtils.show(this, "全部已加载", Toast.LENGTH_SHORT);
					listView.removeFooterView(footerView);
				}
			} else {
				ToastUtils.show(this, R.string.cricle_no_more_data, Toast.LENGTH_SHORT);
				listView.removeFooterView(footerView);
				return;
			}
			if (postItems == null) {
				postItems = items;
			} else {
				postItems.addAll(items);
			}
			adapter.notifyDataSetChanged();
			// lastVisibleIndex - visibleCount + 1 is the first visible position, so the view stays
			// put after appending. Example: last 11 and 6 visible gives 6.
			listView.setSelection((lastVisibleIndex - visibleCount) + 1);
			canLoadMore = true;
			// Advanced only after a page is appended, so a failed request repeats the same page
			// index.
			pageIndex++;
		}

	}

	/**
	 * Each image is taken from the CircleQuery cache first and otherwise loaded from its URL; a
	 * null or empty URL leaves that view showing whatever it had before.
	 */
	private void showMemberInfo(String bg_image, String image, String nickname, String signature) {
		Bitmap bitmap;
		if (!"".equals(image) && image != null) {
			bitmap = bitmapCache.getBitmap(image);
			if (bitmap == null) {
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, image, iconView, com.veldania.souyue.im.util.DisplayOptions.avatarOptions);
			} else {
				iconView.setImageBitmap(bitmap);
			}
		}
		if (!"".equals(bg_image) && bg_image != null) {
			bitmap = bitmapCache.getBitmap(bg_image);
			if (bitmap == null) {
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, bg_image, bgView, com.veldania.souyue.im.util.DisplayOptions.withDefaultImage(R.drawable.circle_vcard_default_top_bg));
			} else {
				bgView.setImageBitmap(bitmap);
			}
		}
		nicknameView.setText(nickname);
		descriptionView.setText(signature);
	}

	/**
	 * The view is made visible first because bindPostImages hides unused slots on recycled rows.
	 */
	private static void loadImage(ImageView imageView, String url) {
		imageView.setVisibility(View.VISIBLE);
		PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, url, imageView, com.veldania.souyue.im.util.DisplayOptions.thumbnailOptions);
	}

	/**
	 * Counts only posts; the ListView supplies the header and footer rows. getItem returns null,
	 * so the click listener reads postItems directly.
	 */
	class PostAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return postItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostViewHolder holder;

			if (convertView == null) {
				// A new row is inflated only when none is recycled; its holder is stored in the
				// tag so recycled rows skip the findViewById lookups.
				convertView = View.inflate(CircleVCardActivity.this, R.layout.circle_vcard_post_item, null);
				holder = new PostViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_circle_vcard_item_title);
				holder.briefView = (TextView) convertView.findViewById(R.id.tv_circle_vcard_item_brief);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_circle_vcard_time);
				holder.goodNumView = (TextView) convertView.findViewById(R.id.tv_circle_vcard_up);
				holder.commentView = (TextView) convertView.findViewById(R.id.tv_circle_vcard_comment);

				holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_circle_vcard_item_content_imgs);
				holder.imageRow = (LinearLayout) convertView.findViewById(R.id.ll_circle_vcard_item_content_imgs);
				holder.image1View = (ImageView) convertView.findViewById(R.id.iv_circle_vcard_item_content_img1);
				holder.image2View = (ImageView) convertView.findViewById(R.id.iv_circle_vcard_item_content_img2);
				holder.image3View = (ImageView) convertView.findViewById(R.id.iv_circle_vcard_item_content_img3);
				holder.image4View = (ImageView) convertView.findViewById(R.id.iv_circle_vcard_item_content_img4);

				convertView.setTag(holder);
			} else {
				holder = (PostViewHolder) convertView.getTag();
			}

			CircleResponseResultItem item = postItems.get(position);
			// Visibility is set in both branches because a recycled row may still carry the
			// previous post's state.
			if (!"".equals(item.getTitle()) && item.getTitle() != null) {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(item.getTitle());
			} else {
				holder.titleView.setVisibility(View.GONE);
			}
			holder.briefView.setText(item.getBrief());
			// The numeric create time is turned into a string for DateUtils.formatTime.
			holder.timeView.setText(DateUtils.formatTime(item.getCreate_time() + ""));
			holder.goodNumView.setText(item.getGood_num() + "");
			holder.commentView.setText(item.getFollow_num() + "");

			bindPostImages(holder, item.getImages(), item);
			return convertView;
		}

	}

	static final class PostViewHolder {
		TextView titleView;
		TextView briefView;
		TextView timeView;
		TextView goodNumView;
		TextView commentView;


		RelativeLayout imageContainer;
		LinearLayout imageRow;
		ImageView image1View;
		ImageView image2View;
		ImageView image3View;
		ImageView image4View;
	}

	/**
	 * Shows at most three images, using image2View to image4View from left to right while
	 * image1View stays gone. Unused slots become INVISIBLE rather than GONE, which keeps them
	 * taking up space. Example: 5 images give count 3 and fill all three slots; 2 images fill two
	 * slots and leave image4View invisible. Each element is cast to String as a URL.
	 */
	static void bindPostImages(PostViewHolder holder, List images, CircleResponseResultItem item) {
		if (images == null || images.size() == 0) {
			holder.imageContainer.setVisibility(View.GONE);
			return;
		}
		int count = images.size();
		if (count > 3) {
			count = 3;
		}
		holder.imageContainer.setVisibility(View.VISIBLE);

		switch (count) {
		case 1:
			holder.image1View.setVisibility(View.GONE);
			holder.imageRow.setVisibility(View.VISIBLE);
			loadImage(holder.image2View, (String) images.get(0));
			holder.image3View.setVisibility(View.INVISIBLE);
			holder.image4View.setVisibility(View.INVISIBLE);
			break;
		case 2:
			holder.image1View.setVisibility(View.GONE);
			holder.imageRow.setVisibility(View.VISIBLE);
			loadImage(holder.image2View, (String) images.get(0));
			loadImage(holder.image3View, (String) images.get(1));
			holder.image4View.setVisibility(View.INVISIBLE);
			break;
		case 3:
			holder.image1View.setVisibility(View.GONE);
			holder.imageRow.setVisibility(View.VISIBLE);
			loadImage(holder.image2View, (String) images.get(0));
			loadImage(holder.image3View, (String) images.get(1));
			loadImage(holder.image4View, (String) images.get(2));
			break;
		default:
			break;
		}
	}

	/**
	 * The resultType extra picks the change: 1 prepends the item, 3 deletes it, and any other
	 * value updates the matching post in place.
	 */
	private BroadcastReceiver newPostReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			int type = intent.getIntExtra("resultType", 0);
			if (action == null) {
				return;
			}
			if ("ACTION_NEW_POST".equals(action)) {
				updatePost((CircleResponseResultItem) intent.getSerializableExtra("ACTION_KEY_RESPONSEITEM"), type);
			}
		}
	};
	/**
	 * Page number for getMemberPostList; starts at 1.
	 */
	private int pageIndex = 1;
	/**
	 * Defaults to false, so scroll loading waits until the first page has been appended.
	 */
	private boolean canLoadMore;
	private String nickname;
	private String headImage;
	private String signature;
	private String bgImage;
	private CircleQuery bitmapCache;

	/**
	 * Uses the same contract as the receiver: msg.obj is the item and msg.arg1 is the update type
	 * for updatePost.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CircleResponseResultItem item = (CircleResponseResultItem) msg.obj;
			int type = msg.arg1;
			updatePost(item, type);
		}
	};

	/**
	 * A null item does nothing. Type 1 prepends, type 3 removes the first post with the same blog
	 * id, and otherwise the matching post's fields are copied in place so it keeps its list
	 * position. A type 3 with no match falls through to the update loop, which also finds nothing.
	 */
	private void updatePost(CircleResponseResultItem updateItem, int type) {
		if (updateItem == null) { // 没有更新数据
			return;
		}
		long blogId = updateItem.getBlog_id();
		if (type == 1) {
			// 添加新的blog,直接放在首条
			postItems.add(0, updateItem);
			adapter.notifyDataSetChanged();
			return;
		} else if (type == 3) {
			// 删除blog
			for (int i = 0; i < postItems.size(); i++) {
				if (blogId == postItems.get(i).getBlog_id()) {
					postItems.remove(i);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
		for (int i = 0; i < postItems.size(); i++) {

			CircleResponseResultItem item = postItems.get(i);
			if (blogId == item.getBlog_id()) {
				// found, update it
				item.setBrief(updateItem.getBrief());
				item.setNickname(updateItem.getNickname());
				item.setUser_image(updateItem.getUser_image());
				item.setTitle(updateItem.getTitle());
				item.setCreate_time(updateItem.getCreate_time());
				item.setInterest_id(updateItem.getInterest_id());
				item.setImages(updateItem.getImages());
				item.setUser_id(updateItem.getUser_id());
				item.setIs_prime(updateItem.getIs_prime());
				item.setTop_day(updateItem.getTop_day());
				item.setTop_status(updateItem.getTop_status());
				item.setGood_num(updateItem.getGood_num());

				String followNum = updateItem.getFollow_num();
				// An empty follow count from the update keeps the existing count.
				if (!TextUtils.isEmpty(followNum)) {
					item.setFollow_num(followNum + "");
				}
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Used only for the newly uploaded background: the default top background covers loading,
	 * empty and failed URLs. Images are cached in memory and on disk, RGB_565 uses half the memory
	 * of ARGB_8888, and a radius of 0 leaves corners square.
	 */
	public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.circle_vcard_default_top_bg)
			.showImageForEmptyUri(R.drawable.circle_vcard_default_top_bg).showImageOnFail(R.drawable.circle_vcard_default_top_bg)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();
	private ImageLoader imageLoader;

	/**
	 * Returns the latest bgImage to the caller, which after a background change is the uploaded
	 * URL.
	 */
	@Override
	public void onBackPressClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("bg_image", bgImage);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// When opened from the essence screen, its state is reset and the screen finishes without
		// setting a result; otherwise the result is set through onBackPressClick.
		if (!TextUtils.isEmpty(fromSource) && fromSource.equals("fromEssence")) {
			EssenceUtils.clearState();
			EssenceUtils.backToEssence();
			super.onBackPressed();
		} else {
			onBackPressClick(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newPostReceiver);
	}

	/**
	 * MediaStore entry created before the camera starts; the camera writes to it through
	 * EXTRA_OUTPUT, and request 2 reads this field rather than the returned intent.
	 */
	private Uri cameraImageUri;
	private File bgImageFile;// 结果图片的File
	private Drawable bgDrawable; // 结果图片;
	/**
	 * Kept between uploadSuccess and setbgimgSuccess, which displays it once the server accepts
	 * it.
	 */
	private String uploadedBgUrl;// 上传成功的文件路径

	/**
	 * <p>
	 * Description: 拍照或从相册选取对话框
	 * </p>
	 */
	public final void showPickDialog() {
		String pickDialogTitle = getString(R.string.cricle_manage_pick_dialog_title);
		DialogUtils.showPickDialog(this, pickDialogTitle, getResources().getStringArray(R.array.picks_item), null, new DialogUtils.OnPickListener() {

			@Override
			public void onClick(int whichButton) {
				// Request codes: 2 for the camera, 1 for the gallery, and 3 for the crop started
				// from either.
				switch (whichButton) {
				case 0: {
					// 调用相机
					try {
						// An empty ContentValues creates a blank image row so the camera has a
						// target URI; a null URI or an exception shows the cannot-insert toast.
						cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
						if (cameraImageUri != null) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
							// Checks that some app handles the capture intent before starting it,
							// and otherwise shows the no-camera toast.
							if (IntentUtils.isIntentAvailable(CircleVCardActivity.this, intent)) {
								startActivityForResult(intent, 2);
							} else {
								ToastUtils.show(CircleVCardActivity.this, getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT);
							}
						} else {
							ToastUtils.show(CircleVCardActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						ToastUtils.show(CircleVCardActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
					}
					break;
				}
				case 1:
					// 本地相册
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 1);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 402 is tested before RESULT_OK and without looking at requestCode; the type extra is 2
		// for an edit and 3 for a delete.
		if (resultCode == 402) {
			// 圈模块传回结果
			int type = data.getIntExtra("type", -1); // 2修改3删除
			if (type != -1) {
				CircleResponseResultItem item = (CircleResponseResultItem) data.getSerializableExtra("CricleResponseResultItem");
				if (item != null && type == 2) {
					// 只更新修改后的图片、标题和评论数
					CircleResponseResultItem edited = findPostById(item.getBlog_id());
					edited.setImages(item.getImages());
					edited.setTitle(item.getTitle());
					edited.setFollow_num(item.getFollow_num());
					adapter.notifyDataSetChanged();
				}
				// For deletes the id arrives separately in delete_id, with -1 meaning absent.
				long deleteId = data.getLongExtra("delete_id", -1);
				if (deleteId != -1 && type == 3) {
					CircleResponseResultItem deleted = findPostById(deleteId);
					// Removes the first entry equal to the found post.
					postItems.remove(deleted);
					adapter.notifyDataSetChanged();
				}
			}

		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 本地相册
				if (data != null) {
					Uri originalUri = data.getData();
					startCrop(originalUri);
				}
				break;
			case 2:
				// 相机
				if (cameraImageUri != null) {
					// The camera URI is resolved to a file path so the EXIF rotation can be read
					// and a file URI can be cropped.
					String picPath = IntentUtils.getPath(cameraImageUri, CircleVCardActivity.this);
					int degree = 0;
					if (!StringUtils.isEmpty(picPath)) {
						degree = BitmapUtils.readPictureDegree(picPath);
					}
					Matrix matrix = new Matrix();
					if (degree != 0) {
						matrix.preRotate(degree);
					}
					Logger.log("Huang", "imageFileUri != null--picPath=" + picPath);
					// Without a file path the camera's URI itself is cropped.
					Uri originalUri = StringUtils.isEmpty(picPath) ? cameraImageUri : Uri.fromFile(new File(picPath));
					startCrop(originalUri);
				} else {
					ToastUtils.show(this, "图片获取异常", Toast.LENGTH_SHORT);
				}
				break;
			case 3:
				// 裁剪结果,上传背景图片
				if (data != null) {
					// The dialog is closed by uploadSuccess on an empty URL, by setbgimgSuccess,
					// or by onRequestFailed for "setbgimg".
					progressDialog.show();
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The bitmap is in the "data" extra because startCrop set return-data to
						// true.
						Bitmap photo = extras.getParcelable("data");
						bgDrawable = new BitmapDrawable(photo);
						// Written as JPEG at quality 100; try-with-resources closes the stream
						// even if compress fails.
						try (FileOutputStream out = new FileOutputStream(bgImageFile)) {
							photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The upload starts only when the file exists.
						boolean result = bgImageFile.exists();
						Logger.log("FAN", "setPicToView URL: " + bgImageFile.getAbsolutePath());
						if (result) {
							CirclePresenter.uploadPhoto(this, Long.valueOf(0), bgImageFile);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Linear search returning the first post with the given blog id, or null when none matches.
	 */
	private CircleResponseResultItem findPostById(long blogId) {
		for (CircleResponseResultItem item : postItems) {
			if (item.getBlog_id() == blogId) {
				return item;
			}
		}
		return null;
	}

	/**
	 * <p>
	 * Description:裁剪图片
	 * </p>
	 *
	 * @param uri 需要裁剪图片的uri
	 */
	private void startCrop(Uri uri) {
		// Requests a square 1:1 crop scaled to 320 by 320 pixels, returned as a bitmap in the
		// result extras under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// Crop=true可对系统图片进行裁剪操作
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320); // outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true); // return-data为true则可返回bitmap图片
		startActivityForResult(intent, 3);
	}

	// 上传成功回调,提交背景图地址
	public void uploadSuccess(String url) {
		// bgImage is overwritten even with an empty URL, and onBackPressClick returns that value.
		// The temporary file is deleted whether or not the upload produced a URL.
		bgImage = url;
		if (bgImageFile.exists()) {
			bgImageFile.delete();
		}
		Logger.log("FAN", "onFinish URL: " + url);
		// An empty URL (a failed upload) stops the flow here and closes the dialog, so setBgImg is
		// never called.
		if (!TextUtils.isEmpty(url)) {
			uploadedBgUrl = url;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("member_id", memberId);
			params.put("bg_img", url);
			ApiRequestManager.getInstance().setBgImg(circleRequester, params);
		} else if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public void setbgimgSuccess(NetResponse response, RequestStatus status) {
		// The background changes only when the JSON result field is true; the dialog is closed
		// only on status 200.
		if (response != null && response.getStatusCode() == 200) {
			if (response.getJson().get("result").getAsBoolean()) {
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, uploadedBgUrl, bgView, displayOptions);
			} else {
				ToastUtils.show(this, "", Toast.LENGTH_SHORT);
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}

		}

	}

	@Override
	public final void onRequestFailed(String method, RequestStatus status) {
		// Each method name is checked separately. A post list failure removes the footer, so
		// scroll loading cannot retry, and canLoadMore also stays false.
		if ("getMemberInfo".equals(method)) {
			ToastUtils.show(this, "获取圈成员信息失败", Toast.LENGTH_SHORT);
		}
		if ("getMemberPostList".equals(method)) {
			ToastUtils.show(this, "获取圈成员帖子列表失败", Toast.LENGTH_SHORT);
			listView.removeFooterView(footerView);
		}

		if ("setbgimg".equals(method)) {
			ToastUtils.show(this, "设置背景失败", Toast.LENGTH_SHORT);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}

}
