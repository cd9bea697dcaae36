/*
 * Renders SearchShop search results in one of two row layouts: the wifi layout when wifi mode was
 * on at construction and the shop has t == 1, otherwise the normal layout. Shared sections then
 * fill the category icon, per-capita price, up to three rating slots and the address. Shops with t
 * == 1 also show the member card and bulletin rows, while other shops show either the subscribe
 * count or the bad-comment count. Taps open the enterprise or shop-search screen, a map for the
 * address, the member card screen or a ShopCardDialog after a card.hasCard REST check, and
 * PushMsgDescActivity for the bulletin. The ImageFetcher comes from the caller; city stays null
 * until setCity is called, and setShops replaces the rendered list.
 */
package ent.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.activity.PushMsgDescActivity;
import ent.api.EntNetwork;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.bitmap.RecyclingImageView;
import com.veldania.souyue.ent.model.Bulletin;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.Coordinate;
import com.veldania.souyue.ent.model.PastEvent;
import com.veldania.souyue.ent.model.PushMsg;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.model.SquareIcons;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.ent.view.ShopCardDialog;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import util.IconMaps;
import com.veldania.souyue.utils.ConfigManager;
import com.veldania.souyue.utils.StringUtils;

import http.JsonHttpCallback;
import json.JsonResponse;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺搜索列表适配器
 * 
 */
public final class ShopListAdapter extends BaseAdapter {
    /**
     * Package-private and read by the click listeners created in getView.
     */
    FragmentActivity activity;
    private List<SearchShop> shops;
    private String city;
    private ImageFetcher imageFetcher;
    /**
     * Read once in the constructor, so a later change to the wifi setting does not affect rows
     * drawn by this adapter.
     */
    private boolean wifiMode;

    public ShopListAdapter(FragmentActivity activity, ImageFetcher imageFetcher, List<SearchShop> shops) {
        this.activity = activity;
        this.shops = shops;
        // The caller's fetcher is shared, and wifi rows set its image size to 200, which also
        // applies to the caller's later loads.
        this.imageFetcher = imageFetcher;
        this.wifiMode = ConfigManager.getInstance().isWifiMode();
    }

