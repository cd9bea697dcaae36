/*
 * ListView with pull-to-refresh and load-more: a header view is added at the top, and a footer
 * container is added on the first setAdapter. Touch moves in onTouchEvent resize them by a damped
 * drag distance. On release, the header calls onRefresh if it was pulled past the content height
 * measured after the first layout, and otherwise animates back. The footer likewise calls
 * startLoadMore once its bottom margin passes 50. Both snap-backs share one Scroller, and
 * scrollTarget tells computeScroll whether to drive the header height or the footer margin. The
 * view registers itself as its own scroll listener and forwards events to any user listener;
 * stopRefresh and stopLoadMore end each cycle.
 */
package com.veldania.pulltorefresh.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.wangluoyingxiao.R;

/**
 * 列表控件
 */

public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * -1 means no pointer is being tracked; release resets it, and the next touch event seeds it
     * again.
     */
    private float lastY = -1; // 以最后一个点左边保存
    private Scroller scroller; // 用于下拉刷新和加载更多时候回滚用
    private OnScrollListener scrollListener;
    private XHeaderView headerView;
    private IXListViewListener listViewListener; // 刷新和加载更多的监听
    /**
     * 0 makes computeScroll drive the header height and 1 the footer bottom margin; it is set
     * before each startScroll.
     */
    private int scrollTarget; // 头部或底部
    private RelativeLayout headerContent;
    private TextView headerTimeText; // 刷新时间text控件
    /**
     * Height of the header's content block, measured once after the first layout; a release with
     * the header taller than this starts a refresh.
     */
    private int headerContentHeight;
    private LinearLayout footerContainer;
    private XFooterView footerView;
    private boolean footerAdded = false; // 标记footerView是否已经添加。listview永远只加载一个footer
    private boolean pullRefreshEnabled = true; // 标记拉动刷新是否开启，true为开启，false为禁用
    private boolean refreshing = false; // 标记是否在刷新,默认false
    private boolean loadMoreEnabled = true; // 标记是否提供加载更多的功能，true为提供，false为禁用
    private boolean autoLoadMore = true; // 滚到底部自动加载
    private boolean loading = false; // 标记是否在加载
    /**
     * Count from the last onScroll, which includes the header and footer rows; the footer-drag
     * branch compares the last visible position against it.
     */
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());

        // XListView need the scroll event, and it will dispatch the event to
        // user's listener
        super.setOnScrollListener(this);

        // init header view
        headerView = new XHeaderView(context);
        // 初始化高度控制、显示控制
        headerContent = (RelativeLayout) headerView
                .findViewById(R.id.header_content);
        headerTimeText = (TextView) headerView
                .findViewById(R.id.header_hint_time);
        // 添加刷新HeaderView
        addHeaderView(headerView);

        // init footer view
        footerView = new XFooterView(context);
        // The footer is wrapped in its own container so the container can be added to or taken off
        // the list as one item.
        footerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, lp);
        // footerView将在setAdapter时加进去

        // init header height
        ViewTreeObserver observer = headerView.getViewTreeObserver();
        if (observer != null) {
            // Header content has no height until it is laid out, so it is read in the first global
            // layout callback, and the listener then removes itself so later layouts don't
            // overwrite the value.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public final void onGlobalLayout() {
                    headerContentHeight = headerContent.getHeight();
                    ViewTreeObserver observer = getViewTreeObserver();
                    if (observer != null) {
                        // removeGlobalOnLayoutListener is the older name, used below API 16 where
                        // removeOnGlobalLayoutListener does not exist.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            observer.removeGlobalOnLayoutListener(this);
                        } else {
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        // Runs the enabled branch once, so the footer starts visible, at footer state 0, with its
        // click handler attached.
        setPullLoadEnable(true);
    }

    /**
     * 开启或禁用加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        loadMoreEnabled = enable;
        // Disabling collapses the footer with a negative bottom padding equal to its height, e.g.
        // padding -60 for a 60 px footer, and detaches clicks.
        if (!loadMoreEnabled) {
            footerView.setBottomMargin(0);
            footerView.hideContent();
            //隐藏 footview
            footerView.setPadding(0, 0, 0, footerView.getHeight() * -1);
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears loading, so a load left running while disabled does not block the
            // next one.
            loading = false;
            footerView.setPadding(0, 0, 0, 0);
            footerView.showContent();
            footerView.setFooterState(0);

            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 开启或禁用下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        listViewListener = l;
    }

    /**
     * 停止刷新，收回头部
     */
    public void stopRefresh() {
        // Acts only while refreshing; animates the header from its current height to 0 over 400 ms
        // through computeScroll.
        if (refreshing) {
            refreshing = false;
            headerView.setState(XHeaderView.STATE_NORMAL);
            int height = headerView.getHeaderHeight();
            if (height > 0) {
                scrollTarget = 0;
                scroller.startScroll(0, height, 0, -height, 400);
                invalidate();
            }
        }
    }

    /**
     * 停止加载更多，恢复底部
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setFooterState(0);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag keeps repeated setAdapter calls from adding the footer container twice.
        if (!footerAdded) {
            footerAdded = true;
            this.addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    private void notifyScrollChanged() {
        if (scrollListener instanceof OnXScrollListener) {
            final OnScrollListener l = scrollListener;
        }
    }

    /**
     * 启动加载更多.
     */
    final void startLoadMore() {
        // Marks loading and sets footer state 2 before the check; the listener is called only when
        // load-more is enabled and a listener is set.
        loading = true;
        footerView.setFooterState(2);
        if (loadMoreEnabled && listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY if no ACTION_DOWN reached this view, so the first move yields a delta near
        // 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, so each move applies only the
                // distance added since then.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0
                        && (headerView.getHeaderHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    float offset = deltaY / 1.8f;//header滚动
                    // The drag is damped by 1.8: an 18 px pull down adds 10 px of header, and the
                    // int cast drops fractions, so moves under 1.8 px add nothing.
                    headerView.setHeaderHeight((int) offset
                            + headerView.getHeaderHeight());
                    // Hint updates are skipped while a refresh runs, so an active refresh keeps
                    // its spinner.
                    if (pullRefreshEnabled && !refreshing) {
                        if (headerView.getHeaderHeight() > headerContentHeight) {
                            headerView.setState(XHeaderView.STATE_READY);
                        } else {
                            headerView.setState(XHeaderView.STATE_NORMAL);
                        }
                    }
                    // Keeps the list pinned to the top while the header grows.
                    setSelection(0); // scroll to top each time

                    notifyScrollChanged();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Upward drags (negative deltaY) grow the footer margin: deltaY -18 gives an
                    // offset of 10.
                    float offset = -deltaY / 1.8f;//偏移
                    int oldMargin = footerView.getBottomMargin();
                    int newMargin = (int) offset + oldMargin;
                    if (loadMoreEnabled && !loading) {
                        // A margin above 50 px sets footer state 1, and anything else sets state
                        // 0; this is the same threshold used on release.
                        if (newMargin > 50
                                ) {
                            footerView.setFooterState(1);
                        } else {
                            footerView.setFooterState(0);
                        }
                    }
                    // The margin is applied even while loading or disabled; only the footer state
                    // update is held back.
                    footerView.setBottomMargin(newMargin);
                }
                break;
            default:
                // Every other action, including ACTION_UP and ACTION_CANCEL, is handled as a
                // release.
                lastY = -1; // reset

                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled
                            && headerView.getHeaderHeight() > headerContentHeight) {
                        // A refresh starts only on release past the content height, never during
                        // the drag.
                        refreshing = true;
                        headerView.setState(XHeaderView.STATE_REFRESHING);

                        if (pullRefreshEnabled && listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    int height = headerView.getHeaderHeight();
                    // Nothing to animate when the header is collapsed, or when it is refreshing
                    // and already at or below the content height.
                    if (height == 0 || (refreshing && height <= headerContentHeight)) {
                        break;
                    }
                    // Example: releasing at 150 px while refreshing, with a content height of 100,
                    // scrolls by -50 to rest at 100; without a refresh it scrolls by -150 to 0.
                    int finalHeight = 0; // default: scroll back to dismiss
                    // header.
                    if (refreshing && height > headerContentHeight) {
                        finalHeight = headerContentHeight;
                    }
                    scrollTarget = 0; // back to normal
                    scroller.startScroll(0, height, 0, finalHeight - height,
                            400);
                    // trigger computeScroll
                    invalidate();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // last item, already pulled up or want to pull up.
                    // invoke load more.
                    if (loadMoreEnabled
                            && footerView.getBottomMargin() > 50) {
                        // 触发加载更多
                        startLoadMore();
                    }
                    // The footer margin springs back to 0 even after a load has started.
                    int bottomMargin = footerView.getBottomMargin();
                    if (bottomMargin > 0) {
                        scrollTarget = 1;
                        scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                                400);
                        invalidate();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset advances the scroller; each frame applies its current Y and posts
        // another invalidate until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setHeaderHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the user listener instead of replacing this view's own registration, so the
        // refresh and load-more tracking keep working.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the header and footer views, so this fires when the footer itself is
        // visible at rest, unless load-more is off or a load is already running.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && loadMoreEnabled && !loading) {
            if (getLastVisiblePosition() == (getCount() - 1)) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Kept for the footer-drag checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * XScrollListener如果加到该时需要实现
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The load-more footer; a screen may take it off the list while there is nothing more to load.
     */
    public View getFooterView() {
        return footerContainer;
    }
}
