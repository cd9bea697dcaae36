/*
 * Loads the circle's posts in pages of PAGE_SIZE through CirclePresenter, which calls
 * getCirclePostListSuccess to append them. The footer row asks for the page after
 * adapter.getLastBlogId. A broadcast receiver forwards post changes as messages to the handler the
 * adapter registers through setHandler. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.veldania.souyue.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.net.CirclePresenter;
import com.wangluoyingxiao.R;

import java.util.List;

import circle.CircleListAdapter;
import http.RequestStatus;
import query.CircleQuery;

/**
 * The posts of one interest circle (extra interest_id), pinned and prime ones marked; the "more" row
 * loads the posts older than the last one shown. A post published, edited or deleted elsewhere
 * (broadcast ACTION_NEW_POST: resultType 1 new, 3 deleted, else edited; the post as
 * ACTION_KEY_RESPONSEITEM) reaches the list through the handler its adapter gives this screen.
 */
public class CircleListPagerActivity extends BaseActivity {
	static final int PAGE_SIZE = 10;
	private Handler handler;
	private CircleListAdapter adapter;
	private CirclePresenter presenter;
	private View moreView;
	/**
	 * 0 when the interest_id extra is missing.
	 */
	private long interestId;

	private final BroadcastReceiver postReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before the adapter has set a handler are dropped.
			if (handler != null) {
				// Message what is 0, arg1 is the resultType (0 when absent) and obj is the post.
				handler.obtainMessage(0, intent.getIntExtra("resultType", 0), 0,
						intent.getSerializableExtra("ACTION_KEY_RESPONSEITEM")).sendToTarget();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_list_pager);
		interestId = getIntent().getLongExtra("interest_id", 0);
		presenter = new CirclePresenter(this);
		ListView listView = (ListView) findViewById(R.id.lv_circle_list);
		moreView = View.inflate(this, R.layout.circle_list_more, null);
		listView.addFooterView(moreView);
		adapter = new CircleListAdapter(this, new CircleQuery(this), true);
		listView.setAdapter(adapter);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.onClick(v);
				// Continues after the last post shown; the first request in onCreate passes 0
				// instead of a last id.
				presenter.getCirclePostList(interestId, adapter.getLastBlogId(), PAGE_SIZE);
			}
		});
		registerReceiver(postReceiver, new IntentFilter("ACTION_NEW_POST"));
		presenter.getCirclePostList(interestId, 0, PAGE_SIZE);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void getCirclePostListSuccess(List<CircleResponseResultItem> items, RequestStatus status) {
		adapter.appendItems(items);
		// A full page suggests more may follow. For example, 10 items keep the footer and 7 hide
		// it. A final page of exactly 10 leaves the footer up until the next load returns fewer.
		adapter.hasMore = items.size() == PAGE_SIZE;
		moreView.setVisibility(adapter.hasMore ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// screen.
		unregisterReceiver(postReceiver);
	}
}