    @Override
    public final int getCount() {
        // A null list yields zero rows.
        return shops != null ? shops.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder vh = null;
        // A null convertView means a fresh row is inflated and every view is looked up once into
        // the holder; otherwise the holder from the tag is reused.
        if (convertView == null) {
            vh = new ShopViewHolder();

            convertView = LayoutInflater.from(this.activity).inflate(R.layout.ent_square_item, null);
            vh.wifiLogo = (RecyclingImageView) convertView.findViewById(R.id.ent_logo_wifi);
            vh.logo = (RecyclingImageView) convertView.findViewById(R.id.ent_logo);
            vh.name = (TextView) convertView.findViewById(R.id.ent_name_label);
            vh.wifiName = (TextView) convertView.findViewById(R.id.ent_name_wifi);
            vh.distance = (TextView) convertView.findViewById(R.id.ent_distance);
            vh.wifiDistance = (TextView) convertView.findViewById(R.id.ent_distance_wifi);
            vh.subscribeNum = (TextView) convertView.findViewById(R.id.subscribe_num);
            vh.wifiSubscribeNum = (TextView) convertView.findViewById(R.id.subscribe_num_wifi);
            vh.goodCommentNum = (TextView) convertView.findViewById(R.id.comment_good_num);
            vh.wifiGoodCommentNum = (TextView) convertView.findViewById(R.id.comment_good_num_wifi);
            vh.badCommentNum = (TextView) convertView.findViewById(R.id.comment_bad_num);
            vh.gradeNum = (TextView) convertView.findViewById(R.id.grade_num);
            vh.wifiGradeNum = (TextView) convertView.findViewById(R.id.grade_num_wifi);
            vh.evaluation1 = (TextView) convertView.findViewById(R.id.evaluation1);
            vh.evaluation2 = (TextView) convertView.findViewById(R.id.evaluation2);
            vh.evaluation3 = (TextView) convertView.findViewById(R.id.evaluation3);
            vh.evaluation4 = (TextView) convertView.findViewById(R.id.evaluation4);
            vh.evaluationLayout = (LinearLayout) convertView.findViewById(R.id.layout_ent_evaluation);
            vh.address = (TextView) convertView.findViewById(R.id.etn_address);
            vh.card = (TextView) convertView.findViewById(R.id.etn_card);
            vh.promotion = (TextView) convertView.findViewById(R.id.etn_promotion);
            vh.normalLayout = (RelativeLayout) convertView.findViewById(R.id.layout_ent);
            vh.wifiLayout = (RelativeLayout) convertView.findViewById(R.id.layout_ent_wifi);
            vh.addressLayout = (RelativeLayout) convertView.findViewById(R.id.layout_ent_address);
            vh.cardLayout = (RelativeLayout) convertView.findViewById(R.id.layout_ent_card);
            vh.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.layout_ent_promotion);
            vh.subscribeLayout = (LinearLayout) convertView.findViewById(R.id.layout_subscribe);
            vh.subscribeSplitter = convertView.findViewById(R.id.layout_subscribe_splitter);
            vh.badCommentLayout = (LinearLayout) convertView.findViewById(R.id.layout_comment_bad);
            vh.badCommentSplitter = convertView.findViewById(R.id.layout_comment_bad_splitter);
            vh.cardSplitter = convertView.findViewById(R.id.view_ent_card_splitter);
            vh.promotionSplitter = convertView.findViewById(R.id.view_ent_promotion_splitter);
            vh.evaluationSplitter = convertView.findViewById(R.id.view_ent_evaluation_splitter);

            vh.couponIcon = (ImageView) convertView.findViewById(R.id.coupon_icon);  // 代金券图标
            vh.wifiCouponIcon = (ImageView) convertView.findViewById(R.id.coupon_icon_wifi);  // 代金券图标WIFI
             
            // Storing the holder in the tag lets recycled rows skip the lookups.
            convertView.setTag(vh);
        } else {
            vh = (ShopViewHolder) convertView.getTag();
        }
        // Final so every listener below captures this shop; listeners are set again on each bind,
        // so a recycled row acts on its current shop.
        final SearchShop shop = this.shops.get(position);

        // Both conditions are needed for the wifi layout; a t == 1 shop in non-wifi mode, and any
        // other shop, uses the normal layout. Each branch sets both layouts' visibility, because a
        // recycled row may have shown the other one.
        if (wifiMode && shop.getT() == 1) {
            vh.wifiLayout.setVisibility(View.VISIBLE);
            vh.normalLayout.setVisibility(View.GONE);

            // logo
            if (StringUtils.isNotEmpty(shop.getLogo())) {
                // The size is set before each load because the fetcher is shared with the caller.
                this.imageFetcher.setImageSize(200);
                this.imageFetcher.loadImageForMode(shop.getLogo(), vh.wifiLogo, ImageFetcher.LOAD_MODE_DEFAULT);
            } else {
                // With no logo URL, the default drawable replaces any image left from a recycled
                // row.
                vh.wifiLogo.setImageResource(R.drawable.ent_image_default);
            }
            vh.wifiName.setText(shop.getName());

            vh.wifiSubscribeNum.setText(String.valueOf(shop.getSubscribeCount()));
            vh.wifiGoodCommentNum.setText(String.valueOf(shop.getGoodCmt()));
            vh.wifiGradeNum.setText(formatScore(shop.getScore()));

            // INVISIBLE keeps the icon's space in the layout, so text around it does not shift
            // between rows.
            if (shop.getCouponEnabled() == 1) {
                vh.wifiCouponIcon.setVisibility(View.VISIBLE);
            }else {
                vh.wifiCouponIcon.setVisibility(View.INVISIBLE);
            }
            
            // A negative distance means none is known and is shown blank; formatDistance handles
            // the rest.
            if (shop.getDis() < 0) {
                vh.wifiDistance.setText("");
            } else {
                vh.wifiDistance.setText(formatDistance(shop.getDis()));
            }

        } else {
            vh.wifiLayout.setVisibility(View.GONE);
            vh.normalLayout.setVisibility(View.VISIBLE);

            vh.name.setText(shop.getName());

            vh.subscribeNum.setText(String.valueOf(shop.getSubscribeCount()));
            vh.goodCommentNum.setText(String.valueOf(shop.getGoodCmt()));
            // Only the normal layout has a bad-comment count; the wifi layout has no matching
            // view.
            vh.badCommentNum.setText(String.valueOf(shop.getBadCmt()));
            if (shop.getCouponEnabled() == 1) {
                vh.couponIcon.setVisibility(View.VISIBLE);
            }else {
                vh.couponIcon.setVisibility(View.INVISIBLE);
            }
            if (shop.getDis() < 0) {
                vh.distance.setText("");
            } else {
                vh.distance.setText(formatDistance(shop.getDis()));
            }

            // formatScore shows a placeholder for scores under 5 or null.
            vh.gradeNum.setText(formatScore(shop.getScore()));
        }

