/*
 * Feeds a ListView with shop review rows built from CommentShop items. Each row view is inflated
 * once from a configurable layout, its children are cached in a ShopViewHolder kept as the view's
 * tag, and the row is rebound on every getView call. Avatars come from the user map by the
 * review's user id, and the star field is bucketed into a 0–5 rating. Review pictures are reduced
 * to their local links and shown in a three-by-three thumbnail grid, and tapping one starts
 * ProductImgsActivity with all the links and the tapped index.
 */
package ent.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.activity.ProductImgsActivity;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.bitmap.ImageOptions;
import com.veldania.souyue.ent.model.CommentImage;
import com.veldania.souyue.ent.model.CommentShop;
import com.veldania.souyue.ent.model.User;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ShopCommentAdapter
 * @Description: 商户评论列表适配器
 * 
 */
public final class ShopCommentAdapter extends BaseAdapter {

	private FragmentActivity activity;
	private List<CommentShop> comments;
	private Map<Long, User> users;
	private ImageFetcher imageFetcher;
	private boolean showPhotos;
	/**
	 * The layout inflated for each new row. It must contain every id looked up in getView.
	 */
	private final int itemLayoutId;

	/**
	 * Uses ent_comment_list_item as the row layout.
	 */
	public ShopCommentAdapter(FragmentActivity context,
			List<CommentShop> commentList, Map<Long, User> userMap,
			ImageFetcher imageFetcher) {
		this(context, commentList, userMap, imageFetcher,
				R.layout.ent_comment_list_item);
	}

