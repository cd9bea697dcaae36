/*
 * Serves a replaceable list of fragments to a ViewPager, returning them by position and counting
 * them from that list.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.fragment.SRPFragment;

import java.util.ArrayList;

public final class SrpPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<? extends Fragment> fragments = new ArrayList<SRPFragment>();

	public SrpPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * 设置SRPFragment数组
	 * 
	 * @param fragments
	 */
	public void setFragments(ArrayList<? extends Fragment> fragments) {
		// Keeps the given list itself, so later changes to it show up in getItem and getCount.
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// Defers to FragmentPagerAdapter, whose default treats every page as unchanged in
		// position.
		return super.getItemPosition(object);
	}
}