        // Only the first category id chooses the icon.
        List<Long> categoryIds = shop.getNcid1();

        // Cleared first so a recycled row keeps no icon when the shop has no category or no mapped
        // icon.
        vh.logo.setImageDrawable(null);
        if (categoryIds != null && categoryIds.size() > 0) {
            // The Long goes through its string form to an Integer, e.g. 12L becomes "12" and then
            // 12; an id outside int range makes valueOf throw NumberFormatException.
            SquareIcons squareIcon = IconMaps.getSquareIcon(Integer.valueOf(categoryIds.get(0).toString()));
            if (null != squareIcon) {
                vh.logo.setImageDrawable(this.activity.getResources().getDrawable(squareIcon.getSquareHomeId()));
            }
        }
        // 人均
        if (shop.getCapi() > 0) {
            vh.evaluation1.setVisibility(View.VISIBLE);
            // The per-capita price is shown with a yuan suffix only when above zero; otherwise its
            // view is hidden.
            vh.evaluation1.setText("人均：" + shop.getCapi() + "元");
        } else {
            vh.evaluation1.setVisibility(View.GONE);
        }
        // 评分
        int i = 0;
        // i counts filled rating slots. Taste, effect and product are tried unguarded because at
        // most three of them can fill the three slots. Room, environment and service are tried
        // only while a slot is free. Example: taste 4.56, room 3, service 5 fill slot 0 with 4.6,
        // slot 1 with 3.0 and slot 2 with 5.0, while environment is skipped.
        if (shop.getTast() > 0) {
            evaluationView(vh, i++).setText("口味：" + roundToOneDecimal(shop.getTast()));
        }
        if (shop.getEffe() > 0) {
            evaluationView(vh, i++).setText("效果：" + roundToOneDecimal(shop.getEffe()));
        }
        if (shop.getProd() > 0) {
            evaluationView(vh, i++).setText("产品：" + roundToOneDecimal(shop.getProd()));
        }
        if (i < 3 && shop.getRoom() > 0) {
            evaluationView(vh, i++).setText("房间：" + roundToOneDecimal(shop.getRoom()));
        }
        if (i < 3 && shop.getCond() > 0) {
            evaluationView(vh, i++).setText("环境：" + roundToOneDecimal(shop.getCond()));
        }
        if (i < 3 && shop.getServ() > 0) {
            evaluationView(vh, i++).setText("服务：" + roundToOneDecimal(shop.getServ()));
        }

