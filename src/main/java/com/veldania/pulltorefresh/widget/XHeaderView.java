/*
 * Pull-down header for the list: an inner container, inflated from a layout and starting at zero
 * height, is grown or shrunk by the owning list through setHeaderHeight. setState switches the
 * arrow, spinner and hint text between normal, ready and refreshing. The view is bottom-aligned,
 * so a growing container reveals its content from the bottom edge first. Both arrow animations are
 * built once in initView and reused. setState compares the requested state with the stored one to
 * choose whether to rotate the arrow up, rotate it back, or leave it still, and only then records
 * the new state.
 */
package com.veldania.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wangluoyingxiao.R;

/**
 * XListView 的Header
 */

public class XHeaderView extends LinearLayout {
    /**
     * Inflated child whose layout height is the header's visible height; every height read and
     * write in this class goes through it rather than through this view.
     */
    private LinearLayout container;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;

    private Animation rotateUpAnimation;    // 箭头向上旋转 Animation
    private Animation rotateDownAnimation;  // 箭头向下旋转 Animation
    private final int rotateDegrees = 180;

    /**
     * Last applied state; setState reads it before overwriting it to pick the arrow transition.
     */
    private int state = STATE_NORMAL;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public XHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public XHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {

        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, 0);

        // Inflated without a parent, then added with explicit zero-height params, so the header
        // starts hidden whatever height the layout itself declares.
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.vw_header, null);

        this.addView(container, lp);
        // Bottom gravity keeps the content pinned to the bottom edge while the container height
        // grows from zero.
        this.setGravity(Gravity.BOTTOM);

        // These lookups find views inside the container, so they must run after addView.
        arrowImage = (ImageView) findViewById(R.id.header_arrow);
        hintText = (TextView) findViewById(R.id.header_hint_text);
        progressBar = (ProgressBar) findViewById(R.id.header_progressbar);

        rotateUpAnimation = new RotateAnimation(0.0f, -rotateDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(180);
        // Fill-after keeps the arrow at its final angle once the 180 ms rotation ends, so it stays
        // pointing up for the whole ready state.
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-rotateDegrees, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }

    private boolean loadingFlag;


    public final void setState(int state) {
        // The early return needs both an unchanged state and loadingFlag; in every other case the
        // visibility and text below are applied again.
        if (state == this.state && loadingFlag) {
            // 全局- loading中
            loadingFlag = true;
            return;
        }
        // Refreshing swaps the arrow for the spinner; every other state shows the arrow and hides
        // the spinner.
        if (state == STATE_REFRESHING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Leaving ready plays the down rotation; leaving refreshing only clears the arrow,
                // so it reappears unrotated.
                if (this.state == STATE_READY) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.header_hint_refresh_normal);
                break;
            case STATE_READY:
                // Rotates only on entry to ready, so repeated ready calls during one drag don't
                // restart the animation.
                if (this.state != STATE_READY) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    hintText.setText(R.string.header_hint_refresh_ready);
                }
                break;
            case STATE_REFRESHING:
                hintText.setText(R.string.header_hint_refresh_loading);
                break;
            default:
        }

        // Stored last, because the switch above compares against the previous state.
        this.state = state;
    }

    public final void setHeaderHeight(int height) {
        // A negative height, e.g. from a fast upward drag, is clamped to 0, leaving the header
        // fully collapsed.
        if (height < 0) {
            height = 0;
        }

        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public final int getHeaderHeight() {
        // Returns the height from the last layout pass, which can lag behind a value just passed
        // to setHeaderHeight.
        return container.getHeight();
    }
}
