/*
 * Shows the current user's subscriptions in an editable grid. The grid first fills from the local
 * store, then asks the server for two lists, the srp subscriptions and the interest circles. Once
 * both have answered, it merges them, stores them and shows them. setEditMode switches edit mode,
 * while addItem and removeItem change only the shown list.
 */
package com.veldania.souyue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.AGridDynamic;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.dynamicgrid.DynamicGridView;
import com.veldania.souyue.utils.UserManager;
import com.wangluoyingxiao.R;

import adapters.GridAdapter;
import app.storage.DaoFactory;
import app.storage.SuberedItemDao;
import http.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid page of the subscriptions tab: the current user's subscribed items as the server holds
 * them, kept in the local store, which is shown until the server answers (and offline).
 */
public class ManagerGridFragment extends Fragment {

	/** Told when the grid enters or leaves edit mode. */
	public interface GridEditListener {
		void setEditMode(boolean isEdit);
	}

	/**
	 * Read when the view is created and on refresh, and written after each round in which both
	 * server answers arrive.
	 */
	private final SuberedItemDao subscribeDao = DaoFactory.getSubscribeDao();
	private GridEditListener editListener;
	private DynamicGridView gridView;
	private GridAdapter adapter;
	private List<SuberedItemInfo> srpItems, interestItems;

	public static ManagerGridFragment newInstance(Bundle args) {
		ManagerGridFragment fragment = new ManagerGridFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setEditListener(GridEditListener editListener) {
		this.editListener = editListener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registers with the parent list fragment so that fragment can reach this grid; any other
		// parent is ignored.
		if (getParentFragment() instanceof MySubscribeListFragment) {
			((MySubscribeListFragment) getParentFragment()).setCurrentGridFragment(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manager_grid_fragment, container, false);
		gridView = (DynamicGridView) view.findViewById(R.id.dynamic_grid);
		// The stored items show at once, so the grid is filled before the server answers and when
		// it never does.
		adapter = new GridAdapter(getActivity(), subscribeDao.getAll());
		gridView.setAdapter(adapter);
		load();
		return view;
	}

	public void setEditMode(boolean isEdit) {
		// Called before onCreateView, this does nothing, since the grid and adapter do not exist
		// yet.
		if (gridView == null) {
			return;
		}
		adapter.setEditMode(isEdit);
		adapter.notifyDataSetChanged();
		if (isEdit) {
			gridView.startEditMode();
		} else {
			gridView.stopEditMode();
		}
		if (editListener != null) {
			editListener.setEditMode(isEdit);
		}
	}

	/** Shows the store's items again, e.g. of the user who has just signed in, then asks the server. */
	public void refresh() {
		if (adapter != null) {
			adapter.setItems(subscribeDao.getAll());
			load();
		}
	}

	/** Asks the server for the user's subscriptions (srp) and interest circles. */
	private void load() {
		// Both lists are cleared so that showLoaded waits for both answers of this round, not an
		// answer left over from an earlier load.
		srpItems = null;
		interestItems = null;
		String token = UserManager.getInstance().getToken();
		CirclePresenter presenter = new CirclePresenter(this);
		presenter.subscribeList(token, 1);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		ApiRequestManager.getInstance().interestMy(presenter, params);
	}

	public void subscribeListSuccess(List<SubscribeItem> items, RequestStatus status) {
		// A null list leaves srpItems null, so this round neither stores nor shows anything and
		// the earlier items remain.
		if (items != null) {
			srpItems = new ArrayList<SuberedItemInfo>();
			for (SubscribeItem item : items) {
				// Each item gets category srp, so removeItem, which matches on category and srpId,
				// tells it apart from an interest circle with the same srpId.
				srpItems.add(new SuberedItemInfo(item.id(), item.keyword(), item.getSrpId(), "srp", "0", "0"));
			}
			showLoaded();
		}
	}

	public void interestMySuccess(NetResponse response, RequestStatus status) {
		// Any other status leaves interestItems null, so showLoaded never merges this round.
		if (response.getStatusCode() == 200) {
			List<InterestBean> beans = new Gson().fromJson(response.getBody(), new TypeToken<List<InterestBean>>() {
			}.getType());
			interestItems = new ArrayList<SuberedItemInfo>();
			for (InterestBean bean : beans) {
				interestItems.add(new SuberedItemInfo(bean.getId(), bean.getName(), bean.getSrpId(), "interest", "0", "0"));
			}
			showLoaded();
		}
	}

	/** Once both replies are in, stores and shows them. */
	private void showLoaded() {
		if (srpItems != null && interestItems != null) {
			// Srp items come first, then interest items: 3 subscriptions and 2 circles give five
			// items in that order.
			List<SuberedItemInfo> items = new ArrayList<SuberedItemInfo>(srpItems);
			items.addAll(interestItems);
			subscribeDao.saveAll(items);
			adapter.setItems(items);
		}
	}

	/** Adds the item just subscribed; subSwitchOn is the user's push switch, which the grid does not show. */
	public void addItem(SuberedItemInfo item, boolean subSwitchOn) {
		// Changes only the shown list; the store keeps its items until the next round in which
		// both answers arrive.
		adapter.getItems().add(item);
		adapter.notifyDataSetChanged();
	}

	/** Removes the item just unsubscribed (the one of its category and srpId). */
	public void removeItem(SuberedItemInfo item) {
		// Every shown item must be a SuberedItemInfo for the cast; only the first match is
		// removed.
		for (AGridDynamic shown : adapter.getItems()) {
			SuberedItemInfo info = (SuberedItemInfo) shown;
			if (info.getCategory().equals(item.getCategory()) && info.getSrpId().equals(item.getSrpId())) {
				adapter.removeItem(shown);
				return;
			}
		}
	}
}
