/*
 * Shows the user's subscriptions as a one-page pager of grid fragments, under a title bar that has
 * a switch dialog and a drop-down search panel for subscribing and unsubscribing. onViewCreated
 * sends request 9 for the layout config and request 8 for the switch state, and onRequestSuccess
 * routes each reply by its request id. Typing in the search panel sends request 2 (empty text) or
 * 4 (search) to fill its list. Tapping an item sends request 3, whose reply updates prefs, the
 * list adapter, the current grid page and the local DAO. selectedItem and actionType are set on
 * the tap and read when reply 3 arrives, so a second tap before that reply overwrites them.
 */
package com.veldania.souyue.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wangluoyingxiao.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.SubscribeListActivity;
import com.veldania.souyue.circle.view.LoadingDialog;
import com.veldania.souyue.circle.view.TipsDialog;
import com.veldania.souyue.module.SuberGuiInfo;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import adapters.SubscribeListAdapter;

import app.forum.JsonUtils;

import app.storage.DaoFactory;
import app.storage.SuberedItemDao;

import app.net.api.ApiError;
import app.net.api.ApiErrorInfo;
import app.net.api.ApiRequest;
import app.net.api.SubscribeRequester;

import config.AppConfig;
import config.LayoutRes;

import prefs.InterestPrefs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Acts as the grid page's edit listener, so edit mode reaches the pager. It also watches the
 * search field's text and handles clicks and touches on the title bar and shadow.
 */
public class MySubscribeListFragment extends BaseTabFragment implements ManagerGridFragment.GridEditListener,TextWatcher,View.OnClickListener,View.OnTouchListener{

	public MySubscribeListFragment() {}

    /**
     * Each getItem builds a new ManagerGridFragment with a null argument and registers the outer
     * fragment as its edit listener, so the page's setEditMode calls go to the pager.
     */
    final class SubscribePagerAdapter extends FragmentPagerAdapter {
        public SubscribePagerAdapter(FragmentManager fm) {
        	super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ManagerGridFragment fragment = ManagerGridFragment.newInstance(null);
            fragment.setEditListener(MySubscribeListFragment.this);
            return fragment;
        }

        @Override
        public int getCount() {
            // With one page, position is always 0 and the title is manager_grid_insterest.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(getTitleResId(position));
        }
    }
    
    /** 记录当前显示的网格页
     * 
     * @param currentDisplayFrag
     */
    public final void setCurrentGridFragment(ManagerGridFragment currentDisplayFrag) {
    	// onClick reads this for the back and show-all actions without a null check; the
    	// search-panel branch checks it for null.
    	this.gridFragment = currentDisplayFrag;
    }

    private TextView hotRecommendView;
    private TextView allView;
    private ImageButton optionButton;
    private View rightLayout;
    private View backView;
    private TipsDialog tipsDialog;
    private ViewPagerWithTips viewPager;
    private SubscribePagerAdapter pagerAdapter;
    
    private View shadowView;

    CheckBox subscribeCheck;

    /**
     * Set to true when the server sends "0" for the switch (reply 8); the dialog's checkbox also
     * writes it.
     */
    boolean subSwitchOn = true;
    
    protected SubscribeRequester requester;
    protected ManagerGridFragment gridFragment;
    LoadingDialog loadingDialog;

    //overlay search bar
    private View popupView;
    private PullToRefreshListView pullListView;
    private InputMethodManager inputMethodManager;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View rootView;
    
    private List<SuberedItemInfo> subscribedItems;
    private List<SuberGuiInfo> guiInfos;
    private SubscribeListAdapter subscribeAdapter;
    private ImageView deleteButton;
    private EditText searchEdit;
    private CharSequence searchText;

    private boolean isFirstShow = true;
    /**
     * Set by a tap in the search list and read when reply 3 arrives.
     */
    SuberedItemInfo selectedItem = null;
    private SuberedItemDao subscribeDao;
    private boolean enabled = true;

    protected AppConfigHelper prefs = AppConfigHelper.getInstance();
    private boolean pendingRefresh = false;
    
