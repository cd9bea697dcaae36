/*
 * Shows one of the user's subscription lists as a grid that can be reordered and have items
 * deleted. Which list it shows depends on a string resource id passed in the intent:
 * subscriptions, RSS, enterprises, or interest circles for any other value. Each onResume reloads
 * that list and the apply-tip counts. The ApiCallback handlers pass the results to showItems,
 * which fills the shared GridAdapter, or switch the LoadingHelper to its empty or error state. A
 * long press enters edit mode; leaving it by back or by the edit button calls saveEdits, which
 * sends the grid's order as a comma-separated id list. A delete stores its item in selectedItem so
 * handleDeleteResult can later take it out of the grid.
 */
package com.veldania.souyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.circle.ui.CircleNavigator;
import com.veldania.souyue.circle.view.LoadingDialog;
import com.veldania.souyue.ent.activity.EntSquareActivity;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.module.AGridDynamic;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.ui.dynamicgrid.DynamicGridView;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.UserManager;

import adapters.GridAdapter;

import http.RequestStatus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerGridActivity extends RightSwipeActivity implements
		OnClickListener, ApiCallback,
		GridAdapter.OnItemDeleteListener, Runnable {

	/**
	 * Intent 中类型的键
	 */
	public static final String INTENT_TYPE_KEY = ManagerGridActivity.class
			.getSimpleName() + "Intent_type";

	private CirclePresenter apiClient;
	/**
	 * Read once in onCreate and sent with every request.
	 */
	private String token;

	DynamicGridView gridView;
	GridAdapter adapter;
	private ImageButton editButton;
	private TextView groupText;

	/* 申请审核状态提示 */
	private TextView tipsText;
	private RelativeLayout tipsLayout;
	/**
	 * Filled only by getApplyTipsSuccess and used there to choose the tip text.
	 */
	private int auditingCount;
	private int refusedCount;

	/**
	 * Used only by timeOffset.
	 */
	long startTime, endTime;

	private LoadingDialog loadingDialog;
	/**
	 * Item whose delete is in progress; a second delete before the first finishes replaces it.
	 */
	private AGridDynamic selectedItem;
	/**
	 * Loop condition for run().
	 */
	boolean running;
	/**
	 * String resource id from INTENT_TYPE_KEY, defaulting to R.string.manager_grid_ins. It is the
	 * title text and also chooses the list to load, the save category, the click behaviour and the
	 * nav_index sent to the next screen.
	 */
	int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity_grid);
		running = false;
		apiClient = new CirclePresenter(this);
		token = UserManager.getInstance().getToken();
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.ll_data_loading));
		loadingHelper.setRetryCallback(new LoadingHelper.LoadingCallback() {

			@Override
			public void onRetry() {
				// Retry reloads whichever list type this screen shows.
				loadData(type);
			}
		});
		// onResume requests the tips again, so on first start they are requested twice.
		apiClient.getApplyTips(token);
		Intent intent = getIntent();
		if (intent != null)
			type = intent.getIntExtra(INTENT_TYPE_KEY,
					R.string.manager_grid_ins);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}

		groupText = (TextView) findViewById(R.id.manager_group_text);
		gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
		editButton = (ImageButton) findViewById(R.id.manager_btn_edit);
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A pending reorder is saved first, then EntSquareActivity opens for enterprises
				// and SubscribeListActivity for every other type.
				if (gridView != null && gridView.isEditMode()) {
					saveEdits();
				}
				if (type == R.string.manager_grid_ent) {
					Intent i = new Intent();
					i.putExtra("nav_index", type);
					i.setClass(ManagerGridActivity.this, EntSquareActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				} else {
					Intent i = new Intent();
					i.putExtra("nav_index", type);
					i.setClass(ManagerGridActivity.this, SubscribeListActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});
		
		tipsLayout = (RelativeLayout) findViewById(R.id.re_tips);
		tipsLayout.setOnClickListener(this);
		tipsText = (TextView) findViewById(R.id.tv_tips);
	}

	@Override
	protected void onResume() {
		// type is a string resource id, so this shows that string as the group title.
		groupText.setText(type);
		// Reloading here means the grid shows any changes made on the screens the edit button
		// opens.
		loadData(type);
		apiClient.getApplyTips(token);
		super.onResume();
	}

	/**
	 * Leaves edit mode, then sends every item id in grid order under the category for the current
	 * type. Example: ids 5 and 9 build "5,9," and the trailing comma is cut, so "5,9" is sent; an
	 * empty grid sends "". Nothing is sent while adapter is null.
	 */
	final void saveEdits() {
		if (gridView.isEditMode()) {
			gridView.stopEditMode();
			if (null != adapter) {
				adapter.setEditMode(false);
				adapter.notifyDataSetChanged();
			}
		}
		StringBuffer ids = new StringBuffer();
		if (null != adapter) {
			for (AGridDynamic item : adapter.getItems()) {
				if (item instanceof SubscribeItem) {
					// Items that are neither SubscribeItem nor InterestBean add no id.
					ids.append(((SubscribeItem) item).id() + ",");
				} else if (item instanceof InterestBean) {
					ids.append(((InterestBean) item).getId() + ",");
				}
			}

			String keys = ids.toString();

			// The update flag is stored before the request, so it is set even if the save fails.
			AppConfigHelper.putBoolean("update", true);

			switch (type) {
			case R.string.manager_grid_sub:
				if (keys.length() > 0)
				{
					apiClient.subscribeModify("srp", token,
							keys.substring(0, keys.length() - 1), 0);
				}
				else
				{
					apiClient.subscribeModify("srp", token,
							"", 0);
				}
				break;
			case R.string.manager_grid_rss:
				if (keys.length() > 0)
				{
					apiClient.subscribeModify("rss", token,
							keys.substring(0, keys.length() - 1), 0);
				}
				else
				{
					apiClient.subscribeModify("rss", token,
							"", 0);
				}
				break;
			case R.string.manager_grid_ent:
				if (keys.length() > 0)
				{
					apiClient.subscribeModify("business", token,
							keys.substring(0, keys.length() - 1), 0);
				}
				else
				{
					apiClient.subscribeModify("business", token,
							"", 0);
				}
				break;
			default:
				if (keys.length() > 0){
					apiClient.subscribeModify("interest", token,
							keys.substring(0, keys.length() - 1), 0);
				}
				else
				{
					apiClient.subscribeModify("interest", token,
							"", 0);
				}
				break;
			}
		}
	}

	public void publicSubscribeMoveSuccess(RequestStatus status) {
		ToastUtils.show(getApplicationContext(), R.string.edit_succ, Toast.LENGTH_SHORT);
	}

	/**
	 * Shows the loading state, then requests the list. Sub, rss and ent use subscribeList with
	 * codes 1, 2 and 4; any other type uses interestMy with the token.
	 */
	private void loadData(int type) {
		if (loadingHelper != null) {
			loadingHelper.showLoading();
		}
		switch (type) {
		case R.string.manager_grid_sub:
			apiClient.subscribeList(token, 1);
			break;
		case R.string.manager_grid_rss:
			apiClient.subscribeList(token, 2);
			break;
		case R.string.manager_grid_ent:
			apiClient.subscribeList(token, 4);
			break;
		default:
			Map<String, Object> params = new HashMap<>();
			params.put("token", token);
			ApiRequestManager.getInstance().interestMy(apiClient, params);
			break;
		}
	}

	public void interestMySuccess() {
	}

	/**
	 * An empty list shows the empty state, otherwise the content. The adapter and its click
	 * handlers are built on the first call only; later calls just replace the items.
	 */
	private void showItems(List<?> items) {
		if (items.size() <= 0) {
			if (loadingHelper != null) {
				loadingHelper.showEmpty();
			}
		} else {
			if (loadingHelper != null) {
				loadingHelper.showContent();
			}
		}
		if (null == adapter) {
			adapter = new GridAdapter(this, items);
			adapter.setOnItemDeleteListener(this);
			if (null != gridView) {
				gridView.setAdapter(adapter);
				gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Adapter and grid enter edit mode together; returning false leaves the
						// long click unconsumed.
						if (null != adapter) {
							adapter.setEditMode(true);
							adapter.notifyDataSetChanged();
						}
						gridView.startEditMode();
						return false;
					}
				});
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Object object = parent.getAdapter().getItem(position);
						if (object instanceof SubscribeItem) {
							SubscribeItem item = (SubscribeItem) object;
							// For the enterprise list, type 4 opens the enterprise page with entId
							// parsed as a long. Type 41 splits entId on '_', passes the first part
							// to showSearchShop and parses the second as sid; for example,
							// "abc_12" gives "abc" and 12. A bad number or a missing part throws
							// and is swallowed, so the tap does nothing.
							if (type == R.string.manager_grid_ent) {
								try {
									if (item.getSubscribeType() == 4) {
										EntNavigator.showEnterprise(
												ManagerGridActivity.this,
												item.keyword(),
												Long.valueOf(item.getEntId()),
												false);
										overridePendingTransition(
												R.anim.left_in, R.anim.left_out);
									} else if (item.getSubscribeType() == 41) {
										String keys = item.getEntId();
										String[] param = keys.split("_");
										SearchShop entItem = new SearchShop();
										entItem.setName(item.keyword());
										entItem.setSid(Long.valueOf(param[1]));
										EntNavigator.showSearchShop(
												ManagerGridActivity.this,
												param[0], entItem);
										overridePendingTransition(
												R.anim.left_in, R.anim.left_out);
									}
								} catch (Exception e) {
								}
								return;
							}
							// Sub and rss items are tagged with their category, and others pass
							// unchanged. The item is then sent as "OBJ" by local broadcast on the
							// com.veldania.souyue.ManagerGrid action, and the screen closes.
							switch (type) {
							case (R.string.manager_grid_sub):
								item.category_$eq("srp");
								break;
							case (R.string.manager_grid_rss):
								item.category_$eq("rss");
								break;
							}
							Intent intent = new Intent("com.veldania.souyue.ManagerGrid");
							intent.putExtra("OBJ", item);
							LocalBroadcastManager.getInstance(ManagerGridActivity.this).sendBroadcast(intent);
							finish();
						} else if (object instanceof InterestBean) {
							 InterestBean interest =
							 (InterestBean)object;
							// Interest items open their circle and leave this screen open.
							CircleNavigator.openCircle( ManagerGridActivity.this, interest.getSrpId(), interest.getSrp_word(), interest.getName(), interest.getUrl());
						}

					}
				});
			}
		}
		if (null != adapter) {
			adapter.setItems(items);
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only saves and leaves edit mode; a second back closes the screen.
		if (gridView != null && gridView.isEditMode()) {
			saveEdits();
		} else
			super.onBackPressed();
	}

	// 删除订阅
	@Override
	public final void onItemDelete(int position) {
		// Stores the item and shows the loading dialog. A subscription is removed from the grid by
		// handleDeleteResult(null) right after its request is sent, without waiting for a reply.
		// An interest stays until a reply reaches handleDeleteResult.
		if (!(adapter == null)) {
			selectedItem = adapter.getItemAt(position);
			final AGridDynamic selected = selectedItem;
			if (loadingDialog != null)
				loadingDialog.show();
			if (selected instanceof SubscribeItem) {
				apiClient.subscribeDelete(token, Long.valueOf(((SubscribeItem) selected).id()),
						"");
				handleDeleteResult(null);
			} else if (selected instanceof InterestBean) {
				apiClient.interestDelete(((InterestBean) selected).getId(), token);
			}
		}
	}

	public void interestMySuccess(NetResponse jsonObj, RequestStatus stat) {
		Gson gson = new Gson();
		List<?> items = null;
		int statID = jsonObj.getStatusCode();
		if (statID == 200) {
			// The TypeToken keeps the element type, so Gson builds InterestBean objects instead of
			// generic maps.
			Type listType = new TypeToken<List<InterestBean>>() {
			}.getType();
			// The body is parsed only on 200; any other status shows the load error.
			items = gson.fromJson(jsonObj.getBody(), listType);
		} else {
			showLoadError();
			return;
		}
		showItems(items);
	}

	public void subscribeListSuccess(List<SubscribeItem> items,
			RequestStatus stat) {
		showItems(items);
	}

	public void updateQuitCricleSuccess(NetResponse jsResp, RequestStatus st) {
		handleDeleteResult(jsResp);
	}

	public void subscribeModifySrpSuccess(RequestStatus status) {
		ToastUtils.show(this, R.string.edit_succ, Toast.LENGTH_SHORT);
	}

	/**
	 * The tip bar is hidden when both counts are 0. Otherwise exactly one of the three texts
	 * applies: auditing only, refused only, or both. Example: counts 2 and 0 give the auditing
	 * text with 2.
	 */
	public void getApplyTipsSuccess(NetResponse jsResp, RequestStatus st) {
		auditingCount = jsResp.getJson().get("auditing_count").getAsInt();
		refusedCount = jsResp.getJson().get("refused_count").getAsInt();
		if (auditingCount == 0 && refusedCount == 0) {
			tipsLayout.setVisibility(View.GONE);
		} else {
			tipsLayout.setVisibility(View.VISIBLE);
			if (auditingCount != 0 && refusedCount == 0) {
				tipsText.setText(String.format("你有" + "%d" + "个审核中的申请，点击查看！", auditingCount));
			}
			if (auditingCount == 0 && refusedCount != 0) {
				tipsText.setText(String.format("你有" + "%d" + "个被拒绝的申请，点击查看！", refusedCount));
			}
			if (auditingCount != 0 && refusedCount != 0) {
				tipsText.setText(String.format("你有" + "%d" + "个审核中的申请，" + "%d" + "个被拒绝的申请，点击查看！", auditingCount, refusedCount));
			}
		}
	}

	/**
	 * Always closes the loading dialog. A null reply counts as success. A reply with no JSON, or
	 * with a result other than 200, leaves the item in the grid; result 501 also shows a toast
	 * that an owner can't quit. On success selectedItem is removed and the update flag is set.
	 */
	private void handleDeleteResult(NetResponse jsResp) {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		if (jsResp != null) {
			JsonObject jo = jsResp.getJson();
			if (jo == null) {
				return;
			}
			if (jo.get("result").getAsInt() != 200) {
				if (jo.get("result").getAsInt() == 501) {
					Toast.makeText(this, "您是吧主，不能退啊，请三思！", Toast.LENGTH_SHORT).show();
					return;
				}
				jo.get("status").getAsInt();
				return;
			}
		}
		if (adapter != null)
			adapter.removeItem(selectedItem);
		AppConfigHelper.putBoolean("update", true);
	}

	@Override
	public final void onRequestFailed(String methodName,
			RequestStatus requestStatus) {
		// Load failures show the error state, whose retry reloads the current type. Save failures
		// show a toast; a failed quit also closes the loading dialog onItemDelete showed. Other
		// method names are ignored.
		if ("publicSubscribeMove".equals(methodName)) {
			showSaveError();
		} else if ("updateQuitCricle".equals(methodName)) {
			if (loadingDialog != null)
				loadingDialog.dismiss();
			showSaveError();
		} else if ("subscribeList".equals(methodName)) {
			showLoadError();
		} else if ("interestMy".equals(methodName)) {
			showLoadError();
		} else if ("subscribeDelete".equals(methodName)) {
			showSaveError();
		}
	}

	private void showLoadError() {
		if (loadingHelper != null) {
			loadingHelper.showError();
		}
	}

	private void showSaveError() {
		Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
	}

	public void onPopClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_tips:
			// Tapping the tip bar opens the applications view through ActivityUtils.
			ActivityUtils.openTips(this);
			break;
		default:
			break;
		}

	}

	@Override
	public void run() {
		// Keeps calling timeOffset while running is true.
		while (running) {
			try {
				timeOffset();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Takes two clock readings one after the other and sleeps for their difference whenever it is
	 * below the 50 ms offset.
	 */
	private void timeOffset() throws InterruptedException {
		startTime = System.currentTimeMillis();
		endTime = System.currentTimeMillis();
		long timerOffset = 50;
		long costTimer = endTime - startTime;
		if (costTimer < timerOffset)
			Thread.sleep(costTimer);
	}
}
