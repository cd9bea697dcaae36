package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.fragment.SRPFragment;

import java.util.ArrayList;

public final class SrpPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<? extends Fragment> fragments = new ArrayList<SRPFragment>();

	public SrpPagerAdapter(FragmentManager frem) {
		super(frem);
	}

	@Override
	public Fragment getItem(int item) {
		return fragments.get(item);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * 设置SRPFragment数组
	 * 
	 * @param listSrpF
	 */
	public void setFragments(ArrayList<? extends Fragment> listSrpF) {
		// Replaces the list reference without calling notifyDataSetChanged; the caller must do
		// that.
		this.fragments = listSrpF;
	}

	@Override
	public int getItemPosition(Object object) {
		// FragmentPagerAdapter's default answer is POSITION_UNCHANGED, so existing fragments are
		// kept when the data changes.
		return super.getItemPosition(object);
	}
}
