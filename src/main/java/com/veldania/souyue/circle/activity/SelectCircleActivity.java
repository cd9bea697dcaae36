/*
 * Lets the user pick interest circles spread over ViewPager pages, then saves the picks and moves
 * on to MainActivity. Page fragments report each check change through circleSelectListener into
 * selectedInterestIds, which also decides the bottom button text. A click on the button sends the
 * ids, joined by commas, with the user token to CirclePresenter.saveRecomentCircles and locks
 * every page while saving is true. onRequestFailed or saveRecomentCirclesSuccess then clears
 * saving and unlocks the pages. When there is no usable token, onCreate calls requestToken, and
 * tokenSuccess sets loggedIn again.
 */
package com.veldania.souyue.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wangluoyingxiao.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.fragment.SelectCirclePagerFragment;
import com.veldania.souyue.circle.view.CirclePageIndicator;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import circle.CirclePagerAdapter;

import prefs.InterestPrefs;

import ent.api.EntNetwork;

import http.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCircleActivity extends BaseActivity implements ApiCallback
{
	CirclePagerAdapter pagerAdapter;
	CirclePresenter circlePresenter;
	TextView bottomButton;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;

	/**
	 * Starts true and is cleared in onCreate when no usable token exists; until tokenSuccess sets
	 * it back, bottom button clicks do nothing and are not queued.
	 */
	boolean loggedIn = true;
	private SelectCirclePagerFragment.OnItemCheckListener circleSelectListener;
	/**
	 * The page count handed to the adapter; setMaxPage only ever raises it.
	 */
	private int maxPageIndex = 1;
	protected LoadingHelper loadingView;
	ArrayList<String> selectedInterestIds = new ArrayList();
	/**
	 * Guards against a second save while one is in flight; it is cleared on both the failure and
	 * the success path.
	 */
	boolean saving = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_frament_select_circle);
		circlePresenter = new CirclePresenter(this);

		View loadingLayout = findViewById(R.id.ll_data_loading);
		if (loadingLayout != null)
		{
			loadingView = new LoadingHelper(this, loadingLayout);
			loadingView.setRetryCallback(new LoadingHelper.LoadingCallback()
			{
				@Override
				public final void onRetry()
				{
					// A retry requests a token again only while logged out, then reloads page 2
					// when there are more than two pages, and page 0. An exception from page 2 is
					// swallowed so that page 0 still reloads.
					if (!loggedIn)
						circlePresenter.requestToken(SelectCircleActivity.this);
					if ((pagerAdapter != null) && (pagerAdapter.getCount() > 0))
					{
						if (pagerAdapter.getCount() > 2)
						{
							try
							{
								pagerAdapter.getItem(2).loadCircles();
							}
							catch (Exception e)
							{
							}
						}
						pagerAdapter.getItem(0).loadCircles();
					}
				}
			});
		}

		circleSelectListener = new SelectCirclePagerFragment.OnItemCheckListener()
		{
			@Override
			public final void onItemChecked(boolean isChecked, String id)
			{
				// remove(id) resolves to remove(Object) and drops only the first equal entry, so
				// an id reported as checked twice stays in the list after a single uncheck.
				if (isChecked)
					selectedInterestIds.add(id);
				else
					selectedInterestIds.remove(id);
				if (selectedInterestIds.size() > 0)
				{
					if (!saving)
						bottomButton.setText("进入首页");
					else
						bottomButton.setText("正在保存...");
				}
				else
					bottomButton.setText(R.string.circle_select_circle_no_button);
			}
		};
		
		viewPager = (ViewPager)findViewById(R.id.vp_select_circle_contents);
		pagerAdapter = new CirclePagerAdapter(getSupportFragmentManager(), circleSelectListener,this.maxPageIndex, this);


		viewPager.setAdapter(pagerAdapter);
		pageIndicator = ((CirclePageIndicator)findViewById(R.id.ci_select_cicle_indicator));
		pageIndicator.setViewPager(viewPager);

		bottomButton = ((TextView)findViewById(R.id.tv_select_circle_bottom));
		bottomButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				if ((loggedIn) && (!saving))
				{
					if (selectedInterestIds.size() != 0)
					{
						// saving is set before the pages are locked and the request is sent, so
						// further clicks fail the guard above.
						saving = true;
						for (int i = 0; i < pagerAdapter.getCount(); i++)
							pagerAdapter.getItem(i).setCheckable(false);
						HashMap params = new HashMap();
						// Concatenating with an empty string turns a null token into the text
						// "null" rather than null.
						params.put("token", UserManager.getInstance().getToken() + "");
						params.put("interest_ids", getSelectedInterestIds());
						circlePresenter.saveRecomentCircles(params);
						bottomButton.setText(R.string.circle_select_circle_saving);
					}
					else
						Toast.makeText(SelectCircleActivity.this, "请选择兴趣圈", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// A stored user whose id is 0 is deleted and treated as absent, so it falls through to the
		// token request below.
		User user = UserManager.getInstance().getUser();
		if ((user != null) && (user.userId() == 0L))
		{
			UserManager.getInstance().deleteUser(user);
			user = null;
		}
		if ((user == null) || (StringUtils.isEmpty(user.token())))
		{
			loggedIn = false;
			circlePresenter.requestToken(this);
		}
		
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The check runs on every resume, not only the first, so losing the network while away
		// shows the network error view on return.
		if (!EntNetwork.isNetworkAvailable(this))
		{
			loadingView.showNetError();
		}
	}

	public final void setMaxPage(int count)
	{
		// Raises the count only; for example, with maxPageIndex 1, setMaxPage(3) sets 3, and a
		// later setMaxPage(2) is ignored.
		if (count > maxPageIndex)
		{
			maxPageIndex = count;
			pagerAdapter.setPageCount(count);
		}
	}

	public final boolean isInterestSelected(String id)
	{
		return selectedInterestIds.contains(id);
	}

	public final void showLoadingError()
	{
		this.saving = false;
		if (loadingView != null)
			loadingView.showError();
	}

	public final void showLoading()
	{
		if (loadingView != null)
			loadingView.showNetError();
	}

	public final void hideLoading()
	{
		if (loadingView != null)
			loadingView.hideLoading();
	}

	/**
	 * As a side effect, each id is recorded in InterestPrefs with a "." appended. For ["12","7"]
	 * the result is "12,7"; an empty list returns "" and records nothing.
	 */
	final String getSelectedInterestIds()
	{
		String str = "";

		if (selectedInterestIds.size() > 0)
		{
			for (int i = 0; i < selectedInterestIds.size(); i++)
			{
				InterestPrefs.addInterest(this, selectedInterestIds.get(i) + ".", "");
			}

			str = selectedInterestIds.get(0);
			for (int j = 1; j < selectedInterestIds.size(); j++)
				str = str + "," + selectedInterestIds.get(j);
		}
		return str;
	}

	@Override
	public final void onRequestFailed(String methodName, RequestStatus status)
	{
		// saving is cleared whatever request failed, but only a failed save shows the toast and
		// resets the button text; the pages are unlocked in every case.
		this.saving = false;

		if (methodName.equals("saveRecomentCircles"))
		{
			Toast.makeText(this, "保存兴趣圈列表失败，请重试！", Toast.LENGTH_SHORT).show();
			this.bottomButton.setText(R.string.circle_select_circle_default_button);

		}

		for (int i = 0; i < this.pagerAdapter.getCount(); i++)
			this.pagerAdapter.getItem(i).setCheckable(true);
	}

	public void saveRecomentCirclesSuccess(NetResponse response, RequestStatus status)
	{
		saving = false;
		// Only state 1 takes the success path; any other value leaves the user here with the
		// default button text and a retry toast.
		if (response.getJson().get("state").getAsInt() == 1)
		{
			if (appConfigHelper == null)
			{
				appConfigHelper = AppConfigHelper.getInstance();
			}
			Toast.makeText(this, "保存兴趣圈成功", Toast.LENGTH_SHORT).show();
			// The home page comes next, as the button says.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("start_guid_key", true);
			
			// The interest_id from the response is passed on to MainActivity together with
			// start_guid_key set to true.
			long circleId = response.getJson().get("interest_id").getAsLong();
			intent.putExtra("interest_id", circleId);
			this.startActivity(intent);
			finish();
			saving = false;
			
		}
		else
		{
			this.bottomButton.setText(R.string.circle_select_circle_default_button);
			
			Toast.makeText(this, "保存兴趣圈失败，请重试！", Toast.LENGTH_SHORT).show();
		}

		// The pages are unlocked even after finish() on the success path, so they are never left
		// locked once a response arrives.
		for (int i = 0; i < this.pagerAdapter.getCount(); i++)
			this.pagerAdapter.getItem(i).setCheckable(true);
		viewPager.setFocusable(true);
	}

	public void tokenSuccess(User user)
	{
		loggedIn = true;
		// The user type is set to "0" before the user is stored through UserManager.
		user.userType_$eq("0");
		UserManager.getInstance().saveUser(user);
	}
}