    private int dialogOffsetY = 0;
    /**
     * Read once, when the fragment is constructed; only request 8 uses it.
     */
    String userId = UserManager.getInstance().getUserId();
    private boolean hideSubClicked = true;
    String actionType = "del";
    /**
     * Index into the child fragment list, used by getCurrentGridFragment.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window resize when the soft keyboard opens, which keeps the search field and
        // list in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(
				LayoutRes.getLayoutId(R.layout.subscribe_merge_ac), container, false);
		return rootView;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rightLayout = view.findViewById(R.id.rl_right);
        backView=view.findViewById(R.id.goBack);
        backView.setVisibility(View.GONE);
        shadowView = view.findViewById(R.id.shadow);
        allView = (TextView) view.findViewById(R.id.tv_all);
        hotRecommendView = (TextView) view.findViewById(R.id.tv_hotrecommed);
        viewPager = (ViewPagerWithTips) view.findViewById(R.id.viewpager);
        optionButton = (ImageButton) view.findViewById(R.id.btn_option);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		// The left margin is 50 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(50, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_title.setLayoutParams(params);
		// Uses the configured TYPE_SUBSCRIBE string, or the built-in default when none is set.
		tv_title.setText(AppConfigHelper.getInstance().getString("TYPE_SUBSCRIBE", "我的订阅"));
		// The colour config is a list; only its first entry is used.
		tv_title.setTextColor(StringUtils.parseList(AppConfig.getString(R.string.ydyptTitleColor)).get(0));
		// Once the user has opened the options dialog, btn_option saves that in prefs, so the
		// sub_clicked marker stays hidden on later visits.
		hideSubClicked=prefs.isSubHidden();
		if(hideSubClicked){
			view.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
		}

        // Both entries stay hidden until applyGuiInfos shows them from the layout-config reply.
        rightLayout.setVisibility(View.GONE);
        hotRecommendView.setVisibility(View.GONE);
        final RelativeLayout layout_title=(RelativeLayout) view.findViewById(R.id.layout_title);
        // 初始化头部颜色
		layout_title.setOnTouchListener(this);
		layout_title.setBackgroundColor(StringUtils.parseList(AppConfig.getString(R.string.YdyptTitleOrTabbarBackColor)).get(0));

        hotRecommendView.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        shadowView.setOnTouchListener(this);
        optionButton.setOnClickListener(this);

        viewPager.setPageSwitchListener(new ViewPagerWithTips.PageSwitchListener() {
            @Override
            public void onSwipeRight() {
            }
        });

        subscribeDao = DaoFactory.getSubscribeDao();
        requester = new SubscribeRequester(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        // 请求订阅布局
        requester.requestGui(9, NetConfig.getCacheKey(), NetConfig.getSourceKey(), this);
        // 请求订阅开关状态
        requester.requestSubSwitch(8, userId, this);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);

        // The child fragment manager makes the pages children of this fragment, which is the list
        // getCurrentGridFragment reads.
        pagerAdapter = new SubscribePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        if(viewPager != null) {
            viewPager.setCurrentItem(0);
            currentPage = 0;
        }
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops any animation left on the panel, including the show animation that setFillAfter
        // keeps.
        if (popupView != null) {
            popupView.clearAnimation();
        }
        if (shadowView != null)
            shadowView.setVisibility(View.GONE);

        // user_update falls back to updateFRAGMENT when unset, so an explicit user_update of false
        // hides a true updateFRAGMENT. The three removed flags are cleared before the refresh, so
        // each one triggers it once. user_update is not removed, so while it stays true every
        // resume refreshes.
        if (prefs.getBoolean("registerSuccess", false) || prefs.getBoolean("update", false)
                || prefs.getBoolean("user_update", prefs.getBoolean("updateFRAGMENT", false))) {
            prefs.remove("updateFRAGMENT");
            prefs.remove("registerSuccess");
            prefs.remove("update");
            if (getCurrentGridFragment() != null) {
                ManagerGridFragment mg = getCurrentGridFragment();
                if(mg!= null){
                	mg.refresh();
                }
            }
        }
    }

    private ManagerGridFragment getCurrentGridFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // currentPage indexes the child fragment list. With a single page it is always 0. The
        // result is null until the pager has added its page.
        return fragments.size() > currentPage ? (ManagerGridFragment)fragments.get(currentPage) : null;
    }
    
    /**
     * Any position other than 0–2 falls back to the subject title.
     */
    private static int getTitleResId(int position) {
        switch (position) {
            case 0:
                return R.string.manager_grid_insterest;
            case 1:
                return R.string.manager_grid_subject;
            case 2:
                return R.string.manager_grid_rss;
        }
        return R.string.manager_grid_subject;
    }