	public ShopCommentAdapter(FragmentActivity context,
			List<CommentShop> commentList, Map<Long, User> userMap,
			ImageFetcher imageFetcher, int itemLayoutId) {
		// Keeps the caller's list and map by reference; the add methods mutate them in place.
		this.activity = context;
		this.comments = commentList;
		this.imageFetcher = imageFetcher;
		this.users = userMap;
		this.itemLayoutId = itemLayoutId;
		this.showPhotos = true;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the position is past the end.
		return comments.size() > position ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {

		ShopViewHolder holder = null;

		// Inflation and child lookups happen only when there is no recycled view to reuse.
		if (cv == null) {
			holder = new ShopViewHolder();
			cv = activity.getLayoutInflater().inflate(itemLayoutId, null);

			holder.userAvatar = (ImageView) cv
					.findViewById(R.id.iv_user_avatar);
			holder.arrow = (ImageView) cv.findViewById(R.id.iv_arrow);
			holder.userName = (TextView) cv.findViewById(R.id.tv_user_name);
			holder.ratingBar = (RatingBar) cv.findViewById(R.id.rb_comment);
			holder.content = (TextView) cv
					.findViewById(R.id.tv_comment_content);
			holder.time = (TextView) cv.findViewById(R.id.tv_comment_time);
			holder.from = (TextView) cv.findViewById(R.id.tv_comment_from);
			holder.photoLayout = (LinearLayout) cv
					.findViewById(R.id.comment_photo_layout);
			holder.line1 = (LinearLayout) cv.findViewById(R.id.line_1);
			holder.line2 = (LinearLayout) cv.findViewById(R.id.line_2);
			holder.line3 = (LinearLayout) cv.findViewById(R.id.line_3);
			// The order of these adds maps indices 0–2, 3–5 and 6–8 to grid rows one, two and
			// three.
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_1_1));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_1_2));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_1_3));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_2_1));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_2_2));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_2_3));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_3_1));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_3_2));
			holder.photos.add((ImageView) cv.findViewById(R.id.photo_3_3));
			cv.setTag(holder);

		} else {
			holder = (ShopViewHolder) cv.getTag();
		}
		CommentShop comment = comments.get(position);
		if (comment != null) {
			// 头像、名称相关信息
			if (users != null) {
				// When the user map is null, the avatar keeps whatever the recycled row showed.
				User user = users.get(comment.getSy_user_id());
				if (user != null && StringUtils.isNotEmpty(user.getImageUrl())) {
					imageFetcher.setImageSize(200);
					imageFetcher.loadImage(user.getImageUrl(), holder.userAvatar);
				} else {
					// The default head also replaces an avatar left from a recycled row.
					holder.userAvatar.setImageResource(R.drawable.default_head);
				}
			}
			// The name always comes from the review itself, with no fallback to the mapped user.
			holder.userName.setText(comment.getUser_name());

			// 星级分值换算为评分：每10分一星，超出1~50为0
			int score = comment.getStar();
			// For example, a star value of 35 falls in (30,40] and gives 4. A value of exactly 10
			// gives 1, because each upper bound is inclusive. A value of 0, a negative value or
			// one above 50 gives 0.
			int level = 0;

			if (score > 0 && score <= 10) {
				level = 1;
			} else if (score > 10 && score <= 20) {
				level = 2;
			} else if (score > 20 && score <= 30) {
				level = 3;
			} else if (score > 30 && score <= 40) {
				level = 4;
			} else if (score > 40 && score <= 50) {
				level = 5;
			}

			holder.ratingBar.setRating(level);
			holder.content.setText(comment.getContent());
			holder.time.setText(comment.getCreated());
			if (comment.getSource() != null) {
				holder.from.setText("来自：" + comment.getSource());
			} else {
				// A null source gets a fixed label, so the source text is never blank.
				holder.from.setText("来自：大众点评");
			}
			List<CommentImage> commentImgs = comment.getPics();
			if (commentImgs == null || commentImgs.size() == 0 || !showPhotos) {
				holder.photoLayout.setVisibility(View.GONE);
			} else {
				// A fresh ArrayList of local links serves both as the thumbnail sources and as the
				// list handed to the viewer, which is why the cast in the click handler holds.
				List<String> images = new ArrayList<String>();
				for (CommentImage commentImage : commentImgs) {
					images.add(commentImage.getLocal_link());
				}
				int imageSize = images.size();
				holder.photoLayout.setVisibility(View.VISIBLE);
				// The number of grid rows follows the image count. For example, 7 images show all
				// three lines.
				if (imageSize <= 3) {
					holder.line1.setVisibility(View.VISIBLE);
					holder.line2.setVisibility(View.GONE);
					holder.line3.setVisibility(View.GONE);
				} else if (imageSize <= 6) {
					holder.line1.setVisibility(View.VISIBLE);
					holder.line2.setVisibility(View.VISIBLE);
					holder.line3.setVisibility(View.GONE);
				} else {
					holder.line1.setVisibility(View.VISIBLE);
					holder.line2.setVisibility(View.VISIBLE);
					holder.line3.setVisibility(View.VISIBLE);
				}
				// Slots past the count become INVISIBLE so that a partly filled row keeps its cell
				// spacing.
				for (int i = 0; i < 9; i++) {
					int setVal = View.VISIBLE;
					if (i >= imageSize)
						setVal = View.INVISIBLE;
					holder.photos.get(i).setVisibility(setVal);
				}

				// At most nine thumbnails load; the viewer still gets every link.
				for (int i = 0; i < imageSize && i < 9; ++i) {
					ImageView image = holder.photos.get(i);
					image.setTag(new ShopImageTag(images, i));
					imageFetcher.setImageSize(image.getLayoutParams().width);
					// Each thumbnail and the full view use the same local link, loaded here with
					// THUMBNAIL options at the slot's layout width.
					imageFetcher.loadImage(images.get(i), image, ImageOptions.THUMBNAIL);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopImageTag tag = (ShopImageTag) (v.getTag());
							Intent intent = new Intent(activity,
									ProductImgsActivity.class);
							intent.putStringArrayListExtra("imgs",
									(ArrayList<String>) tag.urls);
							intent.putExtra("position", tag.position);
							activity.startActivity(intent);
						}
					});
				}
			}
		}
		return cv;
	}

	/**
	 * Appends to the shared list without notifying; the caller must call notifyDataSetChanged.
	 */
	public void addComments(List<CommentShop> data) {
		this.comments.addAll(data);
	}

	/**
	 * Merges into the shared map, replacing any User already stored under the same id.
	 */
	public void addUsers(Map<Long, User> data) {
		this.users.putAll(data);
	}

	/**
	 * Rows already drawn change only after they are rebound, for example after
	 * notifyDataSetChanged.
	 */
	public void setShowPhotos(boolean value) {
		this.showPhotos = value;
	}

	/**
	 * Caches a row's child views; photos holds the nine grid slots in row-major order.
	 */
	public static final class ShopViewHolder {
		public ImageView userAvatar;
		public ImageView arrow;
		public TextView userName;
		public RatingBar ratingBar;
		public TextView content;
		public TextView time;
		public TextView from;
		public LinearLayout photoLayout;
		public LinearLayout line1;
		public LinearLayout line2;
		public LinearLayout line3;
		public List<ImageView> photos;

		public ShopViewHolder() {
			photos = new ArrayList<ImageView>();
		}
	}

	/**
	 * Carries the link list and index a thumbnail was bound with, which the click handler reads
	 * back from the view.
	 */
	final class ShopImageTag {
		public List<String> urls;
		public int position;

		public ShopImageTag(List<String> urls, int position) {
			this.urls = urls;
			this.position = position;
		}
	}
}
