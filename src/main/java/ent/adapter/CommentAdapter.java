/*
 * Feeds a ListView with comment rows by binding each Comment from the caller's list to a row view
 * whose child views are looked up once and cached in a CommentViewHolder kept as the view's tag.
 * The commentType fixed at construction picks the row header. Type 0 shows the poster's avatar and
 * name, found in the user map by the comment's user id. Type 1 shows a shop logo, the shop name
 * and an arrow. Up to nine thumbnails fill a three-by-three grid, and tapping one opens
 * ProductImgsActivity with the full image list and the tapped index.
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
import com.veldania.souyue.ent.model.Comment;
import com.veldania.souyue.ent.model.User;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CommentAdapter
 * @Description: 评论列表适配器
 * 
 */
public final class CommentAdapter extends BaseAdapter {
	
    /**
     * Supplies the layout inflater for new rows and is the context used to start the image viewer.
     */
    private FragmentActivity activity;
    private List<Comment> comments;
    /**
     * Maps user id to User. When it is null, type-0 rows leave the avatar as the recycled view
     * last showed it.
     */
    private Map<Long, User> users;
    /**
     * One fetcher serves every row and its image size is a single shared setting, so each load
     * sets the size right before it starts.
     */
    private ImageFetcher imageFetcher;
    /**
     * Set to true in the constructor; when false, the photo grid is hidden.
     */
    private boolean showPhotos;
    private int commentType;
    /**
     * Keeps the caller's list and map by reference, so changes made through addComments or
     * addUsers are seen by the caller and the other way round.
     */
    public CommentAdapter(FragmentActivity context, List<Comment> commentList, int commentType,
			Map<Long, User> userMap,ImageFetcher imageFetcher) {
        this.activity = context;
		this.comments = commentList;
		this.users = userMap;
		this.commentType = commentType;
		this.imageFetcher = imageFetcher;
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
        // Ids follow the row's position, not the comment, so they change when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {

        CommentViewHolder holder = null;

        // A new view is inflated only when the ListView has no recycled one; the child lookups are
        // then done once and stored in the holder.
        if (cv == null) {
            holder = new CommentViewHolder();
            cv = activity.getLayoutInflater()
                    .inflate(R.layout.ent_comment_list_item, null);

            holder.userAvatar = (ImageView) cv.findViewById(R.id.iv_user_avatar);
            holder.arrow = (ImageView) cv.findViewById(R.id.iv_arrow);  //普通评论无箭头
            holder.userName = (TextView) cv.findViewById(R.id.tv_user_name);
            holder.ratingBar = (RatingBar) cv.findViewById(R.id.rb_comment);
            holder.content = (TextView) cv.findViewById(R.id.tv_comment_content);
            holder.time = (TextView) cv.findViewById(R.id.tv_comment_time);
            holder.from = (TextView) cv.findViewById(R.id.tv_comment_from);
            holder.photoLayout = (LinearLayout) cv.findViewById(R.id.comment_photo_layout);
            holder.line1 = (LinearLayout) cv.findViewById(R.id.line_1);
            holder.line2 = (LinearLayout) cv.findViewById(R.id.line_2);
            holder.line3 = (LinearLayout) cv.findViewById(R.id.line_3);
            // The order of these adds fixes the index mapping: 0–2 are row one, 3–5 row two and
            // 6–8 row three, which the visibility loop below relies on.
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
            holder = (CommentViewHolder) cv.getTag();
        }
        // Unlike getItem, this throws for a position outside the list.
        Comment comment = comments.get(position);
        if (comment != null) {
            // For a commentType other than 0 or 1, neither branch runs, so the avatar, name and
            // arrow keep whatever the recycled row showed.
            if(commentType == 0){
            	//普通评论：用户头像、名称
				User user = null;
				if (users != null) {
					user = users.get(comment.getSy_user_id());
					// Setting the default head when the user is missing or has an empty URL also
					// replaces an avatar left over from a recycled row.
					if (user != null && StringUtils.isNotEmpty(user.getImageUrl())) {
						imageFetcher.setImageSize(200);
						imageFetcher.loadImage(user.getImageUrl(), holder.userAvatar);
					} else {
						holder.userAvatar.setImageResource(R.drawable.default_head);
					}
				}
				// The comment's own name wins; the user's name is used only when it is empty. If
				// both are missing, the text stays as it was.
				if (StringUtils.isNotEmpty(comment.getUser_name())) {
					holder.userName.setText(comment.getUser_name());
				} else if (user != null) {
					holder.userName.setText(user.getUserName());
				}
				holder.arrow.setVisibility(View.GONE);
            }else if(commentType == 1){
            	//商城评论：商家头像、名称
            	imageFetcher.setImageSize(200);
        		imageFetcher.loadImage(comment.getCompany_logo(), holder.userAvatar);
				holder.userName.setText(comment.getMall_name());
				holder.arrow.setVisibility(View.VISIBLE);
            }
			holder.ratingBar.setRating(comment.getScore_level());
			holder.content.setText(comment.getContent());
			holder.time.setText(comment.getCreate_time());
			// The empty text in the else branch clears a source label left from a recycled row.
			if (comment.getSource() != null) {
				holder.from.setText("来自：" + comment.getSource());
			}else{
				holder.from.setText("");
			}
            List<String> images = comment.getImgs();
            List<String> s_images = comment.getS_imgs();
            if (images == null  || images.size()==0 || !showPhotos) {
                holder.photoLayout.setVisibility(View.GONE);
            } else {
            	int imageSize = images.size();
                holder.photoLayout.setVisibility(View.VISIBLE);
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
                // Unused slots become INVISIBLE rather than GONE so that they still take up space
                // in a partly filled row. With 5 images, slots 0–4 show, slot 5 keeps row two's
                // third cell, and slots 6–8 sit in the hidden row.
                for (int i = 0; i < 9; i++) {
                    int setVal = View.VISIBLE;
                    if (i >= imageSize)
                        setVal = View.INVISIBLE;
                    holder.photos.get(i).setVisibility(setVal);
                }

                // At most nine thumbnails load; any further images still reach the viewer through
                // the full list stored in the tag.
                for (int i = 0; i < imageSize && i < 9; ++i) {
                    ImageView image = holder.photos.get(i);
                    // The listener reads this tag from the clicked view at click time, so it opens
                    // the list and index from the latest binding.
                    image.setTag(new CommentImageTag(images, i));
                    imageFetcher.setImageSize(image.getLayoutParams().width);
                    // The thumbnail comes from s_images at the same index, so s_images needs at
                    // least as many entries as there are thumbnails shown.
                    imageFetcher.loadImage(s_images.get(i), image, ImageOptions.THUMBNAIL);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommentImageTag tag = (CommentImageTag) (v.getTag());
                            Intent intent = new Intent(activity,
                                    ProductImgsActivity.class);
                            // The cast requires getImgs() to return an ArrayList at runtime.
                            intent.putStringArrayListExtra("imgs", (ArrayList<String>) tag.urls);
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
     * Appends to the shared list but does not notify the ListView; the caller must call
     * notifyDataSetChanged for the rows to refresh.
     */
    public void addComments(List<Comment> data) {
        this.comments.addAll(data);
    }

    /**
     * Merges into the shared map; an id that is already present gets the new User.
     */
    public void addUsers(Map<Long, User> data) {
        this.users.putAll(data);
    }

    /**
     * Caches a row's child views so that rebinding a recycled row skips findViewById; photos holds
     * the nine grid slots in row-major order.
     */
    public static final class CommentViewHolder {
        public ImageView userAvatar;
        public ImageView arrow;            //商城评论箭头（Icon）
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

        public CommentViewHolder() {
            photos = new ArrayList<ImageView>();
        }
    }

    /**
     * Pairs the image list a thumbnail was bound with and that thumbnail's index, for the click
     * handler.
     */
    final class CommentImageTag {
        public List<String> urls;
        public int position;

        public CommentImageTag(List<String> urls, int position) {
            this.urls = urls;
            this.position = position;
        }
    }
}
