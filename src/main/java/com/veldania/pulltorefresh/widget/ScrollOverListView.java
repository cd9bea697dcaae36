/*
 * Extends ListView with a pull-down header driven by the states DONE, PULL_To_REFRESH,
 * RELEASE_To_REFRESH and REFRESHING. onScroll records the first visible row, and a pull is tracked
 * only while row 0 is on screen. Move events then shift the header by changing its top padding,
 * where a padding of minus headerHeight hides it. Releasing past the threshold enters REFRESHING
 * and calls the OnRefreshListener, and the header stays open until onRefreshComplete sets DONE
 * again. Each touch is also passed to an OnScrollOverListener, which may consume moves or start
 * loading more at the bottom.
 */
package com.veldania.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wangluoyingxiao.R;

import java.util.Date;

public class ScrollOverListView extends ListView implements OnScrollListener { 
	
	/**
	 * Updated by onScroll. A value of 0 means the header row is visible, and only then can a pull
	 * begin.
	 */
	private int firstVisibleItem; 

	private LinearLayout headerView; 
	private TextView tipsText; 
	private TextView lastUpdatedTextView; 
	private ImageView arrowImageView; 
	private ProgressBar progressBar; 

	 

	/**
	 * Becomes true once a gesture starts with the list at the top, at which point startY is
	 * recorded. ACTION_UP clears it.
	 */
	private boolean touchStarted;//no touch 

	   
	private RotateAnimation rotateUp; 
	private RotateAnimation rotateDown; 
	/**
	 * Natural height of the header, measured once. A top padding of minus this value hides the
	 * header completely.
	 */
	private int headerHeight; 
	/**
	 * View-relative Y from getY, while lastY holds raw screen Y, so pull distance and drag delta
	 * use different coordinate spaces.
	 */
	private int startY; 

	private int state; 

	 

	//down
	private final static int RELEASE_To_REFRESH = 0; 
	//up
	private final static int PULL_To_REFRESH = 1; 
	//on
	private final static int REFRESHING = 2; 
	//no touch
	private final static int DONE = 3; 
	private final static int LOADING = 4; 
	// 下拉距离与头部位移的比例
	private final static int RATIO = 3; 
	 

	private LayoutInflater inflater; 

	/**
	 * Set on entering RELEASE_To_REFRESH, so a drop back to PULL_To_REFRESH plays rotateDown to
	 * turn the arrow back.
	 */
	private boolean flipped; 
	private int lastY;
	
	/**
	 * initView sets it to 0. It is subtracted from the adapter count in the bottom-reached check.
	 */
	private int extraCount;//已有的头部、底部布局的个数
	
	/**
	 * No-op default, so touch handling works before setOnScrollOverListener is called.
	 */
	private OnScrollOverListener scrollOverListener =new OnScrollOverListener(){
		public boolean onOverScrollBottom(int last_moveY){return false;}
        public boolean onTouchDown(MotionEvent ev) {return false;}
        public boolean shouldInterceptMove(MotionEvent ev, int last_moveY) {return false;}
		public boolean onTouchUp(MotionEvent ev) {return false;}   
    };
    
