package com.veldania.souyue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.module.AGridDynamic;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.ui.dynamicgrid.DynamicGridView;
import com.wangluoyingxiao.R;

import adapters.GridAdapter;
import app.storage.DaoFactory;
import app.storage.SuberedItemDao;

/**
 * The grid page of the subscriptions tab: the current user's subscribed items as the local store
 * keeps them.
 */
public class ManagerGridFragment extends Fragment {

	/** Told when the grid enters or leaves edit mode. */
	public interface GridEditListener {
		void setEditMode(boolean isEdit);
	}

	private final SuberedItemDao subscribeDao = DaoFactory.getSubscribeDao();
	private GridEditListener editListener;
	private DynamicGridView gridView;
	private GridAdapter adapter;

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
		if (getParentFragment() instanceof MySubscribeListFragment) {
			((MySubscribeListFragment) getParentFragment()).setCurrentGridFragment(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manager_grid_fragment, container, false);
		gridView = (DynamicGridView) view.findViewById(R.id.dynamic_grid);
		adapter = new GridAdapter(getActivity(), subscribeDao.getAll());
		gridView.setAdapter(adapter);
		return view;
	}

	public void setEditMode(boolean isEdit) {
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

	/** Shows the store's items again, e.g. of the user who has just signed in. */
	public void refresh() {
		if (adapter != null) {
			adapter.setItems(subscribeDao.getAll());
		}
	}

	/** Adds the item just subscribed; subSwitchOn is the user's push switch, which the grid does not show. */
	public void addItem(SuberedItemInfo item, boolean subSwitchOn) {
		adapter.getItems().add(item);
		adapter.notifyDataSetChanged();
	}

	/** Removes the item just unsubscribed (the one of its category and srpId). */
	public void removeItem(SuberedItemInfo item) {
		for (AGridDynamic shown : adapter.getItems()) {
			SuberedItemInfo info = (SuberedItemInfo) shown;
			if (info.getCategory().equals(item.getCategory()) && info.getSrpId().equals(item.getSrpId())) {
				adapter.removeItem(shown);
				return;
			}
		}
	}
}
