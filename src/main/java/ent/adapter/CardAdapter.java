/*
 * Binds membership cards to list rows and opens a card's detail screen on click. Each row's
 * colours come from Card.CardColorList by position modulo six, and the same colour set is passed
 * on to the detail screen so both match. A single ImageFetcher is made on the first non-null card
 * and reused for every later company logo. Clicking asks for login first when the user is not
 * signed in.
 */
package ent.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.activity.CardFragment;
import com.veldania.souyue.ent.activity.FragmentWrapperActivity;
import com.veldania.souyue.ent.bitmap.ImageCache;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.enterprise.api.EnterpriseApi;

import java.util.List;

public final class CardAdapter extends BaseAdapter
{

    private FragmentActivity activity;
    private ImageFetcher imageFetcher;
    /**
     * May be null; getCount then reports no rows.
     */
    private List<Card> cards;   

    public CardAdapter(FragmentActivity activity, List<Card> listItems)
    { 
        this.activity = activity;
        cards = listItems;
    }

    @Override
    public final int getCount()
    {
        return (cards == null) ? 0 : cards.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Always null; rows are read from cards by position inside getView.
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent)
    { 
        if (view == null)
        {
            final CardViewHolder viewHolder = new CardViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.ent_card_item, null);
            viewHolder.topLayout = view.findViewById(R.id.card_item_top);
            viewHolder.srpWord = (TextView) view.findViewById(R.id.card_srp_word);
            viewHolder.cardNo = (TextView) view.findViewById(R.id.card_no);
            viewHolder.companyLogo = (ImageView) view.findViewById(R.id.card_company_logo);
            viewHolder.industryLogo = (ImageView) view.findViewById(R.id.card_industry_logo);
            viewHolder.circleImage = (ImageView) view.findViewById(R.id.card_circle_image);
            view.setTag(viewHolder);
        }
        CardViewHolder holder = (CardViewHolder) view.getTag();
        // The colour index wraps every six rows: position 7 uses entry 7 % 6 = 1, so the list
        // needs at least six entries.
        holder.topLayout.setBackgroundResource(Card.CardColorList.get(position % 6).getTop());

        final Card card = cards.get(position);
        if (card == null)
        {
            // A null card hides the top area and drops a recycled row's listener. The non-null
            // branch restores visibility because rows are recycled.
            holder.topLayout.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
        }
        else
        {
            // The logo width is read once, from whichever row first reaches here. A view inflated
            // in this same call may not be laid out yet, in which case getWidth returns 0.
            if (null == imageFetcher)
            {
                imageFetcher = new ImageFetcher(activity, holder.companyLogo.getWidth());
                // The cache is registered through the support fragment manager under the name
                // "entimg".
                imageFetcher.addImageCache(activity.getSupportFragmentManager(), new ImageCache.ImageCacheParams(activity, "entimg"));
                imageFetcher.setLoadingImage(R.drawable.ent_image_default);
            }

            // A null logo falls back to the default drawable, so a recycled row does not keep the
            // previous card's logo.
            if (card.getCompany_logo() != null)
            {
                imageFetcher.loadImage(card.getCompany_logo(), holder.companyLogo);
            }
            else
            {
                holder.companyLogo.setImageResource(R.drawable.ent_image_default);
            }
            holder.cardNo.setText("NO " + card.getCard_sn());
            holder.srpWord.setText(card.getSrp_word() + activity.getResources().getString(R.string.member_card));
            // The industry icon is looked up from the card's category id.
            holder.industryLogo.setImageResource(Card.getIndustry(card.getCate_id()).getIcon());
            holder.circleImage.setImageResource(Card.CardColorList.get(position % 6).getCircle());
            holder.topLayout.setVisibility(View.VISIBLE);

            // A new listener is set on every bind, capturing this card and position and replacing
            // any listener a recycled row carried.
            view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public final void onClick(View v)
                {
                    long mallId = card.getMall_id();
                    Card.CardColor cardColor = Card.CardColorList.get(position % 6);
                    if (!EnterpriseApi.isLogin())
                    {
                    	EnterpriseApi.toLogin(activity, true);
                    }
                    else
                    {
                    	// Set before the detail screen starts, as a static flag visible to
                    	// CardFragment.
                    	CardFragment.cardOpened = true;
                        Intent intent = new Intent();

                        intent.putExtra("sy_user_id", EnterpriseApi.getInstance().getUser().userId()); // 带入用户登录的sy_user_id
                        intent.putExtra("top", cardColor.getTop());
                        intent.putExtra("center", cardColor.getCenter());
                        intent.putExtra("bottom", cardColor.getBottom());
                        intent.putExtra("circle", cardColor.getCircle());
                        // The detail intent carries the mall id, this row's four colour resources,
                        // and "clubCard" under the key "fragment".
                        intent.putExtra("mall_id", mallId);
                        intent.putExtra("fragment", "clubCard");

                        intent.setClass(activity, FragmentWrapperActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        return view;
    }

    static final class CardViewHolder
    {
        View topLayout;

        TextView srpWord;

        TextView cardNo;

        ImageView companyLogo;

        ImageView industryLogo;

        ImageView circleImage;
    }
}