	/**
	 * Static, so its value is shared by all instances. It is set true when a release starts a
	 * refresh, and PullDownView.onTouchUp clears it.
	 */
	public static boolean canRefresh = true;
	private OnRefreshListener refreshListener;
	/**
	 * 下拉刷新的监听，刷新结束后调用onRefreshComplete
	 */
	public final void setOnRefreshListener(OnRefreshListener l)
	{
		refreshListener = l;
	}
	public interface OnRefreshListener {
		void onRefresh();
	}
	/**
	 * 滚动到底部的监听
	 *
	 */
	public final void setOnScrollOverListener(OnScrollOverListener l)
	{
		scrollOverListener = l;
	}
	public interface OnScrollOverListener {
        abstract boolean onOverScrollBottom(int last_moveY);
        abstract boolean onTouchDown(MotionEvent ev);
        abstract boolean shouldInterceptMove(MotionEvent ev, int last_moveY);
        abstract boolean onTouchUp(MotionEvent ev);
	}
	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
		initView(context); 
	} 

	 

	public ScrollOverListView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		initView(context); 
	} 
	
	public ScrollOverListView(Context context) { 
		super(context); 
		initView(context); 
	} 
	/**
	 * 设为可用，即能使用下拉刷新
	 */
	public boolean enabled=true;
	/** 
	 * 初始化视图 
	 */ 
	private void initView(Context context) 
	{ 
		extraCount = 0;	
		this.setCacheColorHint(0);
		inflater = LayoutInflater.from(context); 
		// Inflated without a parent, so the header has no layout params and measureView falls back
		// to FILL_PARENT by WRAP_CONTENT.
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_down_head, 
				null); 
		 

		// 箭头图标
		arrowImageView = (ImageView) headerView 
				.findViewById(R.id.head_arrowImageView); 
		arrowImageView.setMinimumWidth(70); 
		arrowImageView.setMinimumHeight(50); 
		 

		// 刷新进度条
		progressBar = (ProgressBar) headerView 
				.findViewById(R.id.head_progressBar); 
		//下拉刷新等提示语
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView); 
		 
		//上次更新
		lastUpdatedTextView = (TextView) headerView 
				.findViewById(R.id.head_lastUpdatedTextView); 
		
		    
		// 计算头部的高度
		measureView(headerView);         
		// Read right after measuring, before any layout pass, so the header's height is known
		// before the first pull.
		headerHeight = headerView.getMeasuredHeight(); 
		headerView.invalidate(); 
		 
		// Added as a non-selectable header with no data object. It becomes list position 0, which
		// is why firstVisibleItem == 0 means it is showing.
		addHeaderView(headerView,null,false); 
		 
		// 设置滚动事件
		this.setOnScrollListener(this); 

		// 设置向上旋转动画
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		rotateUp.setInterpolator(new LinearInterpolator()); 
		rotateUp.setDuration(250); 
		rotateUp.setFillAfter(true); 

		// 定义后退动画
		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		rotateDown.setInterpolator(new LinearInterpolator()); 
		rotateDown.setDuration(200); 
		rotateDown.setFillAfter(true); 
		// 初始状态为done
		state = DONE; 
	} 

	

	/* 
	 * 处理下拉刷新的状态，并把触摸事件交给OnScrollOverListener
     */
    @SuppressWarnings("deprecation") 
	@Override 
	public boolean onTouchEvent(MotionEvent event) {

		// Raw screen Y feeds lastY and dy, so the list's own scrolling does not distort the drag
		// delta.
		int y = (int) event.getRawY();
		final int action = event.getAction();
		
		this.cancelLongPress();
		
        switch(action) {
	        case MotionEvent.ACTION_DOWN: { 
				// A down only starts tracking when the top row is visible. Otherwise the
				// ACTION_MOVE branch can start tracking later, once the list reaches the top.
				if (firstVisibleItem == 0 && !touchStarted ) { 
					touchStarted = true; 
					startY = (int) event.getY();
					Log.v("listview","在down时候记录当前位置‘");

				}
				lastY = y;
	            scrollOverListener.onTouchDown(event);

	            break; 
	        }
			
	        case MotionEvent.ACTION_UP: { 

				// The two checks run one after the other without chaining, because the first one
				// sets DONE. PULL_To_REFRESH collapses the header, and RELEASE_To_REFRESH starts a
				// refresh.
				if (state != REFRESHING && state != LOADING) { 
					if (state == PULL_To_REFRESH) { 
						state = DONE; 
						changeHeaderViewByState();
						Log.v("listview", "由下拉刷新状态，到done状态"); 
					} 

					if (state == RELEASE_To_REFRESH) { 
						state = REFRESHING; 
						changeHeaderViewByState();
						canRefresh = true;
						Log.v("listview", "由松开刷新状态，到done状态"); 
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					} 
				} 

				// Resetting here means the next gesture needs the top row visible again before a
				// new startY is taken.
				touchStarted = false; 
				flipped = false; 
	            scrollOverListener.onTouchUp(event);
				break; 
			}
			
	        case MotionEvent.ACTION_MOVE: {   	        	
				int temY = (int) event.getY(); 
				if(enabled){
					 // Starts tracking mid-gesture if the list was scrolled down at touch down and
					 // has since reached the top.
					 if (!touchStarted && firstVisibleItem == 0) { 
						 Log.v("listview", "在move时候记录下位置");  
						 touchStarted = true; 
						 startY = temY; 
					 } 
					 if (state != REFRESHING && touchStarted && state != LOADING ) { 
						 //判断当前的状态
						 // 松开刷新
						if (state == RELEASE_To_REFRESH) { 

							// Keeps the list pinned at the top while the header is being pulled.
							setSelection(0); 

							// 下拉到头部开始处可以换一个状态
							if (((temY - startY) / RATIO < headerHeight) 
									&& (temY - startY) > 0) { 
								state = PULL_To_REFRESH; 

								//改变头部到下拉刷新状态
								changeHeaderViewByState();
							} 
							// 一下子推到顶
							else if (temY - startY <= 0) { 
								state = DONE; 
								// 改变头部为done状态
								changeHeaderViewByState();
								Log.v("listview","由松开刷新状态转变到done状态");
							} 
						} 
						// 可以松开刷新了
						if (state == PULL_To_REFRESH) { 

							setSelection(0); 
							// 下拉到头部完全显示就可以松开刷新了
							if (((temY - startY) / RATIO >= headerHeight)) { 
								state = RELEASE_To_REFRESH; 

								flipped = true; 
								// 改变当前的头部为可以松开刷新了
								changeHeaderViewByState();
								Log.v("listview","由done或者下拉刷新状态转变到松开刷新"); 
							}  
							// 上推到顶了
							else if (temY - startY <= 0) {
								
								state = DONE; 
								 
								// 改变当前头部到done了
								changeHeaderViewByState();

								Log.v("listview","由DOne或者下拉刷新状态转变到done状态"); 
							} 
						}  
						// 可以下拉刷新了
						if (state == DONE) { 
							// Any downward movement from startY starts a pull. An upward one keeps
							// DONE, so the header stays hidden.
							if (temY - startY > 0) { 
								state = PULL_To_REFRESH; 
								changeHeaderViewByState();
							} 
						} 
						if( state == PULL_To_REFRESH){  						
							// Top padding is minus headerHeight plus the scaled drag. For example,
							// height 60 and a 90 px drag give -30, so half the header shows.
							headerView.setPadding(0, -1 * headerHeight + (temY - startY) / RATIO, 0,0);  
						} 
						if( state == RELEASE_To_REFRESH){   
							headerView.setPadding(0, (temY - startY) / RATIO - headerHeight, 0,0); 
						} 
					} 
				}
				
		        //加载更多
		        final int count = this.getChildCount();
		          
		        // With no children there is no last row to measure, so the event goes straight to
		        // ListView.
		        if (count == 0) {  
		            return super.onTouchEvent(event);  
		        }
		           
		        // The adapter ListView holds here counts header and footer rows as well, and
		        // extraCount is taken off that total.
		        final int adapterCount = this.getAdapter().getCount() - this.extraCount;  
		        // A negative dy means the finger moved up since the last event.
		        final int dy = y - lastY;  
		        final int childBottom = getChildAt(count - 1).getBottom();  
		        // The inner bottom edge of the list; a last child ending at or above it means the
		        // content does not extend below the view.
		        final int listPaddingBottom = this.getHeight() - getPaddingBottom();  
		        final int firstVisiblePosition = getFirstVisiblePosition();  
		        // 事件传递处理
		        if(scrollOverListener.shouldInterceptMove(event, dy)) {
		        	lastY = y;
		        	return true;
		        }else if(firstVisiblePosition + count >= adapterCount 
		        		&& childBottom <= listPaddingBottom && dy < 0) {
		            if(scrollOverListener.onOverScrollBottom(dy)) {
		            	lastY = y;
		            	return true;
		            }
		        }
				break;
			}
	        default:
				break; 
        }

        // Updated before passing the event on, so the next move's dy is measured from this event.
        lastY = y;
        return super.onTouchEvent(event);  		
	}

	//记录第一个可见项
	@Override 
	public void onScroll(AbsListView v, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) { 

		// Stored for the touch handler, which uses it to gate the start of a pull.
		this.firstVisibleItem = firstVisibleItem; 
	} 	 

	@Override 
	public void onScrollStateChanged(AbsListView v, int scrollState) { 

	} 
	/** 
	 * 计算view的尺寸得到高度和宽度 
	 *  
	 * @param child 
	 */ 
	private void measureView(View child) { 
	
		ViewGroup.LayoutParams p = child.getLayoutParams(); 
		if (p == null) { 
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,  
					LayoutParams.WRAP_CONTENT);
		} 
		// A parent spec of 0 is unspecified with size 0, so the width is measured without a parent
		// limit.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,  
				0 + 0, p.width); 
		int lpHeight = p.height; 
		int childHeightSpec; 
		// A fixed positive height is measured exactly. Otherwise the spec is unspecified, so the
		// header reports its natural height.
		if (lpHeight > 0) { 
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, 
					MeasureSpec.EXACTLY); 
		} else { 
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, 
					MeasureSpec.UNSPECIFIED); 
		} 
		child.measure(childWidthSpec, childHeightSpec); 
	} 

	  
	/**
	 * Ends a refresh: the state returns to DONE, the last-update time is stamped, and the header
	 * collapses through changeHeaderViewByState.
	 */
	public final void onRefreshComplete() { 
		state = DONE; 
			lastUpdatedTextView.setText("上次更新:" + new Date().toLocaleString()); 
			changeHeaderViewByState();
	} 

	 
	/**
	 * 根据当前状态改变头部视图
	 */
	private void changeHeaderViewByState() { 
		// Applies the current state to the header views. RELEASE_To_REFRESH and PULL_To_REFRESH
		// leave padding to the move handler, while REFRESHING and DONE set it here.
		switch (state) { 
			case RELEASE_To_REFRESH:
				arrowImageView.setVisibility(View.VISIBLE); 
				progressBar.setVisibility(View.GONE); 

				tipsText.setVisibility(View.VISIBLE); 
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				arrowImageView.clearAnimation(); 
				// rotateUp turns the arrow from 0 to -180 degrees, and fill-after holds it flipped
				// until another animation or clearAnimation.
				arrowImageView.startAnimation(rotateUp); 
	 
				tipsText.setText("松开刷新");  
				Log.v("listview", "当前状态，松开刷新"); 
				break;
			case PULL_To_REFRESH: 
				progressBar.setVisibility(View.GONE); 

				tipsText.setVisibility(View.VISIBLE); 
				lastUpdatedTextView.setVisibility(View.VISIBLE); 

				arrowImageView.clearAnimation(); 
				arrowImageView.setVisibility(View.VISIBLE); 
				// 是由RELEASE_To_REFRESH状态转变过来的
				if (flipped) { 
					flipped = false; 
					arrowImageView.clearAnimation(); 
					arrowImageView.startAnimation(rotateDown); 
				} 

				tipsText.setText("下拉刷新");  
				 Log.v("listview", "当前状态，下拉刷新"); 
				break;
			 
			case REFRESHING: 
				// While refreshing, the header shows at its natural height plus 20 px above and
				// below, regardless of how far it was pulled.
				headerView.setPadding(0, 20, 0, 20); 
				progressBar.setVisibility(View.VISIBLE); 
				arrowImageView.clearAnimation(); 
				arrowImageView.setVisibility(View.GONE); 
				tipsText.setText("正在刷新...");  
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				Log.v("listview", "当前状态,正在刷新..."); 
				break;
			case DONE: 
				// A top padding of minus headerHeight scrolls the header fully out of view.
				headerView.setPadding(0, headerHeight * -1, 0, 0); 

				progressBar.setVisibility(View.GONE); 
				arrowImageView.clearAnimation(); 
				arrowImageView 
						.setImageResource(R.drawable.circle_member_list_pulltorefresh_down_arrow); 
				tipsText.setText("下拉刷新");  
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				Log.v("listview", "当前状态，done"); 
				break;
		} 
	} 
	
	
}
