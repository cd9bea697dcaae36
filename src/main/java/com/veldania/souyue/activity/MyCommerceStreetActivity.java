/*
 * A swipe-back screen with a title and two user-info entries, which open the self card or the self
 * enterprise-comment screen through EntNavigator with a left slide animation. onCreate sets up a
 * progress dialog, a CircleQuery helper and a CirclePresenter, caches the current user, collects
 * the entry views and registers this activity as their click listener. onResume reads the user
 * again. onHttpError closes the dialog and logs the name of the failed method.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ent.activity.MyCouponActivity;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.UserManager;

import query.CircleQuery;

import http.RequestStatus;

import java.util.ArrayList;
import java.util.List;

public class MyCommerceStreetActivity extends RightSwipeActivity implements View.OnClickListener, ApiCallback
{

	private ProgressDialog progressDialog;
	private User user;
	/**
	 * Only views added to this list in onCreate get this activity as their click listener.
	 */
	private List<View> userInfoViews = new ArrayList<View>();
	private CircleQuery commerceHelper;
	private CirclePresenter requestManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The presenter takes this activity, which is also the ApiCallback receiving onHttpError.
		requestManager = new CirclePresenter(this);
		setContentView(R.layout.activity_mycommerce_street);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.data_loading));
		progressDialog.setCanceledOnTouchOutside(false);
		commerceHelper = new CircleQuery(this);
		user = UserManager.getInstance().getUser();
		final String title = getResources().getString(R.string.my_info_mobilestreet);
		((TextView) findViewById(R.id.activity_bar_title)).setText(title);
		userInfoViews.add(findViewById(R.id.im_user_info_selfcard));
		userInfoViews.add(findViewById(R.id.im_user_info_selfentcomment));
		// Runs after both views are added, since it walks the list once.
		bindClickListeners();
	}

	private void bindClickListeners()
	{
		for (View view : userInfoViews)
		{
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		final Intent intent = new Intent();
		switch (v.getId())
		{
			case R.id.im_user_info_selfcard:
				EntNavigator.openSelfCard(activity);
				// Set right after the screen is started, so the animation applies to that launch.
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			case R.id.im_user_info_selfcoupon:
				ActivityUtils.startActivity(activity, MyCouponActivity.class, new Bundle[0]);
				break;
			case R.id.im_user_info_selfentcomment:
				EntNavigator.openSelfEntComment(activity);
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Read again on resume, since the signed-in user may change while this screen is paused.
		user = UserManager.getInstance().getUser();
	}

	@Override
	public final void onHttpError(String methodname, RequestStatus error)
	{
		// Guarded, since the dialog exists only after onCreate has run.
		if (progressDialog != null)
			progressDialog.dismiss();
		Log.v("Huang", "methodName error：" + methodname);
	}
}