	public void onClick(View v) {
		switch (v.getId()) {
		// The back view is hidden in onViewCreated, so this branch runs only if other code shows
		// it.
		case R.id.goBack:
            gridFragment.setEditMode(true);
			break;
		case R.id.rl_right: // 显示全部订阅
			hotRecommendView.setSelected(false);
            gridFragment.setEditMode(false);
			int currentItem = viewPager.getCurrentItem();
			Intent intent = new Intent();
			// nav_index carries a string resource id, not the page index.
			intent.putExtra("nav_index", getTitleResId(currentItem));
			intent.setClass(getActivity(), SubscribeListActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			
			InterestPrefs.recordListOpened(getActivity());
			break;
		case R.id.btn_option: // 显示tips对话框
		    // Records that the hint was seen, which onViewCreated reads on later visits to keep
		    // the marker hidden.
		    prefs.setSubClicked(true);
		    rootView.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
	        // The dialog and its listeners are built on the first tap only; later taps reuse it.
	        // The checkbox is set from subSwitchOn just once, at that point.
	        if (tipsDialog == null) {
	            tipsDialog = new TipsDialog(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_15),
	                    dialogOffsetY - getResources().getDimensionPixelOffset(R.dimen.space_7), ViewGroup.LayoutParams.MATCH_PARENT,
	                    ViewGroup.LayoutParams.MATCH_PARENT, R.layout.dialog_sub_tips, R.style.dialog_style, Gravity.RIGHT, Gravity.TOP);
	            subscribeCheck = (CheckBox)tipsDialog.findViewById(R.id.cb_status);
	            subscribeCheck.setChecked(subSwitchOn); 
                tipsDialog.findViewById(R.id.sub_root).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row toggles the checkbox, which fires the change
                        // listener below.
                        subscribeCheck.performClick();
                    }
                });
	            subscribeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	                @Override
	                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	                    subSwitchOn = isChecked;
	                    prefs.setSubSwitch(subSwitchOn);
	                    // The server value is inverted: checked sends "0", matching reply 8, where
	                    // "0" means on.
	                    String subSwitch = isChecked ? "0" : "1";
	                    requester.updateSubSwitch(7, UserManager.getInstance().getUserId(), subSwitch, MySubscribeListFragment.this);
	                }
	            });
	        }
	        if (tipsDialog.isShowing()) {
	            tipsDialog.dismiss();
	        } else {
	            tipsDialog.show();
	        }
			break;
		case R.id.tv_hotrecommed: // 显示推荐界面
			// A second tap on the entry closes the open panel instead of reopening it.
			if (popupView != null && popupView.isShown()){
				hideSearchPanel();
				hotRecommendView.setSelected(false);
				return;
			}
			hotRecommendView.setSelected(true);
			// The views are looked up and the watcher added on each open. hideSearchPanel and
			// onPause remove the watcher, so only one is attached at a time.
			popupView = rootView.findViewById(R.id.popupwindow);
			pullListView = (PullToRefreshListView) popupView.findViewById(R.id.pull_refresh_grid);
			searchEdit = (EditText) popupView.findViewById(R.id.et_seach);
			deleteButton = (ImageView)popupView.findViewById(R.id.iv_delete);
			deleteButton.setOnClickListener(this);
			searchEdit.addTextChangedListener(this);
			pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
			pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectedItem = (SuberedItemInfo) parent.getItemAtPosition(position);
					// 订阅/取消订阅
					actionType = "add";
					// Status "0" marks an item already subscribed, so the tap unsubscribes; any
					// other status subscribes.
					if("0".equals(selectedItem.getStatus())) {
						actionType = "del";
					}

					// 类型为1的栏目直接打开详情
					if("1".equals(selectedItem.getType())) {
						ActivityUtils.openDetail(getActivity(), selectedItem.getId(), 2);
					} else {
						loadingDialog.show();
						loadingDialog.startLoading();

                        // The reply comes back as request 3 in onRequestSuccess or
                        // onRequestFailed, which reads selectedItem and actionType.
                        requester.subscribe(3, UserManager.getInstance().getUserId(), NetConfig.getSourceKey(), selectedItem.getSrpId(),
                                actionType, selectedItem.getCategory(), selectedItem.getId()+"",selectedItem.getKeyword(), MySubscribeListFragment.this);
                    }
				}
			});

			// The watcher is already attached, so clearing the text runs afterTextChanged with
			// empty text, which loads the default list (request 2) each time the panel opens.
			searchEdit.setText("");            searchEdit.removeTextChangedListener(null);
			showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.suberlist_inputodown);
			popupView.setVisibility(View.VISIBLE);
			popupView.startAnimation(showAnimation);

			shadowView.setVisibility(View.VISIBLE);
			showAnimation.setFillAfter(true);
			if (gridFragment != null) {
				gridFragment.setEditMode(false);
			}
			break;
		case R.id.iv_delete:
			searchEdit.getText().clear();
			break;
		default:
			break;
		}
	}
    
	public void onPause() {
    	super.onPause();
    	// Hides the panel at once, without the hide animation or keyboard handling, and stops its
    	// watcher as hideSearchPanel does: the next show adds it again.
    	if (searchEdit != null) {
    		searchEdit.removeTextChangedListener(this);
    	}
    	if (popupView != null){
    		popupView.setVisibility(View.GONE);
    		hotRecommendView.setSelected(false);
    	}
    	if (shadowView != null)
            shadowView.setVisibility(View.GONE);
	}

    /**
     * Removes the watcher first, so later text changes send no requests while the panel is closed.
     */
    private void hideSearchPanel() {
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(this);
        }

        if (popupView != null && popupView.isShown()) {
            hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.suberlist_outdowntoup);
            popupView.setVisibility(View.GONE);
            hotRecommendView.setSelected(false);

            popupView.startAnimation(hideAnimation);
            shadowView.setVisibility(View.GONE);
            // Also closes the soft keyboard that the search field may have opened.
            inputMethodManager.hideSoftInputFromWindow(popupView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public final void onRequestStart(ApiRequest _request) {
        super.onRequestStart(_request);
    }

    @Override
    public final void onRequestSuccess(ApiRequest _request) {
		super.onRequestSuccess(_request);
		NetResponse response = _request.getResponse();
		response.toString();

		switch (_request.getRequestId()) {
		case 9:
			// Keeps the raw reply under my_subscribe_list before parsing the body into
			// SuberGuiInfo entries.
			AppConfigHelper.getInstance().setString("my_subscribe_list", response.toString());
			guiInfos = JsonUtils.fromJson(response.getBody(), new TypeToken<List<SuberGuiInfo>>(){}.getType());
			applyGuiInfos(guiInfos);
			break;
		case 8:
			String subSwitch = response.getJson().get("subSwitch").getAsString();
			// "0" means the switch is on; this matches the inverted value sent in
			// onCheckedChanged.
			subSwitchOn = "0".equals(subSwitch);
			prefs.setSubSwitch(subSwitchOn);
			break;
		case 3:// 订阅操作成功
			long subId = 0;
			try {
				if (selectedItem != null) {
					// The local interest or srp record is changed only for those two categories;
					// other categories skip straight to reading the id.
					if ("interest".equals(selectedItem.getCategory())) {
						if ("add".equals(actionType)) {
							InterestPrefs.addInterest(getActivity(), selectedItem.getId() + ".", "");
						} else if ("del".equals(actionType)) {
							InterestPrefs.removeInterest(getActivity(), selectedItem.getId() + ".", "");
						}
					} else if ("srp".equals(selectedItem.getCategory())) {
						if ("add".equals(actionType)) {
							InterestPrefs.addSrp(MainApplication.getInstance(), selectedItem.getKeyword(), selectedItem.getSrpId());
						} else if ("del".equals(actionType)) {
							InterestPrefs.removeSrp(getActivity(), selectedItem.getKeyword(), selectedItem.getSrpId());
						}
					}
				}
				// Takes the first element of the "id" array. If this read or a pref update above
				// throws, the catch reads "interest_id" instead. The finally block runs whether or
				// not that fallback succeeds.
				subId = response.getJson().getAsJsonArray("id").get(0).getAsLong();
			} catch (Exception e) {
				subId = response.getJson().get("interest_id").getAsLong();
			}finally{
				prefs.putBoolean("updateCircle", true);
	            if(actionType.equals("add")){
	            	loadingDialog.showAddSuccess();
	            }else{
	            	loadingDialog.showDeleteSuccess();
	            }
	            
	            // The branch below reads the status after toggleStatus. If it is then "0", the
	            // item is added to the grid, saved and its srp id recorded; otherwise it is
	            // removed from both. The grid and DAO change only when a grid page exists.
	            subscribeAdapter.toggleStatus(selectedItem);
	            if (actionType == "add") {
	                // Only an added item takes the id from the reply.
	                selectedItem.setId(subId);
	            }
	            if("0".equals(selectedItem.getStatus())) {
	                if(getCurrentGridFragment() != null) {
	                    getCurrentGridFragment().addItem(selectedItem, subSwitchOn);
	                    subscribeDao.save(selectedItem);
	                    prefs.recordSrpId(selectedItem.getSrpId());
	                }
	            } else {
	                if(getCurrentGridFragment() != null) {
	                    getCurrentGridFragment().removeItem(selectedItem);
	                    subscribeDao.remove(selectedItem);
	                }
	            }
			}

			break;
		// Search results (4) and the default list (2) are shown the same way, each replacing the
		// list and its adapter.
		case 4:
			subscribedItems = JsonUtils.fromJson(response.getBody(), new TypeToken<List<SuberedItemInfo>>(){}.getType());
			showSubscribedList(subscribedItems);
			break;
		case 2:
			subscribedItems = JsonUtils.fromJson(response.getBody(), new TypeToken<List<SuberedItemInfo>>(){}.getType());
			showSubscribedList(subscribedItems);
			break;
		}
	}
    
    private void showSubscribedList(List<SuberedItemInfo> infos) {
    	// A new adapter is built for each reply; reply 3 toggles the status through whichever
    	// adapter is current.
    	subscribeAdapter = new SubscribeListAdapter(getActivity(), infos);
    	pullListView.setAdapter(subscribeAdapter);
    	subscribeAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestFailed(ApiRequest _request) {
        super.onRequestFailed(_request);
        ApiErrorInfo errorInfo = _request.getErrorInfo();
        // Only ApiError failures of request 3 are handled; other failures just reach the base
        // class.
        if(errorInfo instanceof ApiError) {
            NetResponse res = errorInfo.getResponse();
            switch (_request.getRequestId()) {
            case 3:
                if(res != null) {
                    int code = res.getRoot().get("status").getAsInt();
                    // Status 600 means the item is already subscribed: the loader closes and a
                    // centred toast says so. Status 700 closes the loader with no message; any
                    // other status, or no response, shows the failure state.
                    if(code == 600) {
                        loadingDialog.dismissLoading();
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "此栏目已订阅", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (code == 700) {
                        loadingDialog.dismissLoading();
                    } else {
                        loadingDialog.showFailure();
                    }
                } else {
                    loadingDialog.showFailure();
                }
                break;
            }
        }

    }

    /**
     * 应用GUI配置信息
     */
    private void applyGuiInfos(List<SuberGuiInfo> guiinfos) {
        // Shows an entry only when its category matches and isShow is 1. If neither entry is
        // shown, the background colour changes and the whole merge bar is hidden.
        boolean noneShown = true;
        for(SuberGuiInfo info : guiinfos){
        	if ("hotrecommend".equals(info.getCategory()) && 1 == info.getIsShow()) {
        		hotRecommendView.setVisibility(View.VISIBLE);
        		hotRecommendView.setText(info.getTitle());
        		noneShown = false;
        	}else if ("subscribelist".equals(info.getCategory()) && 1 == info.getIsShow()) {
        		rightLayout.setVisibility(View.VISIBLE);
        		allView.setText(info.getTitle());
        		noneShown = false;
        	}
        }
        // 两项都未显示时隐藏merge栏
        if(noneShown){
        	rootView.setBackgroundColor(Color.parseColor("#20000000"));
        	rootView.findViewById(R.id.merge).setVisibility(View.GONE);
        }else{
        	rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        	rootView.findViewById(R.id.merge).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Used for the title bar and the shadow. Returning true consumes every touch, so views
        // behind the shadow get none while the panel is open.
        hideSearchPanel();
        return true;
    }

    @Override
    public final void setEditMode(boolean isEdit) {
        // Called by the grid page; the edit state is passed to the pager.
        viewPager.setEditing(isEdit);
    }

    //---------------------------ON TEXT CHANGED LISTENER IMPLEMENTS---------------------------

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Kept for afterTextChanged, which decides which request to send.
        searchText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each text change sends one request. Empty text hides the delete button and loads the
        // default list (request 2); any other text shows the button and searches for it (request
        // 4).
        if(searchText.length() == 0) {
            deleteButton.setVisibility(View.GONE);
            // Read fresh, as for every request after the view is made: the user may have signed in
            // since the fragment was constructed.
            String userId = UserManager.getInstance().getUserId();
            String cacheKey = NetConfig.getCacheKey();
            String srcKey = NetConfig.getSourceKey();
            requester.requestDefaultList(2, userId, cacheKey, srcKey, this);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            requester.search(4, UserManager.getInstance().getUserId(), searchText.toString(), this);
        }
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// Cancels outstanding requests so no reply reaches the fragment after it is destroyed.
    	requester.cancelAll();
    }

	public void focusViewPager() {
		if(viewPager!=null){
			viewPager.requestFocus();
		}
	}
}
