/*
 * Feeds a list view with circle posts and picks one of four row layouts (no picture, one, two or
 * three pictures) from each item's post layout type. It binds title, brief, author, time, counts
 * and pictures through cached holder objects. Pages of items come in through appendItems and are
 * cleared with clearItems, and getLastBlogId reports the blog id at the tail. When the context is
 * a CircleListPagerActivity, the adapter gives it its Handler, so that activity can post messages
 * that insert, update or remove single items. Inserts keep pinned items at the front of the list.
 * The addFine flag decides whether titles carry inline pinned and prime icons.
 */
package circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.circle.activity.CircleListPagerActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import app.forum.DateUtils;
import query.CircleQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as a click listener, reacting only to a view with id get_more.
 */
public final class CircleListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing list that getCount, getItem and getView index into. The handler, appendItems and
     * clearItems change it, and each follows its change with notifyDataSetChanged so the list view
     * redraws.
     */
    protected List<CircleResponseResultItem> items = new ArrayList<CircleResponseResultItem>();
    protected LoadingDataListener loadingListener;
    private   Context  context2;
    public boolean loading = false;
    /**
     * Set to 4 in the constructor to cover post layout types 0 to 3. BaseAdapter requires every
     * value from getItemViewType to lie in 0 to count minus 1.
     */
    protected int viewTypeCount = 0;
    /**
     * Cleared by onClick when the get_more view is tapped.
     */
    public boolean hasMore = false;
    protected boolean visible = true;
    private String keyword;
    private CircleQuery queryHelper;
    /**
     * When true, bindTitle puts pinned and prime icon spans before the title and adjusts the brief
     * margins. When false, it shows the title as plain text only.
     */
    private boolean addFine = false;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private int pendingCount = 0;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the adapter. msg.obj carries the item and msg.arg1 the operation: 1 inserts, 3
     * removes, and any other value updates.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            CircleResponseResultItem item = (CircleResponseResultItem)msg.obj;
            int operTag = msg.arg1;
            if(null != item){
                long  blogId = item.getBlog_id();
                // 初始化列表中的置顶个数
                int pinned = 0;

                // Counts pinned items (top_status 1) across the whole list, and an unpinned insert
                // uses this count as its index. Example: for [pinned, pinned, normal] the count is
                // 2, so a new unpinned item lands at index 2, ahead of the existing normal one.
                for(int i=0;i<items.size();i++){
                    if(items.get(i).getTop_status() == 1){
                        pinned++;
                    }
                }
                switch (operTag){
                case 1:
                    // A new pinned item goes to index 0, ahead of any existing pinned items.
                    if(item.getTop_status() == 1){
                        items.add(0, item);
                    } else {
                        items.add(pinned, item);
                    }
                    notifyDataSetChanged();
                    break;  //添加新的item
                // Case 2 shares its body with default, so any arg1 other than 1 or 3 is handled as
                // an update.
                case 2:
                default:
                    // Finds the first item with the same blog id and copies the listed fields onto
                    // it in place. Fields not copied here, such as srp word, srp id, follow_num
                    // and reply_num, keep their old values. The item keeps its position even if
                    // its top status changes. With no match, nothing changes and no refresh is
                    // issued.
                    for(int i=0;i<items.size();i++){
                        CircleResponseResultItem temp = items.get(i);
                        if(blogId == temp.getBlog_id()){
                            temp.getTop_status();
                            temp.setBrief(item.getBrief());
                            temp.setNickname(item.getNickname());
                            temp.setUser_image(item.getUser_image());
                            temp.setTitle(item.getTitle());
                            temp.setCreate_time(item.getCreate_time());
                            temp.setInterest_id(item.getInterest_id());
                            temp.setImages(item.getImages());
                            temp.setUser_id(item.getUser_id());
                            temp.setIs_prime(item.getIs_prime());
                            temp.setTop_day(item.getTop_day());
                            temp.setTop_status(item.getTop_status());
                            temp.setGood_num(item.getGood_num());
                            notifyDataSetChanged();
                            // This break leaves only the for loop; the break after the loop then
                            // leaves the switch.
                            break;
                        }
                    }
                    break;   //修改对应item
                case 3:
                    // Removes only the first item whose blog id matches. Breaking right after
                    // remove(i) means the loop never goes on with indexes that the removal has
                    // shifted.
                    for(int i=0;i<items.size();i++){
                        CircleResponseResultItem temp = items.get(i);
                        if(blogId == temp.getBlog_id()){
                            items.remove(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;  //删除对应item
                }

            }

        }
    };


    /**
     * Delegates with addFine set to false, so titles from this constructor render without icon
     * spans.
     */
    public CircleListAdapter(Context context, CircleQuery circleQuery,
            int moreViewRes) {
        this(context, circleQuery, false);
    }

    public CircleListAdapter(Context context, CircleQuery queryHelper,
            boolean addFine) {
        this.context2 = context;
        this.queryHelper = queryHelper;
        this.addFine = addFine;
        viewTypeCount = 4;
        // Only a CircleListPagerActivity context receives the handler. With any other context,
        // nothing in this class posts to it.
        if(context2 instanceof CircleListPagerActivity){
            ((CircleListPagerActivity)context2).setHandler(handler);
        }
        imageLoader = ImageLoader.getInstance();
        // Shared by every image load in this adapter. Bitmaps are cached in memory and on disk,
        // and default_logo is shown while loading, for an empty URI and when a load fails.
        imageOptions =  new DisplayImageOptions.Builder()
        .cacheOnDisk(true)
        .cacheInMemory(true)
        .showImageOnLoading(R.drawable.default_logo)
        .showImageForEmptyUri(R.drawable.default_logo)
        .showImageOnFail(R.drawable.default_logo)
        .displayer(new SimpleBitmapDisplayer())
        .build();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for a position past the end instead of throwing.
        if (items.size() > position) {
            return items.get(position);
        }

        return null;
    }

    public void setKeyword(String word) {
        this.keyword = word;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns the blog id of the last item, or 0 when the list is empty. Example: for items with
     * ids 50, 42 and 37 it returns 37.
     */
    public long getLastBlogId() {
        long blogId = 0;
        if (items != null && items.size() > 0) {
            blogId = items.get(items.size() - 1).getBlog_id();
        }
        return blogId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift whenever an item is inserted or
        // removed. Out-of-range positions give 0.
        return items.size() == 0 || position >= items.size() ? 0 : position;
    }


    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }
    @Override
    public int getItemViewType(int position){
        // Falls back to BaseAdapter's default type when the position is out of range or the item
        // is null.
        int type = super.getItemViewType(position);
        int len = items.size();
        if (len > 0 && position < len) {
            CircleResponseResultItem item = items.get(position);
            if (item != null) {
                // getView handles only types 0 to 3. Any other value reaches its default branches,
                // which return the incoming view without binding it.
                type = item.getPostLayoutType();
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The type picks both the layout and the holder class. The list view only hands back
        // recycled views of the same type, which is why the tag casts in the reuse branch match.
        int contentType = getItemViewType(position);
        View convertView = view;
        CircleResponseResultItem item = null;
        if(items != null){
            item = items.get(position);
            // A fresh row is inflated when nothing was recycled or the recycled view has no holder
            // tag. Otherwise the holder stored in the tag is reused.
            if(view == null || view.getTag() == null){
                switch (contentType) {
                case 0://无图
                    BaseHolder holder = new BaseHolder(this.context2);
                    convertView = this.inflateLayout(R.layout.cricle_list_item_nopic);
                    findViews(convertView, holder);
                    bindTitle(holder, item);
                    bindBaseInfo(holder, item);
                    convertView.setTag(holder);
                    break;
                // Layout types 1, 2 and 3 read image URLs at indexes 0, 0 to 1, and 0 to 2 of
                // getImages, so the item's image list must hold at least that many entries.
                case 1://1图
                    PicOneHolder holder1 = new PicOneHolder(this.context2);
                    convertView = this.inflateLayout(R.layout.cricle_list_item_pic1);
                    findViews(convertView, holder1);
                    holder1.pic1 = (ImageView)convertView.findViewById(R.id.iv_cricle_pic1);
                    bindTitle(holder1, item);

                    if(holder1.pic1 != null){
                        imageLoader.displayImage(item.getImages().get(0), holder1.pic1, imageOptions);
                    }
                    bindBaseInfo(holder1, item);
                    convertView.setTag(holder1);
                    break;
                case 2://2图
                    PicTwoHolder holder2 = new PicTwoHolder(this.context2);
                    convertView = this.inflateLayout(R.layout.cricle_list_item_pic2);
                    findViews(convertView, holder2);
                    holder2.pic1 = (ImageView)convertView.findViewById(R.id.iv_cricle_pic1);
                    holder2.pic2 = (ImageView)convertView.findViewById(R.id.iv_cricle_pic2);
                    bindTitle(holder2, item);

                    if(holder2.pic1 != null){
                        imageLoader.displayImage(item.getImages().get(0), holder2.pic1, imageOptions);
                    }
                    if(holder2.pic2 != null){
                        imageLoader.displayImage(item.getImages().get(1), holder2.pic2, imageOptions);
                    }
                    bindBaseInfo(holder2, item);
                    convertView.setTag(holder2);
                    break;
                case 3://3图
                    PicThreeHolder holder3 = new PicThreeHolder(this.context2);
                    convertView = this.inflateLayout(R.layout.cricle_list_item_pic3);
                    findViews(convertView, holder3);
                    holder3.pic1 = (ImageView)convertView.findViewById(R.id.iv_cricle_pic1);
                    holder3.pic2 = (ImageView)convertView.findViewById(R.id.iv_cricle_pic2);
                    holder3.pic3 = (ImageView)convertView.findViewById(R.id.iv_cricle_pic3);
                    bindTitle(holder3, item);

                    if(holder3.pic1 != null){
                        imageLoader.displayImage(item.getImages().get(0), holder3.pic1, imageOptions);
                    }
                    if(holder3.pic2 != null){
                        imageLoader.displayImage(item.getImages().get(1), holder3.pic2, imageOptions);
                    }
                    if(holder3.pic3 != null){
                        imageLoader.displayImage(item.getImages().get(2), holder3.pic3, imageOptions);
                    }
                    bindBaseInfo(holder3, item);
                    convertView.setTag(holder3);
                    break;
                default:
                    break;
                }
            }else{
                // Recycled rows still show the previous item, so every field is bound again
                // through the same helpers as a fresh row.
                switch (contentType) {
                    case 0://无图
                        BaseHolder holder = (BaseHolder)convertView.getTag();
                        bindTitle(holder, item);
                        bindBaseInfo(holder, item);
                        break;
                    case 1://1图
                        PicOneHolder holder1 = (PicOneHolder)convertView.getTag();
                        bindTitle(holder1, item);
                        // Here the first image is requested only when the item has at least one
                        // image URL.
                        if(holder1.pic1 != null && item.getImages().size() > 0){
                            imageLoader.displayImage(item.getImages().get(0), holder1.pic1, imageOptions);
                        }
                        bindBaseInfo(holder1, item);
                        break;
                    case 2://2图
                        PicTwoHolder holder2 = (PicTwoHolder)convertView.getTag();
                        bindTitle(holder2, item);
                        if(holder2.pic1 != null){
                            imageLoader.displayImage(item.getImages().get(0), holder2.pic1, imageOptions);
                        }
                        if(holder2.pic2 != null){
                            imageLoader.displayImage(item.getImages().get(1), holder2.pic2, imageOptions);
                        }
                        bindBaseInfo(holder2, item);
                        break;
                    case 3://3图
                        PicThreeHolder holder3 = (PicThreeHolder)convertView.getTag();
                        bindTitle(holder3, item);
                        if(holder3.pic1 != null){
                            imageLoader.displayImage(item.getImages().get(0), holder3.pic1, imageOptions);
                        }
                        if(holder3.pic2 != null){
                            imageLoader.displayImage(item.getImages().get(1), holder3.pic2, imageOptions);
                        }
                        if(holder3.pic3 != null){
                            imageLoader.displayImage(item.getImages().get(2), holder3.pic3, imageOptions);
                        }
                        bindBaseInfo(holder3, item);
                        break;
                    default:
                        break;
                    }
            }
        }

        return convertView;

    }

    /**
     * Fills the author, time, counts, srp word and avatar, then wires the srp word to open
     * SRPActivity for that word.
     */
    private void bindBaseInfo(BaseHolder holder, CircleResponseResultItem item) {
        final String srpWord = item.getSrp_word();
        final String srpId = item.getSrp_id();

        holder.nicknameView.setText(item.getNickname());//设置用户名
        holder.createTimeView.setText(DateUtils.formatTime(item.getCreate_time()));//设置 时间
        holder.followNumView.setText(item.getFollow_num());//设置关注数
        // The count view shows good_num first and falls back to reply_num when good_num is null or
        // empty. Example: good_num "" and reply_num "5" show "5".
        holder.replyNumView.setText(item.getGood_num());
        if(TextUtils.isEmpty(item.getGood_num())){
            holder.replyNumView.setText(item.getReply_num());
        }
        holder.srpWordView.setText(srpWord);//设置SRP关键词
        String userImage = item.getUser_image();
        // The avatar is requested only for a non-empty URL. Otherwise no load is made, and a
        // recycled row keeps its earlier avatar.
        if(userImage != null && !"".equals(userImage)){
            imageLoader.displayImage(item.getUser_image(), holder.userPhotoView, imageOptions);
        }
        // A new listener is set on every bind. It captures this item's srp word and id, so a
        // recycled row opens the item it currently shows, passing them as the "keyword" and
        // "srpId" extras.
        holder.srpWordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleListAdapter.this.context2,SRPActivity.class);
                intent.putExtra("keyword",srpWord);
                intent.putExtra("srpId",srpId);
                CircleListAdapter.this.context2.startActivity(intent);
            }
        });

    }

    /**
     * Looks up the views common to all four layouts by shared ids. Picture views are looked up
     * separately in getView because their number varies by layout.
     */
    private static void findViews(View convertView, BaseHolder holder) {
        holder.titleView = (TextView)convertView.findViewById(R.id.tv_cricle_title);
        holder.briefView = (TextView)convertView.findViewById(R.id.tv_cricle_brief);
        holder.nicknameView = (TextView)convertView.findViewById(R.id.tv_cricle_nickname);
        holder.createTimeView = (TextView)convertView.findViewById(R.id.tv_cricle_create_time);
        holder.followNumView = (TextView)convertView.findViewById(R.id.tv_cricle_follow_num);
        holder.replyNumView = (TextView)convertView.findViewById(R.id.tv_cricle_reply_num);
        holder.titleIconLayout = (RelativeLayout)convertView.findViewById(R.id.rl_cricle_title_icon);
        holder.userPhotoView = (ImageView)convertView.findViewById(R.id.iv_cricle_list_item_bottom_photo);
        holder.srpWordView = (TextView)convertView.findViewById(R.id.tv_cricle_srp_word);

    }

    /**
     * Holder for layout type 1, adding the single picture view.
     */
    public static final class PicOneHolder extends BaseHolder {
        public PicOneHolder(Context context) {
            super(context);
        }
        public ImageView pic1;
    }

    /**
     * Holder for layout type 2, adding two picture views.
     */
    public static final class PicTwoHolder extends BaseHolder {
        public PicTwoHolder(Context context) {
            super(context);
        }

        public ImageView pic1;
        public ImageView pic2;
    }

    /**
     * Holder for layout type 3, adding three picture views.
     */
    public static final class PicThreeHolder extends BaseHolder {
        public PicThreeHolder(Context context) {
            super(context);
        }

        public ImageView pic1;
        public ImageView pic2;
        public ImageView pic3;
    }

    /**
     * Keeps one row's view references plus its own icon spans and layout params, so bindTitle can
     * reuse them on every bind without building drawables again.
     */
    public static class BaseHolder {
        public TextView titleView;
        public TextView briefView;
        public TextView nicknameView;
        public ImageView userPhotoView;
        public TextView createTimeView;
        public TextView followNumView;
        public TextView replyNumView;
        public TextView srpWordView;
        public RelativeLayout titleIconLayout;

        public Context context;
        /** 置顶 ImageSpan */
        public ImageSpan topSpan;

        /** 精华 ImageSpan */
        public ImageSpan primeSpan;
        /** 布局间距 */
        public LinearLayout.LayoutParams layoutParams;

        /**
         * Both icon drawables are given bounds equal to their intrinsic size. An ImageSpan draws
         * its drawable within those bounds, so empty bounds would draw nothing.
         */
        BaseHolder(Context context) {
            super();
            this.context = context;
            Drawable drawable_top = context.getResources().getDrawable(R.drawable.cricle_list_top_icon);
            drawable_top.setBounds(0, 0, drawable_top.getIntrinsicWidth(), drawable_top.getIntrinsicHeight());
            Drawable drawable_prime = context.getResources().getDrawable(R.drawable.cricle_list_prime_icon);
            drawable_prime.setBounds(0, 0, drawable_prime.getIntrinsicWidth(), drawable_prime.getIntrinsicHeight());

            topSpan = new ImageSpan(drawable_top, ImageSpan.ALIGN_BOTTOM);
            primeSpan = new ImageSpan(drawable_prime, ImageSpan.ALIGN_BOTTOM);
            // This single params object is changed in place and applied to briefView whenever
            // bindTitle adjusts the brief margins.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

    }

    /** 绑定标题与置顶、精华标识 */
    private void bindTitle(BaseHolder holder, CircleResponseResultItem item) {
        int top = item.getTop_status();
        int prime = item.getIs_prime();
        String title = item.getTitle();
        String brief = item.getBrief();
        // With addFine, leading spaces in the builder act as placeholders that ImageSpans draw
        // over: the pinned icon takes character 0 and the prime icon character 1. Example: pinned
        // and prime with title "Hi" gives "    Hi", with topSpan on 0 to 1, primeSpan on 1 to 2,
        // and two spaces left before the text.
        if(addFine){
            if (title != null && !title.equals("")) {
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                if (top == 1) {
                    // Margins and the title layout's visibility change only while the layout is
                    // GONE, so a row that is already visible keeps its earlier margins.
                    if (holder.titleIconLayout.getVisibility() == View.GONE) {
                        holder.layoutParams.setMargins(
                                dpToPx(context2, 12),
                                dpToPx(context2, 0),
                                dpToPx(context2, 12),
                                0);
                        holder.briefView.setLayoutParams(holder.layoutParams);
                        holder.titleIconLayout.setVisibility(View.VISIBLE);
                    }
                    if (prime==1) {
                        builder.insert(0, "    ");
                        Drawable drawable_prime = holder.primeSpan.getDrawable();
                        // When it follows the pinned icon, the prime drawable's left bound is set
                        // to 12 to place it apart from that icon. Its other branches set the left
                        // bound back to 0. Each holder owns this drawable across binds, so every
                        // branch sets the bounds again.
                        drawable_prime.setBounds(12, 0, drawable_prime.getIntrinsicWidth(), drawable_prime.getIntrinsicHeight());
                        builder.setSpan(holder.topSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(holder.primeSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.insert(0, "   ");
                        Drawable drawable_top = holder.topSpan.getDrawable();
                        drawable_top.setBounds(0, 0, drawable_top.getIntrinsicWidth(), drawable_top.getIntrinsicHeight());
                        builder.setSpan(holder.topSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else {
                    if (prime==1) {
                        builder.insert(0, "   ");
                        if (holder.titleIconLayout.getVisibility() == View.GONE) {
                            holder.layoutParams.setMargins(
                                    dpToPx(context2, 12),
                                    dpToPx(context2, 0),
                                    dpToPx(context2, 12),
                                    0);
                            holder.briefView.setLayoutParams(holder.layoutParams);
                            holder.titleIconLayout.setVisibility(View.VISIBLE);
                        }
                        builder.clearSpans();
                        Drawable drawable_prime = holder.primeSpan.getDrawable();
                        Rect rect = drawable_prime.getBounds();
                        if(rect.left!=12){
                            rect.left = 0;
                        }
                        drawable_prime.setBounds(0, 0, drawable_prime.getIntrinsicWidth(), drawable_prime.getIntrinsicHeight());
                        builder.setSpan(holder.primeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Neither pinned nor prime: the title is shown plain and the brief gets a
                        // 12 dp top margin instead of 0. Example: at density 2.0 that is 24 px.
                        if (holder.titleIconLayout.getVisibility() == View.GONE) {
                            holder.layoutParams.setMargins(
                                    dpToPx(context2, 12),
                                    dpToPx(context2, 12),
                                    dpToPx(context2, 12),
                                    0);
                            holder.briefView.setLayoutParams(holder.layoutParams);
                            holder.titleIconLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                holder.titleView.setText(builder);
            } else {// title 为空
                // With an empty title, the builder holds only placeholder spaces, so the row shows
                // just the icons.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (top == 1) {
                    if (holder.titleIconLayout.getVisibility() == View.GONE) {
                        holder.layoutParams.setMargins(
                                dpToPx(context2, 12),
                                dpToPx(context2, 0),
                                dpToPx(context2, 12),
                                0);
                        holder.briefView.setLayoutParams(holder.layoutParams);
                        holder.titleIconLayout.setVisibility(View.VISIBLE);
                    }
                    if (prime==1) {
                        builder.insert(0, "  ");
                        Drawable drawable_prime = holder.primeSpan.getDrawable();
                        drawable_prime.setBounds(
                                12,
                                0,
                                drawable_prime
                                .getIntrinsicWidth(),
                                drawable_prime.getIntrinsicHeight());
                        builder.setSpan(holder.topSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(holder.primeSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        builder.insert(0, " ");
                        Drawable drawable_top = holder.topSpan.getDrawable();
                        drawable_top.setBounds(
                                0,
                                0,
                                drawable_top
                                .getIntrinsicWidth(),
                                drawable_top.getIntrinsicHeight());
                        builder.setSpan(
                                holder.topSpan,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }else {
                    if (prime==1) {
                        builder.insert(0, " ");
                        if (holder.titleIconLayout.getVisibility() == View.GONE) {
                            holder.layoutParams.setMargins(
                                    dpToPx(context2, 12),
                                    dpToPx(context2, 0),
                                    dpToPx(context2, 12),
                                    0);
                            holder.briefView.setLayoutParams(holder.layoutParams);
                            holder.titleIconLayout.setVisibility(View.VISIBLE);
                        }
                        Drawable drawable_prime = holder.primeSpan.getDrawable();
                        drawable_prime.setBounds(
                                0,
                                0,
                                drawable_prime.getIntrinsicWidth(),
                                drawable_prime.getIntrinsicHeight());
                        builder.setSpan(holder.primeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // With an empty title and no flags, this branch always hides the title
                        // layout and sets the 12 dp top margin on the brief, whatever the current
                        // visibility.
                        holder.layoutParams.setMargins(
                                dpToPx(context2, 12),
                                dpToPx(context2, 12),
                                dpToPx(context2, 12),
                                0);
                        holder.briefView.setLayoutParams(holder.layoutParams);
                        holder.titleIconLayout.setVisibility(View.GONE);
                    }
                }
                holder.titleView.setText(builder);
            }
        }else{
            // Without addFine, the title layout is shown only for a non-empty title. The text is
            // set only in that case, so a hidden recycled row keeps its old title text.
            if (title != null && !title.equals("")) {
                holder.titleIconLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(title);
            }else{
                holder.titleIconLayout.setVisibility(View.GONE);
            }
        }
        // The brief is shown only when it is non-null and non-empty, and is hidden otherwise.
        if(brief != null && !brief.equals("")){
            holder.briefView.setText(item.getBrief());
            holder.briefView.setVisibility(View.VISIBLE);
        }else{
            holder.briefView.setVisibility(View.GONE);
        }
    }

    /**
     * Synchronized on the adapter and refreshes only when the page holds items. A null list throws
     * a NullPointerException from addAll.
     */
    public synchronized void appendItems(List<CircleResponseResultItem> datas) {
        this.items.addAll(datas);
        if (datas.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Always notifies, even when the list was already empty.
     */
    public void clearItems(){
        if(items != null){
            items.clear();
        }
        this.notifyDataSetChanged();
    }
    public void setLoadingDataListener(LoadingDataListener loadingDataListener) {
        loadingListener = loadingDataListener;
    }

    /**
     * Inflating with a null parent means the layout_ attributes on the item root are not applied.
     * The list view supplies its own params when it adds the row.
     */
    private View inflateLayout(int layoutId) {
        LayoutInflater layoutInflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(layoutId, null);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. Example: 12 dp at
     * density 1.33 gives 15.96 plus 0.5, which is 16.46 and truncates to 16.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Only get_more is handled here; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.get_more:
                hasMore = false;
                notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

}