        // The whole evaluation section and its splitter show only if there is a price or at least
        // one rating.
        boolean showEvaluation = shop.getCapi() > 0 || i > 0;
        vh.evaluationSplitter.setVisibility(showEvaluation ? View.VISIBLE : View.GONE);
        vh.evaluationLayout.setVisibility(showEvaluation ? View.VISIBLE : View.GONE);

        // Slots at index i and beyond are hidden, so a recycled row does not show the previous
        // shop's ratings.
        vh.evaluation2.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
        vh.evaluation3.setVisibility(i > 1 ? View.VISIBLE : View.GONE);
        vh.evaluation4.setVisibility(i > 2 ? View.VISIBLE : View.GONE);

        // 地址
        if (StringUtils.isNotEmpty(shop.getAddr())) {
            // An empty address hides the whole address row, which also removes its map tap target
            // from view.
            vh.address.setText(shop.getAddr());
            vh.addressLayout.setVisibility(View.VISIBLE);
        } else {
            vh.addressLayout.setVisibility(View.GONE);
        }

        // 是否合同商户
        if (shop.getT() == 1) {
            // Shops with t == 1 always show the subscribe count and never the bad-comment count.
            vh.subscribeLayout.setVisibility(View.VISIBLE);
            vh.subscribeSplitter.setVisibility(View.VISIBLE);
            vh.badCommentLayout.setVisibility(View.GONE);
            vh.badCommentSplitter.setVisibility(View.GONE);

            // 是否电子会员卡
            if (StringUtils.isNotEmpty(shop.getCard())) {
                // The card row and its splitter show only when the shop has card text.
                vh.card.setText(shop.getCard());
                vh.cardLayout.setVisibility(View.VISIBLE);
                vh.cardSplitter.setVisibility(View.VISIBLE);
                // The listener is attached to the card text view, not cardLayout, and only in this
                // branch.
                vh.card.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A logged-in user is checked against the server first; otherwise the card
                        // dialog opens directly.
                        if (EnterpriseApi.isLogin()) {
                            long merchantId = shop.getSid();
                            JsonHttpCallback callback = new JsonHttpCallback() {
                                
                                @Override
                                public void onSuccess(JsonResponse response) {
                                    // An existing card opens the member card screen with the
                                    // default color and an empty last argument; without one, the
                                    // dialog offers the card.
                                    if (response.getBoolean("hasCard")) {
                                        EntNavigator.showMemberCard(activity, shop.getSid(), shop.getName(), Card.CardColor.DEFAULT, "");
                                    } else {
                                        // One dialog is created lazily and reused for every row;
                                        // setCardInfo refreshes its content before each show.
                                        if (null == cardDialog) {
                                            cardDialog = new ShopCardDialog(activity, R.style.ent_card_dialog_style);
                                        }
                                        cardDialog.setCardInfo(shop.getSid(), shop.getName(), shop.getCard());
                                        cardDialog.setCanceledOnTouchOutside(true);
                                        cardDialog.show();
                                    }
                                }
                                
                                @Override
                                public void onFailure(Throwable error, String content) {
                                    // A failed check only runs the base callback's failure
                                    // handling, so nothing opens.
                                    super.onFailure(error, content);
                                }
                            };
                            Map<String, Object> params = new HashMap<String, Object>();
                            // The shop's sid is sent as mall_id together with the logged-in user's
                            // id.
                            params.put("mall_id", merchantId);
                            params.put("user_id", EnterpriseApi.getInstance().getUser().userId());
                            // The call returns at once; the dialog or card screen opens later from
                            // the callback.
                            EntNetwork.callRestApi("card.hasCard", params, callback);                            
                        } else {
                            if (null == cardDialog) {
                                // Same lazy creation and reuse as in the logged-in path.
                                cardDialog = new ShopCardDialog(activity, R.style.ent_card_dialog_style);
                            }
                            cardDialog.setCardInfo(shop.getSid(), shop.getName(), shop.getCard());
                            cardDialog.setCanceledOnTouchOutside(true);
                            cardDialog.show();                            
                        }
                    }
                });
            } else {
                // Hiding both views keeps a recycled row from showing the previous shop's card.
                vh.cardLayout.setVisibility(View.GONE);
                vh.cardSplitter.setVisibility(View.GONE);
            }

            // 是否有公告
            Bulletin bulletin = shop.getBulletin();
            // A bulletin needs a non-empty title to show; a null bulletin or empty title hides the
            // row.
            if (bulletin != null && StringUtils.isNotEmpty(bulletin.getTitle())) {
                vh.promotion.setText(bulletin.getTitle());
                vh.promotionLayout.setVisibility(View.VISIBLE);
                vh.promotionSplitter.setVisibility(View.VISIBLE);
            } else {
                vh.promotionLayout.setVisibility(View.GONE);
                vh.promotionSplitter.setVisibility(View.GONE);
            }
        } else {
            // Other shops never show card or bulletin rows. isShowSubscribeCount chooses between
            // the subscribe count and the bad-comment count, and the subscribe splitter always
            // stays hidden.
            vh.cardLayout.setVisibility(View.GONE);
            vh.promotionLayout.setVisibility(View.GONE);
            vh.promotionSplitter.setVisibility(View.GONE);
            vh.cardSplitter.setVisibility(View.GONE);
            vh.subscribeLayout.setVisibility(shop.isShowSubscribeCount() ? View.VISIBLE : View.GONE);
            vh.subscribeSplitter.setVisibility(View.GONE);
            vh.badCommentLayout.setVisibility(shop.isShowSubscribeCount() ? View.GONE : View.VISIBLE);
            vh.badCommentSplitter.setVisibility(shop.isShowSubscribeCount() ? View.GONE : View.VISIBLE);
        }

        vh.wifiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shops with t == 1 open the enterprise screen by name and sid; others open the
                // shop-search screen with the current city and the whole shop.
                if (shop.getT() == 1)
                    EntNavigator.showEnterprise(activity, shop.getName(), shop.getSid(), false);
                else
                    EntNavigator.showSearchShop(activity, city, shop);
            }
        });

        // Same navigation as the wifi layout, so either visible layout behaves alike.
        vh.normalLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shop.getT() == 1)
                    EntNavigator.showEnterprise(activity, shop.getName(), shop.getSid(), false);
                else
                    EntNavigator.showSearchShop(activity, city, shop);
            }
        });

        vh.addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Coordinate coord = shop.getCoordinate();
                // Only coordinates and address are passed; the first two arguments are empty
                // strings.
                EntNavigator.showMap(activity, "", "", coord.getLng(), coord.getLat(), shop.getAddr());
            }
        });

        // 点击电子会员卡
        vh.cardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // 点击公告
        vh.promotionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The bulletin is copied into a PastEvent and then into a PushMsg, the object
                // passed to PushMsgDescActivity under "msg". This listener is only reachable when
                // the promotion row is visible, which requires a bulletin.
                PastEvent event = new PastEvent();
                event.setMall_id(shop.getSid());
                event.setEnter_key(shop.getName());
                event.setPush_id(shop.getBulletin().getId());
                event.setTitle(shop.getBulletin().getTitle());
                Date time = shop.getBulletin().getTime();
                // A missing bulletin time falls back to the moment of the tap.
                if (time == null)
                    time = new Date();
                event.setAudit_time(time);

                Intent intent = new Intent(activity, PushMsgDescActivity.class);
                PushMsg msg = new PushMsg();
                msg.setMall_id(event.getMall_id());
                msg.setAudit_time(event.getAudit_time());
                msg.setPush_id(event.getPush_id());
                msg.setSrp_word(event.getEnter_key());
                msg.setTitle(event.getTitle());
                intent.putExtra("msg", msg);
                // fromPushList is always true here.
                intent.putExtra("fromPushList", true);
                activity.startActivity(intent);

            }
        });

        return convertView;
    }

    public final void setCity(String city) {
        // Used only when a row is tapped, so it must be set before taps on shops whose t is not 1.
        this.city = city;
    }

    /**
     * @param shops the shops to set
     */
    public final void setShops(List<SearchShop> shops) {
        // Replaces the rendered list by reference; the caller must call notifyDataSetChanged to
        // redraw.
        this.shops = shops;
    }

    /**
     * Rounds half up to one decimal. The decimal string form of the double is used, so 2.45
     * becomes "2.45" and rounds to 2.5, not the binary value just below 2.45. Dividing by one at
     * scale 1 performs the rounding.
     */
    private static double roundToOneDecimal(double value) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        BigDecimal number = new BigDecimal("1");
        return bigDecimal.divide(number, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static String formatScore(Double d) {
        // A score that is null or below 5 shows the "no score yet" text; 8.76 shows as 8.8 with
        // the score suffix.
        return d != null && d >= 5 ? roundToOneDecimal(d) + "分" : "暂无";
    }

    /**
     * The input is in meters. Values above 1000 are shown in kilometers to one decimal: 1234 gives
     * "1.2km", and 99960 rounds to 100.0 and gives ">100km". A value of exactly 1000 or less is
     * rounded half up to whole meters, so 456.5 gives "457m" and 1000 gives "1000m".
     */
    private static String formatDistance(double dis) {

        if (dis > 1000) {// 大于1000M
            double newDis = roundToOneDecimal(dis / 1000); // 保留一位小数
            if (newDis >= 100) { // 距离大于等于100km 显示>100km
                return ">100km";
            }
            return newDis + "km";

        }
        long newDis = new BigDecimal(dis).setScale(0, BigDecimal.ROUND_HALF_UP).longValue(); // 保留整数
        return newDis + "m";
    }

    /**
     * Maps rating slots 0, 1 and 2 to evaluation2, evaluation3 and evaluation4, since evaluation1
     * holds the price; any other index returns null. getView never asks for an index above 2.
     */
    private static TextView evaluationView(ShopViewHolder vh, int index) {
        if (index == 0)
            return vh.evaluation2;
        if (index == 1)
            return vh.evaluation3;
        if (index == 2)
            return vh.evaluation4;
        return null;
    }

    /**
     * Holds both layouts' views; names with a wifi prefix belong to the wifi layout, and their
     * plain counterparts belong to the normal layout.
     */
    static final class ShopViewHolder {
        public RelativeLayout wifiLayout;
        public RelativeLayout normalLayout;
        public RecyclingImageView wifiLogo;
        public RecyclingImageView logo;
        public TextView wifiName;
        public TextView name;
        public TextView wifiDistance;
        public TextView distance;
        public TextView wifiSubscribeNum;
        public TextView subscribeNum;
        public TextView wifiGoodCommentNum;
        public TextView goodCommentNum;
        public TextView badCommentNum;
        public TextView wifiGradeNum;

        public TextView gradeNum;
        public TextView evaluation1;
        public TextView evaluation2;
        public TextView evaluation3;
        public LinearLayout evaluationLayout;
        public View evaluationSplitter;
        public TextView evaluation4;

        public TextView address;
        public TextView card;
        public TextView promotion;
        public RelativeLayout addressLayout;
        public RelativeLayout cardLayout;
        public RelativeLayout promotionLayout;
        public LinearLayout subscribeLayout;
        public View subscribeSplitter;
        public LinearLayout badCommentLayout;
        public View badCommentSplitter;
        public View cardSplitter;
        public View promotionSplitter;
        public ImageView wifiCouponIcon;
        public ImageView couponIcon;
    }

    /** 电子会员卡弹出对话框 */
    ShopCardDialog cardDialog = null;
}
