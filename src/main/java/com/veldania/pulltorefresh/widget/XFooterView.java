/*
 * Hosts an inflated footer layout inside a LinearLayout and switches it between a hint text and a
 * progress view by state. setFooterState changes the views only when the state differs from the
 * stored one, which starts at 0. The margin and height helpers edit the content view's
 * LinearLayout params. This lets a caller add space below the content, or collapse the content and
 * bring it back.
 */
package com.veldania.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangluoyingxiao.R;

public class XFooterView extends LinearLayout
{

    /**
     * Duration in milliseconds for both arrow rotations.
     */
    private static final int ANIM_DURATION = 180;
    private View contentView;
    private View loadingView;
    private TextView hintText;
    private Animation arrowUpAnim;
    private Animation arrowDownAnim;
    /**
     * The last applied footer state, starting at 0. Repeating a call with the same value changes
     * nothing.
     */
    private int state;

    public XFooterView(final Context context)
    {
        super(context);
        this.state = 0;
        this.initView(context);
    }

    public XFooterView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.state = 0;
        this.initView(context);
    }

    private void initView(final Context context)
    {
        // Inflated without a parent, so params are set explicitly next. The later casts to
        // LinearLayout.LayoutParams in the margin and height helpers depend on this.
        this.contentView = LayoutInflater.from(context).inflate(
                R.layout.vw_footer, null);
        this.contentView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addView(this.contentView);
        this.loadingView = contentView.findViewById(R.id.footer_progressbar);
        this.hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);
        // RELATIVE_TO_SELF turns the arrow around its own center; fill-after keeps the end angle.
        this.arrowUpAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.arrowUpAnim.setDuration(ANIM_DURATION);
        this.arrowUpAnim.setFillAfter(true);
        this.arrowDownAnim = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.arrowDownAnim.setDuration(ANIM_DURATION);
        this.arrowDownAnim.setFillAfter(true);
    }

    public final void setFooterState(final int newState)
    {
    	
        if(newState != this.state)
        {
            // State 2 shows only the progress view, and every other state shows only the hint.
            // INVISIBLE keeps the hidden view's space, so the footer height does not jump.
            if(newState == 2)
            {
                this.loadingView.setVisibility(View.VISIBLE);
                this.hintText.setVisibility(View.INVISIBLE);
            } else
            {
                this.hintText.setVisibility(View.VISIBLE);
                this.loadingView.setVisibility(View.INVISIBLE);
            }
            // Only states 1 and 0 change the text. Any other state, such as 2, only swaps
            // visibility.
            switch(newState)
            {
            case 1:
                if(this.state != 1)
                    this.hintText.setText(R.string.footer_hint_load_ready);
                break;

            // The text for state 0 depends on the previous state. Coming from a state other than 1
            // or 2 shows the footer_hint_no_mroe string.
            case 0:
                if(this.state == 1)
                	this.hintText.setText("1");
                else if(this.state == 2)
                	this.hintText.setText("1");
                else
                    this.hintText.setText(R.string.footer_hint_no_mroe);
                break;
            }
            // Stored only after the views are updated, so the switch above can still read the
            // previous state.
            this.state = newState;
        }
    }

    /**
     * Negative heights are ignored. For example, setBottomMargin(40) leaves 40 px of empty space
     * below the content, and getBottomMargin then returns 40.
     */
    public final void setBottomMargin(final int height)
    {
        if(height < 0)
            return;
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        lp.bottomMargin = height;
        this.contentView.setLayoutParams(lp);
    }

    public final int getBottomMargin()
    {
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Height 0 collapses the content but leaves its bottom margin in place, so any margin set
     * earlier still takes up space.
     */
    public final void hideContent()
    {
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        lp.height = 0;
        this.contentView.setLayoutParams(lp);
    }

    public final void showContent()
    {
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        // WRAP_CONTENT restores the natural height.
        lp.height = LayoutParams.WRAP_CONTENT;
        this.contentView.setLayoutParams(lp);
    }
}
