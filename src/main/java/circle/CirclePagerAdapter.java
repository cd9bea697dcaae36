/*
 * Keeps one SelectCirclePagerFragment per position in a sparse array so the screen can reach the
 * live page through getItem. getItem builds and wires a page only when the cache has none.
 * instantiateItem overwrites the cache with whichever fragment the fragment manager actually
 * attached. setPageCount changes the count that getCount reports and asks the pager to refresh.
 */
package circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.veldania.souyue.circle.activity.SelectCircleActivity;
import com.veldania.souyue.circle.fragment.SelectCirclePagerFragment;

/**
 * The pages of recommended circles; getItem gives the page in use at that place, so the screen can
 * reach its live pages through it. Each page reports checks to the listener.
 */
public class CirclePagerAdapter extends FragmentPagerAdapter {
	/**
	 * Keyed by position; getItem fills empty places, and instantiateItem replaces an entry with
	 * the fragment really in use there.
	 */
	private final SparseArray<SelectCirclePagerFragment> pages = new SparseArray<SelectCirclePagerFragment>();
	private final SelectCirclePagerFragment.OnItemCheckListener listener;
	private final SelectCircleActivity activity;
	private int pageCount;

	public CirclePagerAdapter(FragmentManager fm, SelectCirclePagerFragment.OnItemCheckListener listener, int pageCount,
			SelectCircleActivity activity) {
		super(fm);
		this.listener = listener;
		this.pageCount = pageCount;
		this.activity = activity;
	}

	@Override
	public SelectCirclePagerFragment getItem(int position) {
		SelectCirclePagerFragment page = pages.get(position);
		if (page == null) {
			page = new SelectCirclePagerFragment(position, activity);
			page.setCircleSelectListener(listener);
			pages.put(position, page);
		}
		return page;
	}

	/** A page the fragment manager kept (or re-created) takes the place of the one made here. */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SelectCirclePagerFragment page = (SelectCirclePagerFragment) super.instantiateItem(container, position);
		// The fragment returned may not be the one getItem built, so the listener is set again
		// before it replaces the cache entry.
		page.setCircleSelectListener(listener);
		pages.put(position, page);
		return page;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	public void setPageCount(int count) {
		pageCount = count;
		// Without this the pager keeps laying out the old number of pages.
		notifyDataSetChanged();
	}
}
