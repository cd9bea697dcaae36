/*
 * Wraps a ScrollOverListView that fills a vertical LinearLayout and adds a load-more footer to
 * that list. A load starts either from a tap on the footer or from the list's onOverScrollBottom
 * callback. Both paths set loading, show the progress bar and call the OnLoadMoreListener. Callers
 * end a load with stopLoadMore, or a pull refresh with stopRefresh. These post messages to
 * uiHandler, which updates the footer or tells the list to collapse its header, and the loading
 * flag blocks a second request until stopLoadMore arrives.
 */
package com.veldania.pulltorefresh.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wangluoyingxiao.R;

/**
 * 封装了PullDown和加载更多这两个组件
 *
 */
public class PullDownView extends LinearLayout implements ScrollOverListView.OnScrollOverListener
{   
	private ScrollOverListView listView; 
	private OnLoadMoreListener loadMoreListener;
	
	private LinearLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerText;

	/**
	 * Cleared by stopLoadMore(false). While it is false, overscrolling the bottom starts no load,
	 * but a footer tap still can, because the click handler checks only loading.
	 */
	private boolean hasMore = true;  //服务器上是否有更多的数据
	/**
	 * Set when a load starts and cleared only by messages 5 or 6, so duplicate onLoadMore calls
	 * are blocked until the caller reports completion.
	 */
	private boolean loading;  //是否已处于加载更多状态
	private boolean moved;
	/**
	 * Raw screen Y of the last touch down, used by shouldInterceptMove to measure total drag
	 * distance.
	 */
	private float downY;

	public PullDownView(Context context) {
		super(context);
		initView(context);
	} 
	//constructor
	public PullDownView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		initView(context); 
	} 
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the view; stopRefresh and stopLoadMore can be posted from elsewhere and the view
	 * changes still run on that looper.
	 */
	private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what) {
	            case 3:
	            	listView.onRefreshComplete();	            	 
	            	break;
	            // Messages 5 and 6 both end loading and hide the progress bar; they differ only in
	            // hasMore and the footer text.
	            case 5:
					loading = false;
					hasMore = true;
					footerText.setText("上拉加载更多");
					footerProgress.setVisibility(View.GONE);
	            	break;	            	
	            case 6:
					loading = false;
					hasMore = false;
					footerText.setText("已加载全部");
					footerProgress.setVisibility(View.GONE);
	            	break;		            	
            }
        }
    };

    
	private void initView(Context context)
	{	
		setOrientation(LinearLayout.VERTICAL);
		// pulldown footer
		{
			LayoutInflater inflater=LayoutInflater.from(context);
			footerView=(LinearLayout) inflater.inflate(R.layout.pulldown_footer, null);
			footerText=(TextView) footerView.findViewById(R.id.pulldown_footer_text);
			footerProgress=(ProgressBar) footerView.findViewById(R.id.pulldown_footer_loading);
		}
    
		footerView.setOnClickListener(new OnClickListener()
		{	
			public void onClick(View v) 
			{
				  if(!loading){
					   loading = true;
					   footerText.setText("正在加载...");
					   footerProgress.setVisibility(View.VISIBLE);
					   loadMoreListener.onLoadMore();
				 }
			}
		});
		// This view becomes the list's OnScrollOverListener, so the list's touch events come back
		// through onTouchDown, shouldInterceptMove, onOverScrollBottom and onTouchUp.
		listView=new ScrollOverListView(context);
		listView.setOnScrollOverListener(this);
		listView.setCacheColorHint(0);
		addView(listView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		
		// A no-op default, so a footer tap before setOnLoadMoreListener does not call a null
		// listener.
		this.loadMoreListener=new OnLoadMoreListener(){
			public void onLoadMore(){}
		};
		//一定要写在addview后面
		this.listView.addFooterView(footerView);
	}

	   public interface OnLoadMoreListener
	{
		void onLoadMore();
	}
	public final void setOnLoadMoreListener(OnLoadMoreListener l)
	{
		loadMoreListener = l;
	}
	public final ScrollOverListView getListView()
	{
		return listView;
	}
	/**
	 * 刷新结束，收起头部
	 */
	public final void stopRefresh()
	{
		uiHandler.sendEmptyMessage(3);
	}
	/**
	 * 加载更多结束，hasMore为false时显示已加载全部
	 */
	public final void stopLoadMore(boolean hasMore)
	{
		uiHandler.sendEmptyMessage(hasMore ? 5 : 6);
	}
	//点击事件返回
	public final boolean onTouchDown(MotionEvent ev) {
		moved = false;
		downY = ev.getRawY();
		return false;
	}
	//每当有移动的时候
	public final boolean shouldInterceptMove(MotionEvent ev, int lastY) {
        if(moved) {
            return true;
        }
        // 计算竖直方向移动的距离
        final int absmove = (int)Math.abs(ev.getRawY() - downY);
        // Moves within 50 px of the down point are reported as intercepted, so ScrollOverListView
        // consumes them without scrolling. For example, down at 300 and move at 330 gives 30 and
        // is swallowed, while 360 gives 60 and falls through.
        if(absmove < 50){
        	return true;
        }
        return false;
	}

    @Override
    public final boolean onOverScrollBottom(int last_moveY) {
        if(hasMore && !loading) {
            // Compares visible data rows with all data rows, leaving out the footer in both. For
            // example, first 0, last 10, one footer and a count of 12 gives 10 < 11, so a load
            // starts. Last 6 and a count of 7 gives 6 < 6, so nothing happens because everything
            // already fits on screen.
            final int first = listView.getFirstVisiblePosition();
            // 数据项满一屏之后上拉加载更多
            final boolean show = listView.getLastVisiblePosition() - listView.getFooterViewsCount() - first + 1
                    < (listView.getCount()-listView.getFooterViewsCount());
            if(show) {
				loading = true;
				footerText.setText("正在加载...");
				footerProgress.setVisibility(View.VISIBLE);
				loadMoreListener.onLoadMore();
                return true;
            }
        }
        return false;
    }
    
	public final boolean onTouchUp(MotionEvent event) {
		// canRefresh is static and shared by every ScrollOverListView. The list sets it true when
		// a refresh starts, just before calling onTouchUp, so it is cleared again at the end of
		// that same gesture.
		if (ScrollOverListView.canRefresh){
			ScrollOverListView.canRefresh = false;
		}
						
		return false;
	}

}
